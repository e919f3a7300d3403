/*
 * Handles the two kinds of click on the villager event screen, chosen by the mode given at
 * construction. Mode 0 steps through the event with the activity's phase counter. In phase 1 it
 * gives a random item, shows it in a dialog, plays music and logs the gift; in any other phase it
 * stores the event time and returns to the village. Every other mode shares the gift as text,
 * reading the item from the activity's cache field, so it depends on mode 0 having filled that
 * field first.
 */
package net.obdefen.myojiSengoku3;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.HashMap;

public final class VillagerClickListener implements View.OnClickListener {
	public final VillagerActivity activity;
	/**
	 * 0 drives the event, and any other value shares the received item.
	 */
	public final int mode;

	public VillagerClickListener(VillagerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
		case 0:
			VillagerActivity villagerActivity = this.activity;
			Button buttonOk = villagerActivity.findViewById(R.id.button_ok);
			// Only phase 1 awards an item; phase is incremented after every click, so the next tap
			// takes the leaving branch.
			if (villagerActivity.phase == 1) {
				villagerActivity.cache = new HashMap<>();
				// Item ids run from 870 to 902, because Math.random()*33 truncates to 0..32; the
				// item is read from gameDatabase but counted in sengokuDatabase.
				villagerActivity.cache = villagerActivity.gameDatabase.getItem((870 + ((int) (Math.random() * 33.0d))));
				villagerActivity.sengokuDatabase.incrementItemCount(villagerActivity.cache);
				x1_2.s(villagerActivity.cache, "item_name", new StringBuilder("村人から"), "をもらいました！", (TextView) villagerActivity.findViewById(R.id.text_message));
				buttonOk.setText("OK");
				// The back button appears only after the gift and uses the activity's
				// onBackClickListener.
				villagerActivity.findViewById(R.id.button_back_village).setVisibility(View.VISIBLE);
				((Button) villagerActivity.findViewById(R.id.button_back_village)).setOnClickListener(villagerActivity.onBackClickListener);
				Dialog dialog = new Dialog(villagerActivity);
				dialog.setContentView((int) R.layout.dialog_item_get);
				dialog.setTitle(null);
				((TextView) dialog.findViewById(R.id.title_txt)).setText("");
				x1_2.s(villagerActivity.cache, "item_name", new StringBuilder("村人から"), "をもらいました！", (TextView) dialog.findViewById(R.id.message_txt));
				// Any exception while choosing or loading the picture only costs the image; the
				// dialog is still shown below.
				try {
					ImageView imageView = dialog.findViewById(R.id.item_image);
					String folder = "";
					// Folder by item_kind: 1 has its own, 2 and 3 share /item/2/, 4 and 5 have
					// their own; any other kind leaves the folder empty.
					if (villagerActivity.cache.get("item_kind").toString().equals("1")) {
						folder = "/item/1/";
					} else if (villagerActivity.cache.get("item_kind").toString().equals("2") || villagerActivity.cache.get("item_kind").toString().equals("3")) {
						folder = "/item/2/";
					} else if (villagerActivity.cache.get("item_kind").toString().equals("4")) {
						folder = "/item/4/";
					} else if (villagerActivity.cache.get("item_kind").toString().equals("5")) {
						folder = "/item/5/";
					}
					File fileGame = new File(villagerActivity.getFilesDir() + folder + villagerActivity.cache.get("item_image").toString());
					// Kind 4 images use their _1 variant, so bow.png is loaded as bow_1.png.
					if (villagerActivity.cache.get("item_kind").toString().equals("4")) {
						fileGame = new File(villagerActivity.getFilesDir() + folder + villagerActivity.cache.get("item_image").toString().replace(".png", "_1.png"));
					}
					RequestCreator imgReq = Picasso.get().load(fileGame);
					imgReq.fit();
					imgReq.centerInside();
					imgReq.into(imageView);
				} catch (Exception e) {
				}
				dialog.findViewById(R.id.complete_btn).setOnClickListener(new DismissClickListener(dialog, 7));
				// Colour 0 is fully transparent, so only the layout's own background is visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
				SharedPreferences sppb = villagerActivity.getSharedPreferences(villagerActivity.getText(R.string.prefsName).toString(), 0);
				AudioManager audio = (AudioManager) villagerActivity.getSystemService(Context.AUDIO_SERVICE);
				audio.getRingerMode();
				if (villagerActivity.player != null) {
					// Music plays only when a player exists and the music setting is "1", which is
					// also the default when the setting is unset.
					if (sppb.getString("music", "1").equals("1")) {
						villagerActivity.player.start();
						villagerActivity.player.setOnCompletionListener(new MusicCompletionListener(17));
					}
				}
				// Logs the same text the screen shows, under code "15".
				villagerActivity.sengokuDatabase.insertVillageHistory("村人から" + villagerActivity.cache.get("item_name") + "をもらいました！", "15");
			} else {
				SharedPreferences.Editor sppeb = villagerActivity.getSharedPreferences(villagerActivity.getText(R.string.prefsName).toString(), 0).edit();
				// The time is stored in milliseconds since the epoch and committed synchronously
				// before the screen changes.
				sppeb.putLong("lastEventTime", System.currentTimeMillis());
				sppeb.commit();
				Intent intent1 = new Intent(villagerActivity, VillageActivity.class);
				villagerActivity.startActivity(intent1);
				villagerActivity.finish();
				// The interstitial is shown after finish(), and only if the activity holds one.
				InterstitialAd interstitialAd = villagerActivity.interstitialAd;
				if ( interstitialAd != null ) {
					interstitialAd.show(villagerActivity);
				}
			}
			villagerActivity.phase++;
			return;
		default:
			VillagerActivity villagerActivity2 = this.activity;
			try {
				// item_name comes from the item that mode 0 stored in cache during phase 1; any
				// exception while building or sending the share is only printed.
				String message = "【戦国村を作ろう3】" + "村人から" + villagerActivity2.cache.get("item_name") + "をもらいました！" + " #戦国村3";
				String message2 = message + " " + "https://www.game-studio.example/landingpage/Sengoku3/";
				Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
				// The calling package is written under both the AndroidX and the support-library
				// key names, so a receiver reading either key finds it.
				shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", villagerActivity2.getPackageName());
				shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", villagerActivity2.getPackageName());
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				// Unwrap the context to find the hosting Activity
				Context context = villagerActivity2;
				Activity activity;
				// Walks getBaseContext until it reaches an Activity or a non-wrapper; starting
				// from the activity itself, it stops on the first pass.
				while (true) {
					if (!(context instanceof ContextWrapper)) {
						activity = null;
						break;
					} else if (context instanceof Activity) {
						activity = (Activity) context;
						break;
					} else {
						context = ((ContextWrapper) context).getBaseContext();
					}
				}
				if (activity != null) {
					ComponentName componentName = activity.getComponentName();
					shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
					shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
				}
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
				shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) message2);
				shareIntent.setType("text/plain");
				shareIntent.setAction(Intent.ACTION_SEND);
				// Only plain text is shared: the stream extra, the clip data and the read-URI
				// grant flag are cleared before the chooser titled 共有 opens.
				shareIntent.removeExtra(Intent.EXTRA_STREAM);
				shareIntent.setClipData(null);
				shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
				villagerActivity2.startActivity(Intent.createChooser(shareIntent, "共有"));
				return;
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}
	}
}
