// Stand-in for Play services' Api (an API a client is built for); clientBuilder is its client
// builder.
package gmsapi;

public final class ServiceApi {
    public final Object clientBuilder = new Object();
}
