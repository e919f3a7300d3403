// Stand-in for Play services' OnCompleteListener: told when a task (PushTokenResult) has finished.
package billing;

import tasks.PushTokenResult;

public interface BillingStateListener {
    void onPushTokenReceived(PushTokenResult task);
}
