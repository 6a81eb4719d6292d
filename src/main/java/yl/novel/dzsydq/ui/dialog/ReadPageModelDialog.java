/*
 * A title-less dialog with three choices. Each choice passes its fixed mode number to the
 * listener, if one is set, and then closes the dialog.
 */
package yl.novel.dzsydq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import yl.novel.dzsydq.R;

/**
 * Choice of the reader's page-turn mode: 仿真 0, 覆盖 1, 无 3. A choice closes the dialog.
 */
public class ReadPageModelDialog extends Dialog {
    private PageModelListener listener;

    public ReadPageModelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_page_model);
        choice(R.id.page_model_tv_simulation, 0);
        choice(R.id.page_model_tv_cover, 1);
        choice(R.id.page_model_tv_none, 3);
    }

    /**
     * Binds one option view to a fixed mode. With no listener set, a tap only dismisses.
     */
    private void choice(int id, final int pageModel) {
        findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPageModelSelected(pageModel);
            }
            // The listener is called before dismiss, so it gets the choice while the dialog is
            // still open.
            dismiss();
        });
    }

    public void setPageModelListener(PageModelListener listener) {
        this.listener = listener;
    }

    public interface PageModelListener {
        void onPageModelSelected(int pageModel);
    }
}
