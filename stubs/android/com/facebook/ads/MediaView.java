// Stand-in for Audience Network internals (its media view), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public Object mAdComponentViewApi;
    public MediaViewApi mMediaViewApi;
    public ConstructorParams mConstructorParams;

    public MediaView(Context context) {
        super(context);
    }

    public void attachAdComponentViewApi(Object api) {
    }

    public static class MediaViewApi {
        public void initialize(ConstructorParams params, MediaView view) {
        }
    }

    public static class ConstructorParams {
        public Context getContext() {
            return null;
        }
    }
}
