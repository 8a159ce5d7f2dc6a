/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served; billing is not rebuilt).
 * No Alipay here, so every payment ends unpaid: a resultStatus of our own, "0" (not "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call and answers in the map that the app's PayResult reads.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "0");
        result.put("result", "");
        return result;
    }
}
