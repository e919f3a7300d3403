/*
 * Prepares app-wide state when the process starts and holds fields other screens read, such as
 * adState, which enables banners when it is "0". onCreate installs a Calligraphy interceptor into
 * ViewPump so inflated text defaults to the rounded-mplus-1p-heavy.ttf font. It then starts
 * ScreenTask mode 4 when visitor data is saved, sets up ads, and loads settings.json to set
 * showAppsWebView and showCollapsibleBanner.
 */
package net.obdefen.myojiSengoku3;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyojiSengoku3Application extends Application {
    public Location location;
    public String adState = "0";
    public String lastQuery = "";
    public String lastSearchTarget = "";
    public boolean showAppsWebView = false;
    public boolean showCollapsibleBanner = false;
    // isPremiumJSON の結果 (ScreenTask 4)
    public String isPremium = "";
    @Override
    public final void  onCreate(){
        super.onCreate();

        ArrayList interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("rounded-mplus-1p-heavy.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())
        );
        ViewPump.Builder viewPump = ViewPump.builder();
        for (Object interceptor : interceptors) {
            viewPump.addInterceptor((Interceptor) interceptor);
        }
        // Initialising here in Application.onCreate puts the interceptor in place before any
        // activity inflates a layout.
        ViewPump.init(viewPump.build());
        SharedPreferences sharedPreferences = getSharedPreferences(getText(R.string.preferences_name).toString(), MODE_PRIVATE);
        String visitor_data = sharedPreferences.getString(getText(R.string.visitor_data).toString(), "");
        // An empty stored visitor_data value means no visitor data, so the task is not started.
        if (visitor_data.length() != 0) {
            try {
                new app.tasks.ScreenTask(this,4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MobileAds.a(this, new ActionTask(0));
        new AppOpenManager(this);
        String url = this.getText(R.string.url).toString() + "www.settings-host.example/android/myojiSengoku3/settings.json";
        try {
            ArrayList params = new ArrayList<>();

            PushRegistrar pushRegistrar = new PushRegistrar();
            pushRegistrar.request(url, params);
            // The response is read after request() returns. A null response leaves both flags
            // false, and so does a key missing from the JSON.
            String load = pushRegistrar.getResponse();
            if(load != null) {
                JSONObject json = new JSONObject(load);
                if(json.has("showAppsWebView")) {
                    showAppsWebView = json.getBoolean("showAppsWebView");
                }
                if(json.has("showCollapsibleBanner")) {
                    showCollapsibleBanner = json.getBoolean("showCollapsibleBanner");
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a failed request is only printed, leaving the flags at their
            // defaults.
            e.printStackTrace();
        }
    }
}
