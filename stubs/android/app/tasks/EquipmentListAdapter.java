// Stand-in for Google Mobile Ads internals (a native ad view holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package app.tasks;

import com.google.android.gms.internal.ads.J4;

public class EquipmentListAdapter {
    public J4 adLoader;
}
