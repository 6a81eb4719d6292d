/*
 * Opens whatever a tapped app ad points to: the promoted app's launcher screen when the package
 * manager has one, otherwise a view of the image path parsed as a URI, and nothing when both are
 * missing.
 */
package zsjh.advertising.system.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 应用广告的点击：已安装被推广的应用时打开它，否则打开广告的落地/下载链接
 */
public class AdClickReporter {
    private final Context context;

    /** masterPackageName：展示广告的宿主应用（点击事件由 BaseAdManager 单独上报） */
    public AdClickReporter(Context context, String masterPackageName) {
        // Only the application context is kept, which is why report adds FLAG_ACTIVITY_NEW_TASK
        // before starting anything.
        this.context = context.getApplicationContext();
    }

    public void report(String appPackage, String imgPath) {
        Intent intent = TextUtils.isEmpty(appPackage) ? null
                : context.getPackageManager().getLaunchIntentForPackage(appPackage);
        if (intent == null) {
            // An empty package or a package with no launcher entry falls through to here, and with
            // no image path either the click does nothing.
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgPath));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity handles the intent, so the click is logged and dropped rather than
            // thrown to the caller.
            Log.e("AdClickReporter", "no app for " + intent);
        }
    }
}
