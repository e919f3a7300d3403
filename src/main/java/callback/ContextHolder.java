/*
 * Routes billing purchase updates and location successes to the screen held in owner, choosing the
 * branch by kind. A purchase either starts a PurchaseVerifyTask on the thread-pool executor or
 * posts a result runnable through handler to the main thread. A location is stored on the
 * application object. Each branch casts owner, so owner's type must match kind.
 */
package callback;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import net.obdefen.myojiSengoku3.ChargeActivity;
import net.obdefen.myojiSengoku3.DialogRunnable;
import net.obdefen.myojiSengoku3.MyojiSengoku3Application;
import net.obdefen.myojiSengoku3.PurchaseResultDialog;
import net.obdefen.myojiSengoku3.PurchaseResultRunnable;
import net.obdefen.myojiSengoku3.PurchaseVerifyTask;
import net.obdefen.myojiSengoku3.UserRegistActivity;
import net.obdefen.myojiSengoku3.UserRegistClickListener;
import net.obdefen.myojiSengoku3.VillageDetailActivity;

import tasks.PurchaseListener;

/**
 * 課金と位置情報の結果を受け取り、持ち主の画面に渡す。
 * 18 稲チャージ画面, 19 家紋御守, 20 名字御守, 21 武将御守, 24 村詳細のプレミアム (購入結果);
 * 22 登録画面, 23 登録ボタン (位置情報)。
 */
public final class ContextHolder implements PurchaseListener, OnSuccessListener {
	public final Object owner;
	public final int kind;
	public final Handler handler = new Handler(Looper.getMainLooper());

	public ContextHolder(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public final void onPurchasesUpdated(List<Purchase> purchases) {
		// Each purchase is handled on its own, so a list of two starts two tasks or posts two
		// runnables.
		for (Purchase purchase : purchases) {
			// Play の purchaseState は 0 が購入済み、それ以外は支払い待ち
			int state = purchase.c.optInt("purchaseState", 0) == 0 ? 0 : 1;
			String orderId = purchase.c.optString("orderId");
			// Only the first product id of each purchase is used.
			String productId = (String) purchase.b().get(0);
			long purchaseTime = purchase.c.optLong("purchaseTime");
			switch (kind) {
				case 18: {
					ChargeActivity activity = (ChargeActivity) owner;
					// Kind 18 passes the activity's preferences, while the default branch passes
					// the stored uuid plus a final 2.
					new PurchaseVerifyTask(this, activity.prefs, orderId, productId, purchaseTime, purchase.a, purchase.b)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
				case 19:
					// Kinds 19 to 21 do not verify; they post a runnable carrying state to the
					// main looper, where the result dialog is shown.
					handler.post(new PurchaseResultDialog(this, state));
					break;
				case 20:
					handler.post(new DialogRunnable(this, state));
					break;
				case 21:
					handler.post(new PurchaseResultRunnable(this, state));
					break;
				// Kind 24 and any other kind not listed above land here, and they need a
				// VillageDetailActivity owner.
				default: {
					VillageDetailActivity activity = (VillageDetailActivity) owner;
					new PurchaseVerifyTask(this, activity.prefs.getString("uuid", ""), orderId, productId, purchaseTime, purchase.a, purchase.b, 2)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
			}
		}
	}

	@Override
	public final void onError(int responseCode) {
		// 購入されなかったときは何もしない
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	public final void onSuccess(Object result) {
		// 取得した位置情報はアプリ全体で使う
		Location location = (Location) result;
		// Kind 22 also keeps the location on the registration screen. Any other kind, such as 23,
		// only stores it on the application, which it reaches through the listener's activity.
		if (kind == 22) {
			UserRegistActivity activity = (UserRegistActivity) owner;
			activity.lastLocation = location;
			((MyojiSengoku3Application) activity.getApplication()).location = location;
		} else {
			((MyojiSengoku3Application) ((UserRegistClickListener) owner).activity.getApplication()).location = location;
		}
	}
}
