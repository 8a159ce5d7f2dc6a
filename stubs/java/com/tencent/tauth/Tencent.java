/*
 * Stand-in for the QQ open SDK's Tencent (not served; a share and sign-in service).
 * No QQ is installed here, so a share ends in the listener's onError, and no result comes back
 * to the activity to hand on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }

    /**
     * No QQ share is ever started here, so no result is one to hand on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
