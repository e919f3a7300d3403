// Stand-in for Play services' queued API manager request.
package listeners;

import playservices.FusedLocationClient;

public final class QueuedRequest {
    public final RegisterRequest request;

    public QueuedRequest(RegisterRequest request, int counter, FusedLocationClient client) {
        this.request = request;
    }
}
