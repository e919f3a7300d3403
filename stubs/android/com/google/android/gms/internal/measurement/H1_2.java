// Stand-in for the app's billing helper over Play Billing. It answers unpaid: after it is made, the
// purchases query reports what the account owns (nothing), and purchase(sku, type) ends as not
// bought (the listener's onError with USER_CANCELED). c() closes it. Both answers come from
// `store`; its default is the unpaid store, and only tests may set another.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import tasks.PurchaseListener;

public final class H1_2 {
    /** Play Billing's BillingResponseCode.USER_CANCELED. */
    public static final int USER_CANCELED = 1;

    /** What the shop answers. */
    public interface Store {
        /** The purchases the account owns. */
        List<Purchase> owned();

        /** Buys sku; the purchases made, or null when nothing was bought. */
        List<Purchase> buy(String sku, String type);
    }

    /** The unpaid store: owns nothing, buys nothing. */
    public static final Store UNPAID = new Store() {
        @Override
        public List<Purchase> owned() {
            return new ArrayList<Purchase>();
        }

        @Override
        public List<Purchase> buy(String sku, String type) {
            return null;
        }
    };

    public static Store store = UNPAID;

    private final PurchaseListener listener;
    private boolean closed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public H1_2(Activity activity, PurchaseListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    H1_2.this.listener.onPurchasesUpdated(store.owned());
                }
            }
        });
    }

    public final void purchase(final String sku, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                List<Purchase> bought = store.buy(sku, type);
                if (bought == null) {
                    listener.onError(USER_CANCELED);
                } else {
                    listener.onPurchasesUpdated(bought);
                }
            }
        });
    }

    public final void c() {
        closed = true;
    }
}
