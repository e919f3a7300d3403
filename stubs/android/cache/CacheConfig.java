// Stand-in for Google Mobile Ads internals (its cache settings), only so the merged dispatcher compiles; nothing in the app reaches it.
package cache;

public final class CacheConfig {
    public long lastUpdateTime;

    public CacheConfig(int size, boolean enabled) {
    }
}
