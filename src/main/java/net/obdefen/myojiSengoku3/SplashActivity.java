/*
 * Shows the splash layout without a title bar, schedules UiTaskRunnable with code 8 to run one
 * second later on the main thread, and calls MobileAds with an ActionTask.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new UiTaskRunnable(this,8),1000);

        //admobの初期化
        MobileAds.a(this, new ActionTask(1));
    }
}
