// Stand-in for Play In-App Review's context holder that its ReviewManager is made with.
package requestcontext;

import android.content.Context;

public final class RequestContext {
    public final Context context;

    public RequestContext(Context context) {
        this.context = context;
    }
}
