// Stand-in for fluct SDK internals (a VAST ad), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk.shared.vast;

import java.util.ArrayList;
import java.util.List;

public class VastAd {
    public List<String> errors = new ArrayList<>();

    public List getOffsetTrackingEventUris(String event) {
        return new ArrayList();
    }
}
