/*
 * Handles the result of the location permission request on behalf of VillageActivity. A grant sets
 * the activity's locationPermitted flag, and a denial shows a short toast. In both cases the
 * activity's repeating AttackTimerTask starts if it is not already running. As a
 * BillingStateListener, it also clears the activity's locationRequesting flag when a push token
 * result arrives.
 */
package net.obdefen.myojiSengoku3;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import java.util.Timer;

import billing.BillingStateListener;
import tasks.PushTokenResult;

/**
 * 位置情報パーミッション結果コールバックリスナー。
 */
public final class LocationPermissionCallback implements ActivityResultCallback, BillingStateListener {
	public final VillageActivity activity;

	public LocationPermissionCallback(VillageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityResult(Object isGranted) {
		final int pId = VillageActivity.NONE;

		VillageActivity villageActivity = activity;
		// The result is unboxed in the if below, so a null result would throw
		// NullPointerException.
		Boolean isGrantedBool = (Boolean) isGranted;

		if (isGrantedBool) {
			villageActivity.locationPermitted = true;
		} else {
			// NOTE: 未許可の場合。
			// 許可されなかったことを表示する。
			try {
				String mes = "位置情報パーミッションが許可されませんでした。";
				Toast.makeText(villageActivity, mes, Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
			}
		}

		// NOTE: タイマーが未開始なら開始する。
		if(villageActivity.miliTimerTask == null && villageActivity.refreshTimer == null) {
			villageActivity.miliTimerTask = new AttackTimerTask(
					villageActivity,
					11);
			villageActivity.refreshTimer = new Timer(true);
			villageActivity.refreshTimer.schedule(
					villageActivity.miliTimerTask,
					5000,
					5000);
		}
	}

	@Override
	public void onPushTokenReceived(PushTokenResult tokenResult) {
		final int p_id = VillageActivity.NONE;
		VillageActivity activity = this.activity;
		// Clears the pending-request flag on the shared activity.
		activity.locationRequesting = false;
	}
}
