// Stand-in for Google Mobile Ads' FullScreenContentCallback: a full-screen ad reports to it when
// it shows and when it is closed.
package b2;

public class t_2 {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
