// Stand-in for the completion listener of the in-app review request (UiTaskRunnable): the stand-in
// review has nothing to launch, so the completion ends there.
package callbacks;

import billing.BillingStateListener;
import imagerequest.ImageRequest;
import tasks.PushTokenResult;

public final class ImageLoadCallback implements BillingStateListener {
    public ImageLoadCallback(Object activity, int kind, ImageRequest manager) {
    }

    @Override
    public void onPushTokenReceived(PushTokenResult task) {
    }
}
