/*
 * Shows an app-open ad when the process comes to the foreground, using a cached ad that stays
 * usable for four hours. The constructor registers the manager for both per-activity callbacks and
 * process lifecycle events. The activity callbacks keep currentActivity pointing at the visible
 * activity, while onStart, fired when the process starts, decides whether to show the cached ad or
 * request a new one through loadAd. Showing is skipped when the application's adState is "1" and
 * on the calendar day of first boot, which onStart stores in the flags preferences.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.T5_2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public T5_2 appOpenAd = null;
    public AppOpenAdLoadCallback loadCallback;
    public final MyojiSengoku3Application application;
    public Activity currentActivity;
    /**
     * Epoch milliseconds, compared with new Date().getTime() to judge how old the cached ad is.
     */
    public long loadTime = 0;
    /**
     * Static, so the flag is shared by every instance; onStart will not show an ad while it is
     * true.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(MyojiSengoku3Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void loadAd() {
        // 1000 * 3600 * 4 is 14,400,000 ms (four hours) and fits in an int, so a cached ad younger
        // than that is kept and no new request is made.
        if(appOpenAd != null && new Date().getTime() - loadTime < (1000 * 3600 * 4)) return;
        loadCallback =
                new AppOpenAdLoadCallback(this);
        AdRequest request = new AdRequest.Builder().build();
        T5_2.a(
                application,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        String TAG = "AppOpenManager";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strToday = sdf.format(new Date());
        MyojiSengoku3Application c = (MyojiSengoku3Application)this.application;
        SharedPreferences sp = c.getApplicationContext().getSharedPreferences( c.getApplicationContext().getText(R.string.pref_key_flags).toString(), Context.MODE_PRIVATE );
        // Before anything is stored, the default strToday makes the two dates equal, and on the
        // first boot day the stored date also equals today. The block therefore runs only from a
        // later calendar day, for example when the stored date is one day earlier than strToday.
        if(!c.adState.equals("1") && !sp.getString("firstBootDate", strToday).equals(strToday)) {
            // This uses the same four-hour freshness rule as loadAd; a stale or missing ad falls
            // to the else branch, which requests a new ad for a later start.
            if (!isShowingAd && appOpenAd != null && new Date().getTime() - loadTime < (1000 * 3600 * 4)) {
                Log.d(TAG, "Will show ad.");
                com.google.ads.mediation.d_2 callback =
                        new com.google.ads.mediation.d_2(this, 1);
                appOpenAd.b.a = callback;
                appOpenAd.b(currentActivity);
            } else {
                Log.d(TAG, "Can not show ad.");
                loadAd();
            }
            Log.d(TAG, "onStart");
        }
        // This runs after the check above, so the very first start stores today and shows nothing;
        // commit writes synchronously, and later starts keep the first date.
        if(sp.getString("firstBootDate", "").length() == 0) {
            SharedPreferences.Editor e;
            e = sp.edit();
            e.putString( "firstBootDate", strToday);
            e.commit();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Updated on both start and resume so that onStart has the visible activity to pass along.
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the one stored here.
        currentActivity = null;
    }

}
