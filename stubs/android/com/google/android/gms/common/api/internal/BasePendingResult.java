// Stand-in for Play services' BasePendingResult, here always ready: b is its lock, j "consumed",
// k "cancelled", G() "ready", I() the result, g the callback kept for later, and c the handler
// that delivers a (callback, result) pair sent as message 1 on the main looper.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import gmsapi.ApiResult;
import gmsapi.ResultListener;

public final class BasePendingResult {
    public final Object b = new Object();
    public boolean j;
    public boolean k;
    public ResultListener g;
    public final Handler c = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pair pair = (Pair) msg.obj;
                ((ResultListener) pair.first).onLocationSettingsResult((ApiResult) pair.second);
            }
        }
    };
    private final ApiResult result;

    public BasePendingResult(ApiResult result) {
        this.result = result;
    }

    public final boolean G() {
        return true;
    }

    public final ApiResult I() {
        j = true;
        return result;
    }
}
