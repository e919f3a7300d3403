// Stand-in for maio SDK internals (an ad creative), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.io.File;

public class AdCreative {
    public Campaign campaign;
    public int creativeId;
    public int viewLogId;
    public String videoUrl;
    public String viewCompletedTrackingUrl;
    public int forceViewSeconds;

    public File getCachedFile(String url) {
        return null;
    }

    public static class Campaign {
        public int conversionTraceMode;
        public String ctidQueryName;
        public String amidQueryName;
        public String adidQueryName;
        public String cbQueryName;
        public String hzidQueryName;
        public String shzi;
        public int campaignId;
        public int adMediaId;
        public String ec;
    }
}
