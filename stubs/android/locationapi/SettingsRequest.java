// Stand-in for Play services' LocationSettingsRequest.
package locationapi;

import java.util.List;

public final class SettingsRequest {
    public SettingsRequest(List requests, boolean alwaysShow, boolean needBle) {
    }
}
