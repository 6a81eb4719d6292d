/*
 * Connects LaunchActivity's two ad containers, splash_container and skip_view, to spreadView and
 * skipView. Binding fails with an error if either id is missing from the source view, and unbind
 * sets both fields back to null.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class LaunchActivity_ViewBinding implements Unbinder {
    private LaunchActivity target;

    @UiThread
    public LaunchActivity_ViewBinding(LaunchActivity target) {
        // The default source is the window's decor view, so the ids are searched for across the
        // whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
        this.target = target;

        target.spreadView = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'spreadView'", RelativeLayout.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        LaunchActivity target = this.target;
        // A second unbind call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spreadView = null;
        target.skipView = null;
    }
}
