package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * Stand-in for the Umeng share/sign-in SDK, which no package registry serves. The service is not
 * rebuilt: deleteOauth (revoking a WeChat/QQ authorization) completes at once with onComplete, and
 * activity results are ignored.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }
}
