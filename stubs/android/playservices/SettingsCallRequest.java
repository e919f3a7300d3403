// Stand-in for Play services' location settings check call, run by the API client.
package playservices;

import app.client.ClientManager;
import gmsapi.ServiceApi;
import locationapi.SettingsRequest;

public final class SettingsCallRequest {
    public SettingsCallRequest(ServiceApi api, ClientManager client, SettingsRequest request) {
    }
}
