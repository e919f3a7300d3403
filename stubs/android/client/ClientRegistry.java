// Stand-in for Google Mobile Ads internals (a service holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package client;

import util.DensityUtil;

public final class ClientRegistry {
    public static final ClientRegistry INSTANCE = new ClientRegistry();
    public DensityUtil densityUtil;
}
