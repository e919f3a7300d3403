/*
 * Handles the clicks on the battle screen against the enemy from Ming. The mode fixed at
 * construction picks the action, so one class can serve several buttons. Every branch works
 * through the activity passed in: its gameDatabase and dbHelper for residents and items, its
 * density for sizing views, and its messageText, adHolder and countdownTimer fields, which mode 1
 * fills. Mode 0 takes residents away, 1 starts the attack countdown, 2 shares a victory message,
 * and 3 awards one of the reward items 800 to 802. Mode 4 leaves the screen according to which of
 * those items are owned, and any other mode lists the equipped items.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import dialog.MessageDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class ChinaBattleClickListener implements View.OnClickListener {
	public final ChinaBattleActivity activity;
	/**
	 * Selects the branch in onClick: 0 to 4 each have their own case, and any other value shows
	 * the equipped-item list.
	 */
	public final int mode;

	public ChinaBattleClickListener(ChinaBattleActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Image subfolder used only by mode 3; it stays empty when item_kind is none of 1 to 5, so
		// the file is then looked up directly under the files directory.
		String item_folder = "";
		ChinaBattleActivity chinaBattleActivity = this.activity;
		switch (this.mode) {
		case 0:
			int all_population = chinaBattleActivity.gameDatabase.getTotalPopulation();
			SharedPreferences.Editor sppe = chinaBattleActivity.getSharedPreferences(chinaBattleActivity.getText(R.string.prefsName).toString(), 0).edit();
			HashMap<String, Object> map = null;
			// Residents are only taken once the village totals at least 1000 people; at 999, map
			// stays null and the dialog shows an empty message.
			if (all_population >= 1000) {
				map = chinaBattleActivity.gameDatabase.getRandomResidentSummary();
				int resident_count = map.size();
			}
			// Starts from the value x1_2.x gives for the family's "population" key; the branch
			// that deletes the whole family reports this number unchanged.
			int resident_count2 = map == null ? 0 : x1_2.x(map, "population");
			if (map == null) {
				// Below 1000 total population no family is picked, so nobody is taken.
			} else if (x1_2.x(map, "population") > 20) {
				resident_count2 = 10 + ((int) (Math.random() * 5.0d));
				chinaBattleActivity.gameDatabase.saveResident(map.get("myoji").toString(), "7", -resident_count2, "0", "0", "");
			} else if (x1_2.x(map, "population") <= 10) {
				chinaBattleActivity.gameDatabase.deleteResidentsByMyoji(map.get("myoji").toString());
			} else {
				// Between 11 and 20 people: 5 to 7 are taken, because Math.random()*3 truncates to
				// 0..2.
				resident_count2 = 5 + ((int) (Math.random() * 3.0d));
				chinaBattleActivity.gameDatabase.saveResident(map.get("myoji").toString(), "7", -resident_count2, "0", "0", "");
			}
			MessageDialog message = new MessageDialog(chinaBattleActivity);
			message.title = "";
			message.message = map == null ? "" : map.get("myoji").toString() + "家" + resident_count2 + "人が連れ去られました";
			message.requestCode = 101;
			message.positiveText = "OK";
			message.show();
			return;
		case 1:
			// The start and status buttons are hidden while the countdown text is shown in their
			// place.
			SharedPreferences spp = chinaBattleActivity.getSharedPreferences(chinaBattleActivity.getText(R.string.prefsName).toString(), 0);
			((Button) chinaBattleActivity.findViewById(R.id.startButton)).setVisibility(View.INVISIBLE);
			((Button) chinaBattleActivity.findViewById(R.id.button_busyo_status)).setVisibility(View.INVISIBLE);
			FrameLayout layout = (FrameLayout) chinaBattleActivity.findViewById(R.id.layout_main);
			chinaBattleActivity.messageText = new TextView(chinaBattleActivity);
			// A 240 by 60 dp box anchored at bottom centre, 20 dp above the edge; density converts
			// dp to pixels, so 240 dp at density 2.0 is 480 px.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (chinaBattleActivity.density * 240.0f), (int) (chinaBattleActivity.density * 60.0f));
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			layoutParams.setMargins(0, 0, 0, (int) (chinaBattleActivity.density * 20.0f));
			chinaBattleActivity.messageText.setLayoutParams(layoutParams);
			chinaBattleActivity.messageText.setBackgroundResource(R.drawable.dialog_bg1_trans);
			layout.addView(chinaBattleActivity.messageText);
			// The task runs on a daemon timer thread, first after 1000 ms and then every 1500 ms;
			// both objects are stored on the activity, so they stay reachable after onClick
			// returns.
			chinaBattleActivity.adHolder = new AttackTimerTask(chinaBattleActivity, 5);
			chinaBattleActivity.countdownTimer = new Timer(true);
			chinaBattleActivity.countdownTimer.schedule(chinaBattleActivity.adHolder, 1000, 1500);
			// From now on a tap on the wall is routed through ClickDispatcher with code 13.
			chinaBattleActivity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 13));
			return;
		case 2:
			try {
				String myoji = chinaBattleActivity.getSharedPreferences(chinaBattleActivity.getText(R.string.prefsName).toString(), 0).getString("myoji", "");
				String message2 = "【戦国村3】明からの敵に勝ちました!!" + " #戦国村3";
				String message3 = message2 + " " + "https://www.game-studio.example/landingpage/Sengoku3/";
				Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
				// The calling package is written under both the AndroidX and the support-library
				// key names, so a receiver reading either key finds it.
				shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", chinaBattleActivity.getPackageName());
				shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", chinaBattleActivity.getPackageName());
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				// Unwrap the context to find the hosting Activity
				Context context = chinaBattleActivity;
				Activity activity;
				// Walks getBaseContext until it reaches an Activity or a non-wrapper; because the
				// walk starts at the activity itself, the first pass already ends with it.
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
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, message2);
				shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) message3);
				shareIntent.setType("text/plain");
				shareIntent.setAction(Intent.ACTION_SEND);
				// Only plain text is shared: the stream extra, the clip data and the read-URI
				// grant flag are cleared, so no file access goes to the receiving app.
				shareIntent.removeExtra(Intent.EXTRA_STREAM);
				shareIntent.setClipData(null);
				shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// A chooser titled 共有 lets the user pick the target app; any exception on the way
				// is only printed.
				chinaBattleActivity.startActivity(Intent.createChooser(shareIntent, "共有"));
				return;
			} catch (Exception e) {
				try {
					e.printStackTrace();
					return;
				} catch (Exception e2) {
					e2.printStackTrace();
					return;
				}
			}
		case 3:
			// The listener is removed first, so a second tap on the same view cannot award another
			// item.
			view.setOnClickListener(null);
			SharedPreferences.Editor sppe3 = chinaBattleActivity.getSharedPreferences(chinaBattleActivity.getText(R.string.prefsName).toString(), 0).edit();
			// Gives the first of 800 and 801 not yet owned; if both are owned, it gives 802
			// without checking it. Item definitions come from dbHelper, while ownership is checked
			// in gameDatabase.
			Map<String, Object> item6 = chinaBattleActivity.dbHelper.getItem(800);
			if (chinaBattleActivity.gameDatabase.hasItem(800)) {
				item6 = chinaBattleActivity.dbHelper.getItem(801);
				if (chinaBattleActivity.gameDatabase.hasItem(801)) {
					item6 = chinaBattleActivity.dbHelper.getItem(802);
				}
			}
			chinaBattleActivity.gameDatabase.incrementItemCount(item6);
			Dialog dialog = new Dialog(chinaBattleActivity);
			dialog.setContentView((int) R.layout.dialog_item_get);
			dialog.setTitle(null);
			// Back presses and outside touches cannot close the dialog, so the complete button
			// wired to listenerB is the only way out.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			((TextView) dialog.findViewById(R.id.title_txt)).setText(item6.get("item_name").toString() + "を手に入れました！");
			((TextView) dialog.findViewById(R.id.message_txt)).setText("");
			try {
				ImageView image = (ImageView) dialog.findViewById(R.id.item_image);
				if (item6.get("item_kind").toString().equals("1")) {
					item_folder = "/item/1/";
				} else if (!item6.get("item_kind").toString().equals("2") && !item6.get("item_kind").toString().equals("3")) {
					if (item6.get("item_kind").toString().equals("4")) {
						item_folder = "/item/4/";
					} else if (item6.get("item_kind").toString().equals("5")) {
						item_folder = "/item/5/";
					}
				} else {
					item_folder = "/item/2/";
				}
				File fileGame = new File(chinaBattleActivity.getFilesDir() + item_folder + item6.get("item_image").toString());
				// Kind 4 loads the first numbered variant of its image, so helmet.png becomes
				// helmet_1.png.
				if (item6.get("item_kind").toString().equals("4")) {
					fileGame = new File(chinaBattleActivity.getFilesDir() + item_folder + item6.get("item_image").toString().replace(".png", "_" + 1 + ".png"));
				}
				// fit() scales the image to the ImageView and centerInside keeps all of it
				// visible; any exception in this block only leaves the image empty, and the dialog
				// is still set up.
				RequestCreator imgReq = Picasso.get().load(fileGame);
				imgReq.fit();
				imgReq.centerInside();
				imgReq.into(image);
			} catch (Exception e3) {
			}
			dialog.findViewById(R.id.complete_btn).setOnClickListener(chinaBattleActivity.listenerB);
			x1_2.k(0, dialog.getWindow(), dialog);
			return;
		case 4:
			// The envoy screen opens only when all three rewards 800, 801 and 802 are owned,
			// otherwise the village opens; finish() then closes this battle screen.
			Intent intent = chinaBattleActivity.gameDatabase.hasItem(800) && chinaBattleActivity.gameDatabase.hasItem(801) && chinaBattleActivity.gameDatabase.hasItem(802) ? new Intent(chinaBattleActivity, ChinaEnvoyActivity.class) : new Intent(chinaBattleActivity, VillageActivity.class);
			chinaBattleActivity.startActivity(intent);
			chinaBattleActivity.finish();
			return;
		default:
			// Any mode other than 0 to 4 lists the equipped items in a dialog with a 2 dp divider;
			// ItemListAdapter2 receives this listener and the value 3.
			ArrayList<HashMap<String, Object>> itemList = chinaBattleActivity.gameDatabase.getFittedItems();
			Dialog dialog2 = new Dialog(chinaBattleActivity);
			dialog2.setContentView((int) R.layout.dialog_rank_list);
			((TextView) dialog2.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
			ListView listView = (ListView) dialog2.findViewById(R.id.list);
			listView.setDivider(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.list_divider, null));
			listView.setDividerHeight((int) (this.activity.density * 2.0f));
			listView.setAdapter(new ItemListAdapter2(this, (LayoutInflater) chinaBattleActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), itemList, 3));
			// The close button gets DialogDismissListener2 with code 7 and the dialog it belongs
			// to.
			dialog2.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog2, 7));
			x1_2.k(0, dialog2.getWindow(), dialog2);
			return;
		}
	}
}
