// Stand-in for ExoPlayer internals inside the fluct SDK (StreamVolumeManager), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

import android.content.Context;
import E4.l;

public class y0_2 {
    public Context a;
    public l e;
}
