// Stand-in for Play services' TaskApiCall.Builder (the call a client runs, e.g. the last location).
package gmsinternal;

public final class LocationRequestBuilder {
    public boolean autoResolve;
    public Object[] features;
    public int methodKey;

    public final LocationRequestBuilder build() {
        return this;
    }
}
