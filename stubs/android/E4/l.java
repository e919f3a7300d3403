// Stand-in for ExoPlayer internals inside the fluct SDK (the stream volume receiver), only so the merged dispatcher compiles; nothing in the app reaches it.
package E4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class l extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
