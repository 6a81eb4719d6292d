/*
 * Wraps a subclass-supplied content view in the inflated refresh layout so it can be pulled to
 * refresh. The constructor inflates the layout and adds it as this layout's child. It then asks
 * the subclass for its content and places that inside the frame with the scroll_refresh_fl_content
 * id.
 */
package yl.novel.dzsydq.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import yl.novel.dzsydq.R;

public abstract class ScrollRefreshLayout extends SwipeRefreshLayout {
    private Context context;
    private FrameLayout contentFrame;
    private View contentView;

    //抽象方法，创建内容view
    public abstract View createContentView(ViewGroup parent);

    public ScrollRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot false and then calling addView makes the layout root, not
        // this view, the child that SwipeRefreshLayout manages.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_scroll_refresh, this, false);
        addView(rootView);

        contentFrame = ButterKnife.findById(rootView, R.id.scroll_refresh_fl_content);

        // Runs from inside the super constructor, before the subclass constructor body and its
        // field initializers run. Any subclass field assigned here must not have an initializer,
        // or the initializer will overwrite it. A null result leaves the frame empty.
        contentView = createContentView(contentFrame);

        //添加内容view
        if (contentView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            contentFrame.addView(contentView, params);
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
