/*
 * Base activity for the season screens: on creation it loads the player's and partner's names and
 * sexes, derives per-entry scores from the names and the calendar date, blends them into shared
 * compatibility scores and records the three highest entries. It also answers the dialogs it or
 * its subclasses raise, routing each by request code to another activity, an autograph list or an
 * exit. Back is overridden so leaving always goes through a confirmation dialog. Mission checks,
 * score loading and the compatibility dialog run on demand, while music follows the pause, resume
 * and stop callbacks.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import app.click.DialogActionListener;
import app.click.DialogResultListener;
import dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class SeasonBaseActivity extends AdActivity
	implements DialogActionListener, DialogResultListener {
	public GameDatabase mainDbHelper;
	public Sengoku3Database gameDbHelper;
	public String nickname;
	public int ownSex;
	public String spouseName;
	public int spouseSex;
	/**
	 * 25 scores for the player, all computed from today's date and differing only through the loop
	 * index.
	 */
	public ArrayList dailyScores;
	/**
	 * 34 scores for the player, one per day starting three days before today.
	 */
	public ArrayList windowScores;
	public ArrayList spouseDailyScores;
	public ArrayList spouseWindowScores;
	/**
	 * Index-by-index blend of dailyScores and spouseDailyScores; combinedWindowScores does the
	 * same for the two window lists.
	 */
	public ArrayList combinedScores;
	public ArrayList combinedWindowScores;
	/**
	 * Positions in combinedScores of the second-highest (bestIndex2), highest (bestIndex3) and
	 * third-highest (bestIndex1) positive score at index 6 or later; each stays 0 when no such
	 * score is found.
	 */
	public int bestIndex2;
	public int bestIndex3;
	public int bestIndex1;
	public FortuneView compatibilityView;
	public ArrayList pendingItems = new ArrayList();
	/**
	 * Cleared in onResult once the exit confirmation is answered.
	 */
	public boolean confirmingExit = false;
	public long lastUpdateTime = 0L;
	public ArrayList matchHistory;
	public ArrayList matchHistoryDates;
	/**
	 * Fixed at 1, which makes both weights in the score blend equal to 2.
	 */
	public final int mode = 1;
	
	public final ActionClickListener menuClickListener2 = new ActionClickListener(this, 2);
	public final ActionClickListener menuClickListener3 = new ActionClickListener(this, 3);
	public final ActionClickListener menuClickListener4 = new ActionClickListener(this, 4);
	public final ActionClickListener menuClickListener5 = new ActionClickListener(this, 5);
	public final ActionClickListener menuClickListener6 = new ActionClickListener(this, 6);
	public final ActionClickListener menuClickListener7 = new ActionClickListener(this, 7);
	public final ActionClickListener menuClickListener8 = new ActionClickListener(this, 8);
	public final ActionClickListener menuClickListener9 = new ActionClickListener(this, 9);
	public final ActionClickListener menuClickListener0 = new ActionClickListener(this, 0);
	public final ActionClickListener menuClickListener1 = new ActionClickListener(this, 1);
	
	@Override
	public void onDialogShown() {
	}
	
	@Override
	public void onResult(final int requestCode, final int resultCode, final Bundle params) {
		// Request 201 is the exit confirmation raised by onBackPressed; only a result of -1 exits,
		// and any answer clears confirmingExit.
		if (requestCode == 201) {
			if (resultCode == -1) {
				// super.onBackPressed skips this class's override, so the normal back handling
				// runs without raising the dialog again; the task is then moved to the background.
				super.onBackPressed();
				moveTaskToBack(true);
			}
			confirmingExit = false;
		} else if (requestCode == 202 && resultCode == -1) {
			// Request 202 with -1 returns to TopActivity and finishes this screen.
			final Intent homeIntent = new Intent(this, TopActivity.class);
			startActivity(homeIntent);
			finish();
		}
	}
	
	@Override
	public void onDialogItemSelected(final int requestCode, final int itemIndex, final Bundle params) {
		// For request 211, items 0 to 2 open another activity and finish this one, item 3 shows
		// the autograph list without leaving, and any other index does nothing.
		if (requestCode == 211) {
			Intent destIntent = null;
			if (itemIndex == 0) {
				destIntent = new Intent(this, ItemOwnActivity.class);
			} else if (itemIndex == 1) {
				destIntent = new Intent(this, ItemSellerActivity.class);
			} else if (itemIndex == 2) {
				destIntent = new Intent(this, ItemMarketActivity.class);
			} else {
				if (itemIndex == 3) {
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.autograph);
					final ArrayList list = new ArrayList();
					final SQLiteDatabase db = gameDbHelper.getReadableDatabase();
					Cursor cursor = null;
					try {
						// The query takes no arguments and returns rows oldest first by
						// autograph_date; each row becomes a map keyed "namae" and
						// "autograph_date".
						cursor = db.rawQuery("SELECT namae,autograph_date FROM autograph ORDER BY autograph_date ASC ",
								new String[0]);
						while (cursor.moveToNext()) {
							final HashMap map = new HashMap();
							map.put("namae", cursor.getString(0));
							map.put("autograph_date", cursor.getLong(1));
							list.add(map);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					final GridView gridView1 = (GridView) dialog.findViewById(R.id.gridView1);
					final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final ListAdapter listAdapter = new AutographAdapter(inflater, list, 3);
					gridView1.setAdapter(listAdapter);
					final View cancelButton = dialog.findViewById(R.id.cancelBtn);
					cancelButton.setOnClickListener(new DialogDismissListener(this, dialog, 1));
					final Window window = dialog.getWindow();
					x1_2.k(0, window, dialog);
				}
				// Returning here keeps item 3 and unknown items from reaching startActivity with a
				// null intent.
				return;
			}
			startActivity(destIntent);
			finish();
		} else if (requestCode == 212) {
			Intent destIntent = null;
			if (itemIndex == 0) {
				destIntent = new Intent(this, AsiaActivity.class);
			} else {
				if (itemIndex != 1) {
					return;
				}
				// Europe opens only when the stored officeRank is at least 299; a missing key
				// reads as 0 and is blocked.
				final int bookkeeping = prefs.getInt("officeRank", 0);
				if (bookkeeping < 299) {
					final MessageDialog msgDialog = new MessageDialog(this);
					msgDialog.title = "制圧";
					msgDialog.message = "このステージにはまだ進むことができません";
					// onResult has no branch for 100, so dismissing this notice leaves the screen
					// as it is.
					msgDialog.requestCode = 100;
					msgDialog.positiveText = "OK";
					msgDialog.show();
					return;
				}
				destIntent = new Intent(this, EuropeActivity.class);
			}
			startActivity(destIntent);
			finish();
		} else if (requestCode == 213) {
			Intent destIntent = null;
			if (itemIndex == 0) {
				destIntent = new Intent(this, JapanActivity.class);
			} else {
				// Request 213 offers two destinations; indexes other than 0 and 1 return without
				// navigating.
				if (itemIndex != 1) {
					return;
				}
				destIntent = new Intent(this, SekigaharaActivity.class);
			}
			startActivity(destIntent);
			finish();
		}
	}
	
	@Override
	public void onCancelled(final int i) {
	}
	
	/**
	 * Returns true when at least one mission row has progress equal to its target, clear_date 0,
	 * and date either 0 or today formatted as an eight-digit yyyyMMdd string.
	 */
	public final boolean hasClearableMissions() {
		final ArrayList missionList = new ArrayList();
		final SQLiteDatabase db = gameDbHelper.getReadableDatabase();
		final String[] attachArgs = {gameDbHelper.context.getDatabasePath(gameDbHelper.dataDbName).getPath()};
		// The data database is attached under the alias sengoku3_db because the query joins its
		// missionMaster table with this database's mission table; an attach failure propagates
		// before the try.
		db.execSQL("attach database ? as sengoku3_db", attachArgs);
		final String[] queryArgs = {new SimpleDateFormat("yyyyMMdd").format(new Date())};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT mm.mission_id,mm.mission_name,mm.start_date,mm.limit_date,m.clear_date,m.progress,mm.target,mm.item_id,mm.ine,mm.kind FROM sengoku3_db.missionMaster mm INNER JOIN mission m ON mm.mission_id=m.mission_id AND m.clear_date = 0 AND (m.date=0 OR m.date=?) AND m.progress=mm.target ",
					queryArgs);
			while (cursor.moveToNext()) {
				final HashMap map = new HashMap();
				map.put("mission_id", cursor.getInt(0));
				map.put("mission_name", cursor.getString(1));
				map.put("start_date", cursor.getDouble(2));
				map.put("limit_date", cursor.getDouble(3));
				map.put("clear_date", cursor.getDouble(4));
				map.put("progress", cursor.getInt(5));
				map.put("target", cursor.getInt(6));
				map.put("item_id", cursor.getInt(7));
				map.put("ine", cursor.getInt(8));
				map.put("kind", cursor.getInt(9));
				missionList.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Detaching after each call lets the next call attach the same alias again, since SQLite
		// rejects attaching a name already in use; query errors are caught above, so this line
		// still runs.
		db.execSQL("detach database sengoku3_db");
		return missionList.size() != 0;
	}
	
	public void loadSeasonScores(final int mode) {
		// The parameter shadows the mode field. THREAD_POOL_EXECUTOR lets the task run in parallel
		// with other AsyncTasks instead of waiting in the default serial queue.
		new GameScreen(this, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public final void loadCompatibility(final long ownPoint, final long weather, final String station, final int compatScores) {
		new PointRecordTask(this, ownPoint, weather, station, compatScores).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public final void showCompatibilityDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.kousai_seikou);
		final TextView title = (TextView) dialog.findViewById(R.id.title);
		final Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; in March the title starts with "3月".
		final int month = cal.get(Calendar.MONTH) + 1;
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		final String dateStr = Integer.toString(month) + "月" + day + "日";
		title.setText(dateStr + "の" + gameDbHelper.getDefaultValue("spouseName") + "さんとの相性");
		final LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.fortuneLayout);
		compatibilityView = new FortuneView(this, this);
		layout1.addView(compatibilityView);
		compatibilityView.refreshDrawableState();
		compatibilityView.setBackgroundColor(Color.WHITE);
		compatibilityView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		final View closeBtn = dialog.findViewById(R.id.cancelBtn);
		closeBtn.setOnClickListener(new DialogDismissListener(this, dialog, 0));
		final Window window = dialog.getWindow();
		// A transparent window background leaves only the layout's own background visible.
		final Drawable background = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(background);
		dialog.show();
		
		// Handler() binds to the calling thread's Looper, so this method must run on a thread that
		// has one, normally the main thread; the runnable fires about one second after the dialog
		// is shown.
		final Handler handler = new Handler();
		final UiTaskRunnable runnable = new UiTaskRunnable(this, 9);
		handler.postDelayed(runnable, 1000L);
	}
	
	@Override
	public final void onBackPressed() {
		try {
			final MessageDialog alertDialog = new MessageDialog(this);
			alertDialog.title = "アプリ終了";
			alertDialog.message = "終了してもよろしいですか？";
			alertDialog.requestCode = 201;
			alertDialog.positiveText = "はい";
			alertDialog.negativeText = "いいえ";
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResources().getAssets();
		mainDbHelper = GameDatabase.getInstance(this);
		getResources().getAssets();
		gameDbHelper = Sengoku3Database.getInstance(this);
		nickname = prefs.getString("nickname", "");
		// ownSex and spouseSex must be stored as integer text; anything else makes parseInt throw
		// NumberFormatException.
		ownSex = Integer.parseInt(gameDbHelper.getDefaultValue("ownSex"));
		spouseName = gameDbHelper.getDefaultValue("spouseName");
		spouseSex = Integer.parseInt(gameDbHelper.getDefaultValue("spouseSex"));
		final int[] values1 = {0, 0, 0};
		final Calendar baseCal = Calendar.getInstance();
		// ニックネームの文字からシード値を算出
		int seed = 0;
		// The seed uses at most the first four characters. For "ab": 97 % 37 = 23, then 98 % 51 =
		// 47, then with only two characters the third step adds 98 % 5 = 3, so seed = 73. The
		// largest possible seed is 36 + 50 + 6 + 4 = 96, so the products below stay far from int
		// overflow.
		if (nickname.length() > 0) {
			final char ch = nickname.charAt(0);
			seed += ch % 37;
		}
		int bonus = 0;
		if (nickname.length() > 1) {
			final char ch = nickname.charAt(1);
			seed += ch % 51;
		} else {
			// An empty nickname reaches charAt(0) here and throws StringIndexOutOfBoundsException,
			// so a non-empty nickname is required.
			final char ch = nickname.charAt(0);
			seed += ch % 31;
		}
		if (nickname.length() > 2) {
			final char ch = nickname.charAt(2);
			bonus = ch % 7;
			seed += bonus;
		} else if (nickname.length() > 1) {
			final char ch = nickname.charAt(1);
			bonus = ch % 5;
			seed += bonus;
		}
		if (nickname.length() > 3) {
			// Names of four or more characters take both the third-character term and this
			// fourth-character term.
			final char ch = nickname.charAt(3);
			bonus = ch % 5;
			seed += bonus;
		}
		dailyScores = new ArrayList();
		int bonus1 = 0;
		// baseCal is never advanced in this loop, so all 25 entries share today's date and differ
		// only through seed * bonus1 % 137.
		while (bonus1 < 25) {
			final int year = baseCal.get(Calendar.YEAR);
			final int month = baseCal.get(Calendar.MONTH) + 1;
			final int day = baseCal.get(Calendar.DAY_OF_MONTH);
			int seed5 = year * seed * 17;
			// month * seed % 31 groups as (month * seed) % 31, since * and % have equal precedence
			// and bind left to right.
			seed5 -= month * seed % 31;
			seed5 -= day * seed * 67;
			seed5 += seed * bonus1 % 137;
			seed5 += ownSex * 31;
			// Java's % keeps the dividend's sign; with a positive seed the year term 17 * year *
			// seed outweighs the 67 * day * seed subtraction, so f lands in 0 to 99.
			final int f = seed5 % 100;
			dailyScores.add(f);
			++bonus1;
		}
		windowScores = new ArrayList();
		final Calendar windowStart = (Calendar) baseCal.clone();
		// The window starts three days before today and advances one day per pass, so today sits
		// at index 3 of the 34 entries.
		windowStart.add(Calendar.DATE, -3);
		int i = 0;
		while (i < 34) {
			final int year = windowStart.get(Calendar.YEAR);
			final int month = windowStart.get(Calendar.MONTH) + 1;
			final int day = windowStart.get(Calendar.DAY_OF_MONTH);
			int seed2 = year * seed * 17;
			seed2 -= month * seed % 31;
			seed2 -= day * seed * 67;
			// Here the varying term is seed * day % 137, taking the day of month instead of the
			// loop index.
			seed2 += seed * day % 137;
			seed2 += ownSex * 31;
			final int f = seed2 % 100;
			windowScores.add(f);
			windowStart.add(Calendar.DATE, 1);
			++i;
		}
		// The same seed rules are reapplied to spouseName, so an empty partner name throws at the
		// same charAt(0) step.
		seed = 0;
		bonus = 0;
		if (spouseName.length() > 0) {
			final char ch = spouseName.charAt(0);
			seed += ch % 37;
		}
		if (spouseName.length() > 1) {
			final char ch = spouseName.charAt(1);
			seed += ch % 51;
		} else {
			final char ch = spouseName.charAt(0);
			seed += ch % 31;
		}
		if (spouseName.length() > 2) {
			final char ch = spouseName.charAt(2);
			bonus = ch % 7;
			seed += bonus;
		} else if (spouseName.length() > 1) {
			final char ch = spouseName.charAt(1);
			bonus = ch % 5;
			seed += bonus;
		}
		if (spouseName.length() > 3) {
			final char ch = spouseName.charAt(3);
			bonus = ch % 5;
			seed += bonus;
		}
		spouseDailyScores = new ArrayList();
		int bonus2 = 0;
		while (bonus2 < 25) {
			final int year = baseCal.get(Calendar.YEAR);
			final int month = baseCal.get(Calendar.MONTH) + 1;
			final int day = baseCal.get(Calendar.DAY_OF_MONTH);
			int seed5 = year * seed * 17;
			seed5 -= month * seed % 31;
			seed5 -= day * seed * 67;
			seed5 += seed * bonus2 % 137;
			seed5 += spouseSex * 31;
			final int f = seed5 % 100;
			spouseDailyScores.add(f);
			++bonus2;
		}
		spouseWindowScores = new ArrayList();
		final Calendar windowStart2 = (Calendar) baseCal.clone();
		windowStart2.add(Calendar.DATE, -3);
		int i2 = 0;
		while (i2 < 34) {
			final int year = windowStart2.get(Calendar.YEAR);
			final int month = windowStart2.get(Calendar.MONTH) + 1;
			final int day = windowStart2.get(Calendar.DAY_OF_MONTH);
			int seed2 = year * seed * 17;
			seed2 -= month * seed % 31;
			seed2 -= day * seed * 67;
			seed2 += seed * day % 137;
			seed2 += spouseSex * 31;
			final int f = seed2 % 100;
			spouseWindowScores.add(f);
			windowStart2.add(Calendar.DATE, 1);
			++i2;
		}
		combinedScores = new ArrayList();
		int i3 = 0;
		while (i3 < dailyScores.size()) {
			int score = (Integer) dailyScores.get(i3);
			final int spouseScore = (Integer) spouseDailyScores.get(i3);
			int total = score + spouseScore;
			// With mode 1 both weights are 2, so the blend is 2 * (own + partner): own 40 and
			// partner 30 sum to 70, which is at least 50, giving 140 / 4 = 35; own 20 and partner
			// 10 sum to 30, below 50, giving 60 / 6 = 10.
			if (total >= 50) {
				score = (3 - mode) * spouseScore + (mode + 1) * score;
				total = score / 4;
			} else {
				score = (3 - mode) * spouseScore + (mode + 1) * score;
				total = score / 6;
			}
			combinedScores.add(total);
			++i3;
		}
		combinedWindowScores = new ArrayList();
		int w = 0;
		while (w < windowScores.size()) {
			int score = (Integer) windowScores.get(w);
			final int spouseScore = (Integer) spouseWindowScores.get(w);
			int total = score + spouseScore;
			if (total >= 50) {
				score = (3 - mode) * spouseScore + (mode + 1) * score;
				total = score / 4;
			} else {
				score = (3 - mode) * spouseScore + (mode + 1) * score;
				total = score / 6;
			}
			combinedWindowScores.add(total);
			++w;
		}
		// 6番目以降で上位3件のインデックスを記録
		int i4 = 6;
		// values1 starts at {0, 0, 0}, so only positive scores are ranked, and the strict < keeps
		// the earlier index on ties. A new highest score pushes the old first and second down one
		// place: scores 5, 9 and 7 at indexes 6, 7 and 8 end with bestIndex3 = 7, bestIndex2 = 8
		// and bestIndex1 = 6.
		while (i4 < combinedScores.size()) {
			final int score = (Integer) combinedScores.get(i4);
			if (values1[2] < score) {
				bestIndex1 = bestIndex2;
				values1[0] = values1[1];
				bestIndex2 = bestIndex3;
				values1[1] = values1[2];
				bestIndex3 = i4;
				values1[2] = score;
			} else if (values1[1] < score) {
				bestIndex1 = bestIndex2;
				values1[0] = values1[1];
				bestIndex2 = i4;
				values1[1] = score;
			} else if (values1[0] < score) {
				bestIndex1 = i4;
				values1[0] = score;
			}
			++i4;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (MusicPlayer.getInstance(this).state == 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Music pauses whenever the screen leaves the foreground, and onResume asks the shared
		// MusicPlayer for R.raw.bgm again.
		MusicPlayer.getInstance(this).pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MusicPlayer.getInstance(this).play(R.raw.bgm);
		try {
			final String adState = ((MyojiSengoku3Application) getApplication()).adState;
			// Any adState other than "0" hides adLayout on screens that have one; a null adState
			// throws inside the try and is only logged, leaving the ad visible.
			if (!adState.equals("0")) {
				if (findViewById(R.id.adLayout) != null) {
					final View layout = findViewById(R.id.adLayout);
					layout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
