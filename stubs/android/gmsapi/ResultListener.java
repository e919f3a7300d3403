// Stand-in for Play services' ResultCallback (here for the location settings check).
package gmsapi;

public interface ResultListener {
    void onLocationSettingsResult(ApiResult result);
}
