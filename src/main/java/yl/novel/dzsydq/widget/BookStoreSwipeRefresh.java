/*
 * A SwipeRefreshLayout with only the XML constructor and no behaviour of its own.
 */
package yl.novel.dzsydq.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class BookStoreSwipeRefresh extends SwipeRefreshLayout {
    public BookStoreSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
