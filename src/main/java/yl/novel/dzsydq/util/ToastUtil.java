/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package yl.novel.dzsydq.util;

import android.widget.Toast;

import yl.novel.dzsydq.AppApplication;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
