/*
 * Turns each timer tick into one UI task posted to the main looper, and kind picks the task and
 * its code.
 */
package net.obdefen.myojiSengoku3;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

import androidx.lifecycle.x_2;

/**
 * ゲームの定期処理。Timer から呼ばれるたびに、種類ごとの処理を画面のメインスレッドに渡す。
 * 2 アジア合戦, 3 村への襲撃, 4 絵合わせ, 5 明の侵攻, 6 ヨーロッパ合戦 (x_2),
 * 7 鷹狩, 8 日本の合戦, 9 南蛮の侵攻, 10 関ヶ原, 11 村のイベント, 12 流鏑馬 (UiTaskRunnable)。
 */
public final class AttackTimerTask extends TimerTask {
	public final Object activity;
	public final int kind;
	/**
	 * The handler is bound to the main looper, so posted tasks run on the UI thread even though
	 * run() is called on the timer's thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public AttackTimerTask(Object activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final void run() {
		// Kinds 2 to 6 map to x_2 codes 20, 21, 26, 27 and 28, and kinds 7 to 11 map to
		// UiTaskRunnable codes 2, 5, 6, 7 and 11. Kind 12 and any unlisted kind fall through to
		// code 13.
		switch (kind) {
			case 2:
				handler.post(new x_2(this, 20));
				return;
			case 3:
				handler.post(new x_2(this, 21));
				return;
			case 4:
				handler.post(new x_2(this, 26));
				return;
			case 5:
				handler.post(new x_2(this, 27));
				return;
			case 6:
				handler.post(new x_2(this, 28));
				return;
			case 7:
				handler.post(new UiTaskRunnable(this, 2));
				return;
			case 8:
				handler.post(new UiTaskRunnable(this, 5));
				return;
			case 9:
				handler.post(new UiTaskRunnable(this, 6));
				return;
			case 10:
				handler.post(new UiTaskRunnable(this, 7));
				return;
			case 11:
				handler.post(new UiTaskRunnable(this, 11));
				return;
			default:
				handler.post(new UiTaskRunnable(this, 13));
				return;
		}
	}
}
