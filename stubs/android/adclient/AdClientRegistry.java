// Stand-in for Google Mobile Ads internals (a service holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package adclient;

import adutil.DensityUtil;

public final class AdClientRegistry {
    public static final AdClientRegistry instance = new AdClientRegistry();
    public DensityUtil densityUtil;
}
