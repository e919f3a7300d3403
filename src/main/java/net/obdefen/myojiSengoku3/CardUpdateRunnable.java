/*
 * Runs one delayed step of the card matching game on a CardActivity. It loads a new drawable
 * through Picasso into the two card ImageViews named by matchCount and tryCount, then updates the
 * activity's round state. In mode 0, once startedAt plus pausedAt is exactly 100, it scores the
 * game, records points, history and mission progress, may play the effect sound and shows a result
 * dialog. Below 100 it resets the selection and posts the next step one second later.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.media.AudioManager;
import android.os.Handler;
import android.widget.ImageView;

import androidx.lifecycle.x_2;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

/**
 * holder.b.b is the CardActivity. Mode 0 sets both chosen cards to card_tama and may end the
 * game. Any other mode sets them to card_kuzushimon and marks the round finished.
 */
public final class CardUpdateRunnable implements Runnable {
	public final int mode;
	public final x_2 holder;

	public CardUpdateRunnable(x_2 holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				x_2 holder = this.holder;
				// The view id is found by name, built from "card", matchCount and "ImageView", so
				// the layout needs such an id for every index a card can have.
				int identifier = ((CardActivity) ((x_2) holder.b).b).getResources().getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), ((CardActivity) ((x_2) holder.b).b).matchCount, "ImageView"), "id", ((CardActivity) ((x_2) holder.b).b).getPackageName());
				RequestCreator request = Picasso.get().load(R.drawable.card_tama);
				// fit() resizes the image to the view's measured size, and centerInside() keeps
				// the whole image visible with its proportions.
				request.fit();
				request.centerInside();
				request.into((ImageView) ((CardActivity) ((x_2) holder.b).b).findViewById(identifier));
				holder = this.holder;
				int identifier2 = ((CardActivity) ((x_2) holder.b).b).getResources().getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), ((CardActivity) ((x_2) holder.b).b).tryCount, "ImageView"), "id", ((CardActivity) ((x_2) holder.b).b).getPackageName());
				request = Picasso.get().load(R.drawable.card_tama);
				request.fit();
				request.centerInside();
				request.into((ImageView) ((CardActivity) ((x_2) holder.b).b).findViewById(identifier2));
				holder = this.holder;
				// If the sum is not 100 the game is not over, and control falls to the reset
				// below.
				if (((CardActivity) ((x_2) holder.b).b).startedAt + ((CardActivity) ((x_2) holder.b).b).pausedAt == 100) {
					String str;
					int i;
					// With startedAt 60 and pausedAt 40 the player wins 2000 points, 50 and 50 is
					// a draw worth 1000, and 40 and 60 is a loss worth 500.
					if (((CardActivity) ((x_2) holder.b).b).startedAt <= ((CardActivity) ((x_2) holder.b).b).pausedAt) {
						if (((CardActivity) ((x_2) holder.b).b).startedAt == ((CardActivity) ((x_2) holder.b).b).pausedAt) {
							str = "引き分け";
							i = 1000;
						} else {
							str = "敗北";
							i = 500;
						}
					} else {
						str = "勝利!";
						i = 2000;
					}
					// The total is read before addInePoints runs, so the history row stores i plus
					// the old value, e.g. 2000 + 3000 = 5000.
					long currentPoints = CapacityCalculator.calculate((CardActivity) ((x_2) holder.b).b);
					((CardActivity) ((x_2) holder.b).b).appDatabase.addInePoints(false, (long) i);
					((CardActivity) ((x_2) holder.b).b).appDatabase.insertIneUseHistory("13", "絵合わせ", "", "ine1.png", (long) i, ((long) i) + currentPoints);
					((CardActivity) ((x_2) holder.b).b).appDatabase.advanceMission(16, 0);
					((AudioManager) ((CardActivity) ((x_2) holder.b).b).getSystemService("audio")).getRingerMode();
					// The sound plays only when effectPlayer exists and the "music" preference is
					// "1", which is also the default used when the key is unset.
					if (((CardActivity) ((x_2) holder.b).b).effectPlayer != null && ((CardActivity) ((x_2) holder.b).b).prefs.getString("music", "1").equals("1")) {
						((CardActivity) ((x_2) holder.b).b).effectPlayer.start();
					}
					MessageDialog messageDialog = new MessageDialog((CardActivity) ((x_2) holder.b).b);
					messageDialog.title = str;
					messageDialog.message = i + "稲を獲得しました！";
					messageDialog.requestCode = 102;
					messageDialog.positiveText = "OK";
					messageDialog.show();
					// Returning here skips the reset, so selectedCount, matchCount, tryCount and
					// finished keep their values while the dialog is up.
					return;
				}
				((CardActivity) ((x_2) holder.b).b).finished = false;
				((CardActivity) ((x_2) holder.b).b).selectedCount = 0;
				((CardActivity) ((x_2) holder.b).b).matchCount = 0;
				((CardActivity) ((x_2) holder.b).b).tryCount = 0;
				// The Handler is bound to the looper of the thread running this step, and the
				// counters are already zeroed when the next step runs.
				new Handler().postDelayed(new x_2((CardActivity) ((x_2) holder.b).b, 25), 1000);
				return;
			default:
				x_2 holder2 = this.holder;
				int identifier3 = ((CardActivity) ((x_2) holder2.b).b).getResources().getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), ((CardActivity) ((x_2) holder2.b).b).matchCount, "ImageView"), "id", ((CardActivity) ((x_2) holder2.b).b).getPackageName());
				RequestCreator request2 = Picasso.get().load(R.drawable.card_kuzushimon);
				request2.fit();
				request2.centerInside();
				request2.into((ImageView) ((CardActivity) ((x_2) holder2.b).b).findViewById(identifier3));
				holder2 = this.holder;
				int identifier4 = ((CardActivity) ((x_2) holder2.b).b).getResources().getIdentifier(StringUtil.appendAndBuild(new StringBuilder("card"), ((CardActivity) ((x_2) holder2.b).b).tryCount, "ImageView"), "id", ((CardActivity) ((x_2) holder2.b).b).getPackageName());
				request2 = Picasso.get().load(R.drawable.card_kuzushimon);
				request2.fit();
				request2.centerInside();
				request2.into((ImageView) ((CardActivity) ((x_2) holder2.b).b).findViewById(identifier4));
				// Unlike mode 0, this branch also sets opened and finished, and it schedules
				// nothing further.
				holder2 = this.holder;
				((CardActivity) ((x_2) holder2.b).b).selectedCount = 0;
				((CardActivity) ((x_2) holder2.b).b).matchCount = 0;
				((CardActivity) ((x_2) holder2.b).b).tryCount = 0;
				((CardActivity) ((x_2) holder2.b).b).opened = true;
				((CardActivity) ((x_2) holder2.b).b).finished = true;
				return;
		}
	}
}
