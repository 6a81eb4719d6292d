/*
 * Asks the system connectivity service, through the application instance, whether an active
 * network exists and is connected.
 */
package yl.novel.dzsydq.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import yl.novel.dzsydq.AppApplication;

public class NetworkUtil {

    /** True when the device has a connected network. */
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is reported as false.
        return info != null && info.isConnected();
    }
}
