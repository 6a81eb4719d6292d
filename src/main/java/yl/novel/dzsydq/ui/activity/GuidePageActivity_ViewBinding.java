/*
 * Connects GuidePageActivity's one @BindView field, the ViewPager, to its view by id, and clears
 * it again in unbind. The one-argument constructor searches the window's decor view.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class GuidePageActivity_ViewBinding implements Unbinder {
    private GuidePageActivity target;

    @UiThread
    public GuidePageActivity_ViewBinding(GuidePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
        this.target = target;

        target.guidePageVp = Utils.findRequiredViewAsType(source, R.id.guide_page_vp, "field 'guidePageVp'", ViewPager.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePageActivity target = this.target;
        // A second unbind call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guidePageVp = null;

    }
}
