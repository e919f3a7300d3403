// Stand-in for fluct SDK internals (a VAST offset tracking event), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk.shared.vast.models;

public class VastHasOffsetTracking {
    public long offset;
    public String uri;
}
