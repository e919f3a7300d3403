// Stand-in for Google Mobile Ads internals (Volley's disk cache), only so the merged dispatcher compiles; nothing in the app reaches it.
package cache;

import java.io.File;

public class DiskCache {
    public DiskCache(File directory) {
    }
}
