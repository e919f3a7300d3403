// Stand-in for Play services' LocationSettingsResult: its status.
package locationapi;

import com.google.android.gms.common.api.Status;

import gmsapi.ApiResult;

public final class SettingsResult implements ApiResult {
    public final Status status;

    public SettingsResult(Status status) {
        this.status = status;
    }
}
