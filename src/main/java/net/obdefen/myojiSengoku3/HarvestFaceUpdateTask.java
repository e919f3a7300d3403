/*
 * Timer task that moves the rice faces of a Harvest2Activity. Mode 0 only posts a runnable to the
 * activity's tickHandler. Any other mode first checks whether the move interval has passed. If it
 * has, the task encodes each face's state as one character in informationUrl, picks a random slot
 * marked n, posts a TaskRunnable for it to uiHandler and marks that face as moving. Unless it
 * returned early because no slot was marked n, the task then rebuilds the same encoding and stores
 * it in preferences as ineFace2.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;


/**
 * 稲の顔の状態を更新するタイマータスク.
 */
public final class HarvestFaceUpdateTask extends TimerTask {

	public final int mode;

	/** アクティビティ. */
	public final Harvest2Activity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param mode モード
	 */
	public HarvestFaceUpdateTask(final Harvest2Activity activity, final int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		switch (mode)
		{
		case 0: {
			activity.tickHandler.post(new androidx.lifecycle.x_2(this, 29));
			break;
		}
		default:
			{
				final Harvest2Activity activity2 = activity;
				final long systemTime = System.currentTimeMillis(); // 現在の日付(ミリ秒)を取得
				// The interval shrinks as effect2Percent grows: with ineSpeed 6000 and
				// effect2Percent 50, the next move is due 6000*100/150 = 4000 ms after
				// lastCommingUpTime.
				final long faceMoveTiming = activity2.lastCommingUpTime //前回移動時刻
				+ (long) (activity2.ineSpeed * 100L
				/ (activity2.effect2Percent + 100.0));
				final ArrayList jobs = activity2.faces;
				final int jobCount = activity2.faceCount;

				if (systemTime > faceMoveTiming)
				{
					// informationUrl is used as a scratch string with one character per face: 0 to
					// 4 when the ine0 to ine4 check matches, n when none of them does.
					activity2.informationUrl = ""; //一度初期化
					//データを順にまわしながらine状態に沿って顔をつけ加えていく。
					for (int i = 0; i < jobCount; i++)
					{
						if (x1_2.v("face", "ine0", (Map) jobs.get(i)))
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("0");
							activity2.informationUrl = sb.toString(); //0を加える
						}
						else if (x1_2.v("face", "ine1", (Map) jobs.get(i)))
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("1");
							activity2.informationUrl = sb.toString(); //1を加える
						}
						else if (x1_2.v("face", "ine2", (Map) jobs.get(i)))
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("2");
							activity2.informationUrl = sb.toString(); //2を加える
						}
						else if (x1_2.v("face", "ine3", (Map) jobs.get(i)))
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("3");
							activity2.informationUrl = sb.toString(); //3を加える
						}
						else if (x1_2.v("face", "ine4", (Map) jobs.get(i)))
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("4");
							activity2.informationUrl = sb.toString(); //4を加える
						}
						else
						{
							final String current = activity2.informationUrl;
							final StringBuilder sb = new StringBuilder();
							sb.append(current);
							sb.append("n");
							activity2.informationUrl = sb.toString(); //nを加える
						}
					}
					// With no n slot there is nothing to move, and returning here also skips the
					// ineFace2 write below.
					if (!activity2.informationUrl.contains("n")) // nのところがなければ終わり
					{
						return;
					}
					//ランダムでselectIdを特定
					int selectId;
					do
					{
						// The draw covers indexes 0 to 29, so the loop needs an n inside the first
						// 30 characters in order to end.
						selectId = (int) (java.lang.Math.random() * 30); //このランダム数は0から29
					}
					while (activity2.informationUrl.charAt(selectId) != 'n'); //'n'の位置が選ばれるまで繰り返す

					activity2.uiHandler.post(new app.client.TaskRunnable(selectId, activity2, 11));
					((Map) jobs.get(selectId)).put("status", "moving");
					((Map) jobs.get(selectId)).put("commingUpTime", systemTime); // 動き出し時刻を設定
					// Recording the start time restarts the interval, so at most one face starts
					// moving per interval.
					activity2.lastCommingUpTime = systemTime; //前回の移動時刻
				}

				//顔の静止状態をプリファレンスに登録
				String ineFace2 = ""; //一度初期化
				//データを順にまわしながらine状態に沿って顔をつけ加えていく。
				for (int i = 0; i < jobCount; i++)
				{
					if (x1_2.v("face", "ine0", (Map) jobs.get(i)))
					{
						ineFace2 = Utils.concat(ineFace2, "0"); //0を加える
					}
					else if (x1_2.v("face", "ine1", (Map) jobs.get(i)))
					{
						ineFace2 = Utils.concat(ineFace2, "1"); //1を加える
					}
					else if (x1_2.v("face", "ine2", (Map) jobs.get(i)))
					{
						ineFace2 = Utils.concat(ineFace2, "2"); //2を加える
					}
					else if (x1_2.v("face", "ine3", (Map) jobs.get(i)))
					{
						ineFace2 = Utils.concat(ineFace2, "3"); //3を加える
					}
					else if (x1_2.v("face", "ine4", (Map) jobs.get(i)))
					{
						ineFace2 = Utils.concat(ineFace2, "4"); //4を加える
					}
					else
					{
						ineFace2 = Utils.concat(ineFace2, "n"); //nを加える
					}
				}
				// apply saves asynchronously through the activity's shared editor.
				activity2.prefsEditor.putString("ineFace2", ineFace2); //preferenceに静止状態の顔番号を記録
				activity2.prefsEditor.apply();
			}
		}
	}

}
