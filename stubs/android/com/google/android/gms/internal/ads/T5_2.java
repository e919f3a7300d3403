// Stand-in for Google Mobile Ads' AppOpenAd: a(...) loads one and hands it to the callback on the
// main looper; b.a holds the full-screen callback; b(activity) shows it, a full-screen box with the
// word 広告 that a tap or back closes, and reports both to the callback.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public final class T5_2 {
    public final CallbackRelay b = new CallbackRelay();

    public static void a(Context context, String adUnitId, AdRequest request, final AdLoadCallback<T5_2> loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new T5_2());
            }
        });
    }

    public final void b(Activity activity) {
        final Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = new TextView(activity);
        box.setText("広告");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setContentView(box);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                b.a.onAdDismissedFullScreenContent();
            }
        });
        ad.show();
        b.a.onAdShowedFullScreenContent();
    }
}
