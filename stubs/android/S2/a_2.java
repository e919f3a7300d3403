// Stand-in for Play services' location-updates request call run by the API client.
package S2;

import app.client.ClientManager;

public final class a_2 {
    public a_2(ClientManager client) {
    }
}
