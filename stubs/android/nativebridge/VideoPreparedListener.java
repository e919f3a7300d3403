// Stand-in for maio SDK internals (an ad zone), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class VideoPreparedListener {
    public String zoneId;
    public String adsId;
    public boolean isDefaultMute;
    public boolean allowedSkip;
    public int skippableAfterSec;
}
