// Stand-in for ExoPlayer internals inside the fluct SDK (the spatializer state listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package V1;

import android.media.Spatializer;

public class k_2 implements Spatializer.OnSpatializerStateChangedListener {
    @Override
    public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
    }

    @Override
    public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
    }
}
