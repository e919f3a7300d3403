// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: MobileAds.a calls onAction once
// the (stand-in) SDK is ready.
package callback;

public interface ActionCallback {
    void onAction();
}
