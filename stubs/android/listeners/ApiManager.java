// Stand-in for Play services' GoogleApiManager. Its handler takes a location-updates registration
// (message 8) and tells the registered LocationCallback the location of the setting, once, on the
// callback's looper.
package listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.atomic.AtomicInteger;

import playservices.FusedLocationClient;
import taskqueue.TaskSource;

public final class ApiManager {
    public static final ApiManager INSTANCE = new ApiManager();

    public final AtomicInteger requestCounter = new AtomicInteger();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every other message, including unregistration, is dropped, unlike the real manager.
            if (msg.what != 8) {
                return;
            }
            final CallbackHolder holder = ((QueuedRequest) msg.obj).request.pair.register.holder;
            if (holder.listener instanceof LocationCallback) {
                new Handler(holder.looper).post(new Runnable() {
                    @Override
                    public void run() {
                        ((LocationCallback) holder.listener).onLocationResult(new LocationResult(FusedLocationClient.location()));
                    }
                });
            }
        }
    };

    public final void prepareCall(TaskSource source, int methodKey, FusedLocationClient client) {
    }
}
