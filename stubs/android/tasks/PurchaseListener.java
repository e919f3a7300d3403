// Stand-in for the listener of the app's billing helper (H1_2), after Play Billing's
// PurchasesUpdatedListener: the purchases found or bought, an error (response code) or a lost
// connection.
package tasks;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    void onError(int responseCode);

    void onDisconnected();
}
