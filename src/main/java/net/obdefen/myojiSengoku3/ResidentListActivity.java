/*
 * Shows the village's households as a paged list and answers the per-household menu. onCreate
 * inflates the list screen into the wrapper layout, opens both databases, loads resident summaries
 * from the Sengoku3 database and wires the page buttons, list adapter, item click handler and the
 * footer menu listeners. When a menu dialog returns with request code 111, onDialogItemSelected
 * reads the household name from the result bundle. Depending on the item number, it then either
 * queries the database and shows a list dialog, or starts a companion app. If that app is not
 * installed, it shows an install prompt instead.
 */
package net.obdefen.myojiSengoku3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ResidentListActivity extends SeasonBaseActivity {
	/**
	 * 1-based page number; onCreate sets it back to 1 before writing it into the title.
	 */
	public int currentPage = 1;
	public Sengoku3Database sengokuDatabase;
	public GameDatabase gameDatabase;
	/**
	 * Raw list of resident summary rows; its size is printed as the number of household kinds and
	 * decides whether the next-page button starts enabled.
	 */
	public ArrayList residents;

	/**
	 * Both page buttons use the same listener class, told apart by the second argument: 0 is wired
	 * to next page and 1 to previous page.
	 */
	public final ResidentListClickListener nextListener = new ResidentListClickListener(this, 0);
	public final ResidentListClickListener prevListener = new ResidentListClickListener(this, 1);

	@Override
	public final void onCancelled(int resultCode) {
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The screen body is inflated on its own and the font is applied to that tree before it is
		// added into the wrapper layout's frame.
		setContentView(R.layout.wrapper_activity);
		FrameLayout bodyArea = this.findViewById(R.id.wrapper_view);
		LayoutInflater inflater = (LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentRoot = inflater.inflate(R.layout.activity_resident_list, (ViewGroup)null);
		this.applyFont(contentRoot);
		bodyArea.addView(contentRoot);
		this.getResources().getAssets();
		// Each database is fetched as a shared instance and opened for reading before the queries
		// below run against it.
		this.gameDatabase = GameDatabase.getInstance((Context)this);
		this.gameDatabase.getReadableDatabase();
		this.getResources().getAssets();
		this.sengokuDatabase = Sengoku3Database.getInstance((Context)this);
		this.sengokuDatabase.getReadableDatabase();
		this.residents = this.sengokuDatabase.getResidentSummaries();
		Button nextButton = contentRoot.findViewById(R.id.button_next_page);
		// The cutoff is 100 rows: with exactly 100 summaries next page stays disabled, with 101 it
		// is enabled.
		if(this.residents.size() <= 100) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

		this.getSharedPreferences(this.getText(R.string.package_base).toString(), Context.MODE_PRIVATE);
		ListView listView = contentRoot.findViewById(R.id.list);
		listView.setAdapter(new app.click.ItemListAdapter(this, inflater, 5));
		listView.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 10));
		this.currentPage = 1;
		TextView pageText = contentRoot.findViewById(R.id.textview_title);
		// currentPage is set to 1 just above, so the title always opens on P.1.
		pageText.setText("村人一覧(P." + this.currentPage + ") ※家をタップしてみて");
		int population = this.sengokuDatabase.getTotalPopulation();
		StringBuilder info = new StringBuilder();
		TextView infoText = contentRoot.findViewById(R.id.textview_personal_info);
		// Population comes from a separate total, while the household count is the number of
		// summary rows, so 3 rows holding 12 people read 人口:12人 家の種類:3.
		info.append("人口:").append(population).append("人 家の種類:").append(this.residents.size());
		infoText.setText(info.toString());
		nextButton = contentRoot.findViewById(R.id.button_next_page);
		nextButton.setOnClickListener(this.nextListener);
		Button prevButton = contentRoot.findViewById(R.id.button_prev_page);
		prevButton.setOnClickListener(this.prevListener);
		// The footer menu buttons reuse click listeners inherited from the base activity.
		this.findViewById(R.id.seiyakBtn).setOnClickListener(this.menuClickListener5);
		this.findViewById(R.id.toriatukai).setOnClickListener(this.menuClickListener9);
		this.findViewById(R.id.tokushou).setOnClickListener(this.menuClickListener6);
		this.findViewById(R.id.toriatukai2).setOnClickListener(this.menuClickListener7);
		this.findViewById(R.id.shiharaihouhou).setOnClickListener(this.menuClickListener8);
		this.findViewById(R.id.kiyaku).setOnClickListener(this.menuClickListener1);
	}

	@Override
	public final void onDialogShown() {
	}

	@Override
	public final void onDialogItemSelected(int requestCode, int itemNo, Bundle result) {
		super.onDialogItemSelected(requestCode, itemNo, result);
		// Only request code 111 is handled here, after the superclass has seen every code; the
		// bundle entry "m" must be a map with a "myoji" key, or the toString calls below throw.
		if(requestCode == 111) {
			HashMap map = (HashMap)result.get("m");
			ArrayList nameList;
			if(itemNo == 0) {
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				float density = metrics.density;
				String name = map.get("myoji").toString();
				nameList = new ArrayList();
				SQLiteDatabase database = this.sengokuDatabase.getReadableDatabase();
				Cursor cursor = null;
				try {
					// The household name is passed as a bound argument; rows come back oldest
					// comming_date first and each is copied into a map keyed by column name.
					cursor = database.rawQuery("SELECT myoji, population, comming_kind, resident_kind, own_flg, comming_date FROM resident WHERE myoji = ? ORDER BY comming_date ", new String[]{name});
					while(cursor.moveToNext()) {
						HashMap record = new HashMap();
						record.put("myoji", cursor.getString(0));
						record.put("population", cursor.getInt(1));
						record.put("comming_kind", cursor.getString(2));
						record.put("resident_kind", cursor.getString(3));
						record.put("own_flg", cursor.getString(4));
						record.put("comming_date", cursor.getDouble(5));
						nameList.add(record);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				} finally {
					if(cursor != null) {
						cursor.close();
					}
				}

				// The list dialog uses the rank-list layout, titled with the household name plus
				// 家の構成.
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog_rank_list);
				TextView floatDialog = dialog.findViewById(R.id.tvListTitle);
				floatDialog.setText(map.get("myoji").toString() + "家の構成");
				ListView componentsListView = dialog.findViewById(R.id.list);
				Resources resources2 = this.getResources();
				componentsListView.setDividerHeight((int) (x1_2.c(resources2, R.drawable.list_divider, null, componentsListView, density, 2.0F)));
				LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
				// The adapter receives the resident maps with mode 0; the child-name list below
				// passes mode 1.
				componentsListView.setAdapter(new AutographAdapter(inflater, nameList, 0));
				View recordButton = dialog.findViewById(R.id.closeButton);
				recordButton.setOnClickListener(new ActionClickListener2(this, 4, dialog));
				x1_2.k(0, dialog.getWindow(), dialog);
			} else if(itemNo == 1) {
				String icons = map.get("myoji").toString();
				PackageManager manager = this.getPackageManager();

				try {
					// getApplicationInfo acts as the install check: it throws
					// NameNotFoundException when the package is absent, which skips startActivity
					// and shows the install prompt.
					manager.getApplicationInfo("net.obdefen.myojiAndroid", 0);
					Intent intent = new Intent();
					intent.setFlags(402653184);
					// With a non-empty name, the search result screen opens directly for that name
					// with eval false; otherwise the app's normal launch intent is used.
					if(icons != null && icons.length() != 0) {
						intent.setClassName("net.obdefen.myojiAndroid", "net.obdefen.myojiAndroid.SearchResultActivity");
						intent.putExtra("myojiKanji", icons);
						intent.putExtra("eval", false);
					} else {
						intent = manager.getLaunchIntentForPackage("net.obdefen.myojiAndroid");
					}

					this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException exception) {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
					builder.setTitle(R.string.resident_myoji_app_title);
					builder.setMessage(R.string.resident_myoji_app_message);
					// The integer handed to MarketLinkClickListener differs per companion app: 2
					// here, 4 for the family tree, 0 for the shrine, 1 for the temple and 3 for
					// the chemistry app.
					builder.setPositiveButton(R.string.action_install, new MarketLinkClickListener(this, 2));
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else if(itemNo == 2) {
				try {
					this.getPackageManager().getApplicationInfo("net.obdefen.myojiFamilyTree", 0);
					Intent intent = new Intent();
					// This app is opened at a named TopActivity instead of through its launch
					// intent.
					intent.setClassName("net.obdefen.myojiFamilyTree", "net.obdefen.myojiFamilyTree.TopActivity");
					intent.setFlags(402653184);
					this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException exception) {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
					builder.setTitle(R.string.resident_family_tree_app_title);
					builder.setMessage(R.string.resident_family_tree_app_message);
					builder.setPositiveButton(R.string.action_install, new MarketLinkClickListener(this, 4));
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else if(itemNo == 3) {
				PackageManager manager = this.getPackageManager();

				try {
					manager.getApplicationInfo("net.jinja_bukkaku.jinja", 0);
					// The shrine and temple apps are started through their launch intents rather
					// than a named activity.
					Intent intent = manager.getLaunchIntentForPackage("net.jinja_bukkaku.jinja");
					intent.setFlags(402653184);
					this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException exception) {
					// Unlike the other prompts, this builder and the temple one use the activity's
					// own theme, not AlertDialogCustom.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.resident_shrine_app_title);
					builder.setMessage(R.string.resident_shrine_app_message);
					builder.setPositiveButton(R.string.action_install, new MarketLinkClickListener(this, 0));
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else if(itemNo == 4) {
				PackageManager manager = this.getPackageManager();

				try {
					manager.getApplicationInfo("net.jinja_bukkaku.otera", 0);
					Intent intent = manager.getLaunchIntentForPackage("net.jinja_bukkaku.otera");
					intent.setFlags(402653184);
					this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException exception) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.resident_temple_app_title);
					builder.setMessage(R.string.resident_temple_app_message);
					builder.setPositiveButton(R.string.action_install, new MarketLinkClickListener(this, 1));
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else if(itemNo == 5) {
				try {
					this.getPackageManager().getApplicationInfo("net.obdefen.myojiChemistry", 0);
					Intent intent = new Intent();
					intent.setClassName("net.obdefen.myojiChemistry", "net.obdefen.myojiChemistry.TopActivity");
					intent.setFlags(402653184);
					this.startActivity(intent);
				} catch (PackageManager.NameNotFoundException exception) {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
					builder.setTitle(R.string.resident_chemistry_app_title);
					builder.setMessage(R.string.resident_chemistry_app_message);
					builder.setPositiveButton(R.string.action_install, new MarketLinkClickListener(this, 3));
					builder.setNegativeButton(R.string.cancel, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else if(itemNo == 6) {
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				float density = metrics.density;
				nameList = new ArrayList();
				SQLiteDatabase database = this.sengokuDatabase.getReadableDatabase();
				Cursor cursor = null;
				try {
					// Reads every named child, oldest birth_date first; birth_date is read as a
					// long, unlike the resident query's double.
					cursor = database.rawQuery("SELECT namae,birth_date FROM childName ORDER BY birth_date ASC ", new String[0]);
					while(cursor.moveToNext()) {
						HashMap record = new HashMap();
						record.put("namae", cursor.getString(0));
						record.put("birth_date", cursor.getLong(1));
						nameList.add(record);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				} finally {
					if(cursor != null) {
						cursor.close();
					}
				}

				// An empty result shows a message dialog with request code 100 instead of opening
				// an empty list.
				if(nameList.isEmpty()) {
					MessageDialog append = new MessageDialog(this);
					append.title = "子どもの名前一覧";
					append.message = "まだ名前をつけた子どもがいません";
					append.requestCode = 100;
					append.positiveText = "OK";
					append.show();
				} else {
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.dialog_rank_list);
					TextView floatDialog = dialog.findViewById(R.id.tvListTitle);
					floatDialog.setText("子どもの名前");
					ListView componentsListView = dialog.findViewById(R.id.list);
					Resources resources2 = this.getResources();

					componentsListView.setDividerHeight((int) (x1_2.c(resources2, R.drawable.list_divider, null, componentsListView, density, 2.0F)));
					LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
					componentsListView.setAdapter(new AutographAdapter(inflater, nameList, 1));
					View recordButton = dialog.findViewById(R.id.closeButton);
					// Here the close button dismisses through DismissDialogListener, while the
					// resident dialog uses ActionClickListener2.
					recordButton.setOnClickListener(new DismissDialogListener(dialog, 12));
					x1_2.k(0, dialog.getWindow(), dialog);
				}
			}
		}

	}
}
