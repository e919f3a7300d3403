/*
 * Takes location updates for the village screen, keeps the latest fix on the application object
 * and then starts a ScreenTask with mode 6 on the thread pool.
 */
package net.obdefen.myojiSengoku3;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import app.tasks.ScreenTask;

/**
 * 村画面の位置情報コールバック。受け取った位置をアプリに保存し、住所(都道府県・市区町村)を引く。
 */
public final class VillageLocationCallback extends LocationCallback {
    public final VillageActivity activity;

    public VillageLocationCallback(VillageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        // A result without a last location is skipped, leaving the stored location unchanged.
        if (location == null) {
            return;
        }
        ((MyojiSengoku3Application) activity.getApplication()).location = location;
        new ScreenTask(new VillageActivityHolder(activity), 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
