/*
 * Receives billing and push-registration callbacks for TopActivity. An update of completed
 * purchases closes the activity's progress dialog. Each purchase whose first listed id equals
 * "33230" sets the application's adState to "1" and is sent for checking by a PurchaseVerifyTask
 * in mode 1, with the key stored in preferences. A successful push token is handed to
 * PushRegistrar together with the app name, then saved locally as the last registered id. Billing
 * errors and disconnects do nothing.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import billing.BillingStateListener;
import tasks.PurchaseListener;
import tasks.PushTokenResult;

/**
 * 支払い完了コールバック.
 */
public final class BillingAndPushCallback implements PurchaseListener, BillingStateListener {
	
	/** アクティビティ. */
	public final TopActivity activity;

	/**
	 * @param activity アクティビティ
	 */
	public BillingAndPushCallback(final TopActivity activity) {
		this.activity = activity; //アクティビティ
	}

	@Override
	public void onPurchasesUpdated(final List<Purchase> purchases) {
		// Any exception, including one thrown for an earlier purchase, stops the loop silently, so
		// later purchases in the list are skipped.
		try
		{
			if (activity.progressDialog != null)
			{
				// The dialog is dismissed before the loop, so it closes even when no purchase
				// matches.
				activity.progressDialog.dismiss();
			}

			for (final Purchase purchase : purchases)
			{
				//何が購入されたか
				String purchaseId = (String) purchase.b().get(0);
				switch (purchaseId) {
				case "33230": {
					final MyojiSengoku3Application thisApplication = (MyojiSengoku3Application) activity.getApplication();
					thisApplication.adState = "1";

					final SharedPreferences mainPref = activity.getSharedPreferences(activity.getText(R.string.app_name_ruby).toString(),
							Context.MODE_PRIVATE);
					final String key = mainPref.getString(activity.getText(R.string.key).toString(), ""); //キーを取り出す

					// An empty or missing orderId is passed on as null rather than as an empty
					// string.
					final String orderId = (TextUtils.isEmpty(purchase.c.optString("orderId")) //注文ID
							? null : purchase.c.optString("orderId"));
					new PurchaseVerifyTask(this,
							key, //キー
							orderId, //注文ID
							(String) purchase.b().get(0), //商品ID
							purchase.c.optLong("purchaseTime"), //購入タイミング
							purchase.a,
							purchase.b,
							1)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
				default:
					break;
				}
			}
		}
		catch (Exception e)
		{
			// 購入処理中の例外は無視する
		}
	}

	@Override
	public void onError(final int responseCode) {
		//エラーレスポンスコードのところはここではなにもしない。
	}

	@Override
	public void onDisconnected() {
		//ここではなにもしない。
	}

	/**
	 * プッシュ通知登録時に登録したプッシュIDを受け取る.
	 */
	@Override
	public void onPushTokenReceived(final PushTokenResult result) {
		if(!result.isSuccessful()){
			return; //失敗したときは終わり
		}	
		
		String pushtokentmp = (String) result.getResult();

		// The endpoint is the PushPostURL resource followed by a fixed host and path.
		String postStr = activity.getText(R.string.PushPostURL).toString()+"www2.app-server.example/mapp/userPushRegist.htm?";

		// Preferences are written only after request returns; if it throws, oldregId keeps its
		// previous value and unRegCheck is not cleared.
		try
		{
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("regId", pushtokentmp));
			params.add(new BasicNameValuePair("appName", activity.appName));
			Log.v("regId", "regId POST!");

			new PushRegistrar().request(postStr, params);

			//preferencesオブジェクト取得
			SharedPreferences prefs = activity.getSharedPreferences(
				activity.getText(R.string.app_name_ruby).toString(), Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();
			//プッシュ情報をローカル保存
			editor.putString("oldregId", pushtokentmp); //最後に登録したregIdを保存
			editor.putString("unRegCheck", "");
			// commit writes synchronously on this thread, unlike apply.
			editor.commit(); //保存

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
