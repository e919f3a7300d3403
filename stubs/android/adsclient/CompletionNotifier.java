// Stand-in for Google Mobile Ads internals (a completion notifier), only so the merged dispatcher compiles; nothing in the app reaches it.
package adsclient;

import com.google.android.gms.internal.ads.M9;

public class CompletionNotifier {
    public M9 callback;
}
