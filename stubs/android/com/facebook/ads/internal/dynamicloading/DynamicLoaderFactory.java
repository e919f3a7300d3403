// Stand-in for Audience Network internals (its dynamic loader), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import com.facebook.ads.MediaView;

public final class DynamicLoaderFactory {
    public static DynamicLoaderFactory makeLoader(Context context) {
        return new DynamicLoaderFactory();
    }

    public MediaView.MediaViewApi createMediaViewApi() {
        return new MediaView.MediaViewApi();
    }
}
