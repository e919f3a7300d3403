/*
 * Finishes background work on the main thread. The handler never reads the message's contents; it
 * picks a branch by mode and casts owner to the screen that mode expects. Modes 6, 8 and 10 check
 * that their fragment is still shown, add a hidden FortuneView and start ScreenTask. Modes 7 and 9
 * list kamon search results through showKamonList. Modes 11 and 12 save form data after a server
 * reply and report the outcome with MessageDialog. Any other mode does nothing.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasks.ScreenTask;
import com.squareup.picasso.Picasso;
import common.FragmentRef;

import java.util.ArrayList;
import java.util.Map;

import dialog.MessageDialog;

/**
 * バックグラウンド処理の終わりを画面のメインスレッドで仕上げる。owner は処理を始めた画面、
 * mode はその処理の種類。
 */
public final class MessageHandler extends Handler {
	public final Object owner;
	public final int mode;

	public MessageHandler(Object owner, int mode) {
		// Binding to the main looper makes handleMessage run on the UI thread whichever thread
		// sends the message, so the branches may touch views.
		super(Looper.getMainLooper());
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void handleMessage(Message msg) {
		// owner must be of the type the chosen case casts to, or the cast throws.
		switch (mode) {
			case 6: {
				// 家紋御守: 家紋画像を取得した後、御守を描いて保存処理（3秒後に画像を保存）を始める
				KamonCreateFragment fragment = (KamonCreateFragment) owner;
				// If the fragment has been detached, stop here so no view is added to a layout
				// that no longer exists.
				if (!isShown(fragment, fragment.progressDialog)) {
					return;
				}
				// Only this failure path dismisses the progress dialog; on success it is not
				// dismissed here.
				if (fragment.kamonBitmap == null) {
					fragment.progressDialog.dismiss();
					new AlertDialog.Builder(fragment.getActivity()).setTitle("お知らせ").setMessage("家紋の画像を取得できませんでした。再度お試しください。").setPositiveButton("OK", null).show();
					return;
				}
				fragment.captureView = new FortuneView(fragment, fragment.getActivity());
				addOmamoriView(fragment.getView(), fragment.captureView);
				// Each creation screen passes its own ScreenTask mode: 2 here, 3 for
				// OmamoriFragment and 5 for BushoImageFragment.
				new ScreenTask(new FragmentRef(fragment), 2).execute();
				return;
			}
			case 7: {
				// 登録画面の家紋検索: 結果を並べ、選んだ家紋を数値の kamonId と kamonName で返す
				KamonSearchActivity activity = (KamonSearchActivity) owner;
				// A null responseBody is passed on as a null list, which showKamonList treats as a
				// failed request.
				ArrayList list = activity.responseBody == null ? null : activity.parseKamonList(activity.responseBody);
				// button_all is passed as the previous-page button and button_back as the
				// next-page button; true selects the numeric-id result.
				showKamonList(activity, activity.progressDialog, list, true, activity.page, activity.findViewById(R.id.button_all), activity.findViewById(R.id.button_back));
				return;
			}
			case 8: {
				// 名字御守: 御守を描いて保存処理を始める
				OmamoriFragment fragment = (OmamoriFragment) owner;
				if (!isShown(fragment, fragment.progressDialog)) {
					return;
				}
				fragment.captureView = new FortuneView(fragment, fragment.getActivity());
				addOmamoriView(fragment.getView(), fragment.captureView);
				new ScreenTask(new FragmentRef(fragment), 3).execute();
				return;
			}
			case 9: {
				// 御守の家紋検索: 結果を並べ、選んだ家紋を文字列の kamonId と画像の URL（image）で返す
				OmamoriKamonSearchActivity activity = (OmamoriKamonSearchActivity) owner;
				ArrayList list = activity.responseBody == null ? null : activity.parseKamonList(activity.responseBody);
				// Here genreButton acts as the previous-page button and ok_button as the next-page
				// button.
				showKamonList(activity, activity.progressDialog, list, false, activity.page, activity.findViewById(R.id.genreButton), activity.findViewById(R.id.ok_button));
				return;
			}
			case 10: {
				// 武将御守: 武将画像を読み込んだ後、御守を描いて保存処理を始める
				BushoImageFragment fragment = (BushoImageFragment) owner;
				if (!isShown(fragment, fragment.progressDialog)) {
					return;
				}
				fragment.captureView = new FortuneView(fragment, fragment.getActivity());
				addOmamoriView(fragment.getView(), fragment.captureView);
				new ScreenTask(new FragmentRef(fragment), 5).execute();
				return;
			}
			case 11: {
				// マイページ更新の応答: ニックネームと伴侶の名前を保存して完了のダイアログ 101 を出す(閉じると画面を終える)
				UserMyPageActivity activity = (UserMyPageActivity) owner;
				if (activity.listener != null) {
					activity.listener.dismiss();
				}
				MessageDialog dialog = new MessageDialog(activity);
				String response = activity.responseText;
				// A null, empty or "fail" reply counts as failure and shows dialog 100 without
				// saving anything; any other text is taken as success.
				if (response == null || response.length() == 0 || response.equals("fail")) {
					dialog.title = "お知らせ";
					dialog.message = "更新できませんでした。電波の良い所で再度お試しください。";
					dialog.requestCode = 100;
					dialog.positiveText = "OK";
					dialog.show();
					return;
				}
				// commit writes the preferences synchronously, so the nickname is stored before
				// the completion dialog appears.
				activity.prefsEditor.putString("nickname", activity.nickname);
				activity.prefsEditor.commit();
				activity.settingsStore.saveDefault("spouseName", activity.myojiName);
				dialog.title = "更新完了";
				dialog.message = "マイページを更新しました。";
				dialog.requestCode = 101;
				dialog.positiveText = "OK";
				dialog.show();
				return;
			}
			case 12: {
				// 利用者登録の応答: 登録内容を保存して完了のダイアログ 101 を出す
				UserRegistActivity activity = (UserRegistActivity) owner;
				if (activity.listener != null) {
					activity.listener.dismiss();
				}
				MessageDialog dialog = new MessageDialog(activity);
				String response = activity.responseText;
				if (response == null || response.length() == 0 || response.equals("fail")) {
					dialog.title = "お知らせ";
					dialog.message = "登録できませんでした。電波の良い所で再度お試しください。";
					dialog.requestCode = 100;
					dialog.positiveText = "OK";
					dialog.show();
					return;
				}
				// This is parsed before any save, so a non-numeric country throws before the
				// preferences or the database change.
				int countryId = Integer.parseInt(activity.country);
				activity.prefsEditor.putString("uuid", activity.uuid);
				activity.prefsEditor.putString("myoji", activity.myoji);
				activity.prefsEditor.putString("nickname", activity.nickname);
				activity.prefsEditor.putInt("country", countryId);
				activity.prefsEditor.commit();
				Sengoku3Database db = activity.settingsStore;
				db.saveDefault("ownSex", activity.ownSex);
				db.saveDefault("ownKind", activity.ownKind);
				db.saveDefault("spouseName", activity.familyName);
				db.saveDefault("spouseSex", activity.spouseSex);
				db.saveDefault("spouseKind", activity.spouseKind);
				db.saveDefault("kamonId", Integer.toString(activity.kamonId));
				// 自分の国（種別 "1"）。日本地図はここから攻められる国を探す
				java.util.HashMap home = activity.dbHelper.getCountry(countryId);
				// The name and area come from the country row looked up by the same id, with area
				// parsed from its string form.
				db.saveCountry(home.get("head_name").toString(), countryId, "1", Integer.parseInt(home.get("area").toString()));
				dialog.title = "登録完了";
				dialog.message = activity.myoji + "村の登録が完了しました。";
				dialog.requestCode = 101;
				dialog.positiveText = "OK";
				dialog.show();
				return;
			}
			default:
				return;
		}
	}

	// 作成画面がまだ表示中か。離れた後なら進行ダイアログだけ閉じる
	private static boolean isShown(androidx.fragment.app.Fragment fragment, ProgressDialog progressDialog) {
		// Shown means added to an activity with a created view; both are needed before getView can
		// be used.
		if (fragment.isAdded() && fragment.getView() != null) {
			return true;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return false;
	}

	// 作成画面の描画欄に御守を置く。保存処理が見える状態にするまで隠しておく
	private static void addOmamoriView(View root, FortuneView view) {
		view.setVisibility(View.INVISIBLE);
		((ViewGroup) root.findViewById(R.id.omamori_canvas)).addView(view, 0);
	}

	// 家紋検索の結果（null は通信失敗）を一覧に並べる。行を押すとその家紋を検索元へ返して閉じる。
	// 前のページは2ページ目から、次のページは結果がある間だけ押せる
	private static void showKamonList(final Activity activity, ProgressDialog progressDialog, ArrayList list, final boolean registration, String page, View prevButton, View nextButton) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Page "1" disables the previous button and page "2" enables it; page must be a numeric
		// string.
		prevButton.setEnabled(Integer.parseInt(page) > 1);
		// An empty list disables next but shows no alert and falls through to clear the rows,
		// whereas a null list returns early and leaves the old rows in place.
		nextButton.setEnabled(list != null && !list.isEmpty());
		if (list == null) {
			new AlertDialog.Builder(activity).setTitle("お知らせ").setMessage("読み込みできませんでした。再度お試しください。").setPositiveButton("OK", null).show();
			return;
		}
		LinearLayout resultList = (LinearLayout) activity.findViewById(R.id.kamon_result_list);
		// Clearing first makes each page replace the previous one instead of adding to it.
		resultList.removeAllViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		for (Object item : list) {
			final Map row = (Map) item;
			final String kamonId = row.get("kamonId").toString();
			final String kamonName = row.get("kamonName").toString();
			// The thumbnail URL is built from the server_name string and the id, so id 12 gives
			// /images/kamon/12.png on that host.
			final String image = "https://" + activity.getText(R.string.server_name) + "/images/kamon/" + kamonId + ".png";
			View rowView = inflater.inflate(R.layout.kamon_search_row, resultList, false);
			Picasso.get().load(image).fit().centerInside().into((ImageView) rowView.findViewById(R.id.kamon_row_image));
			((TextView) rowView.findViewById(R.id.kamon_row_name)).setText(kamonName);
			((TextView) rowView.findViewById(R.id.kamon_row_famous)).setText(row.get("famous").toString());
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Registration callers get an int kamonId plus the name; other callers get the
					// id as a string plus the image URL, so a non-numeric id fails only on the
					// registration path.
					if (registration) {
						intent.putExtra("kamonId", Integer.parseInt(kamonId));
						intent.putExtra("kamonName", kamonName);
					} else {
						intent.putExtra("kamonId", kamonId);
						intent.putExtra("image", image);
					}
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			});
			resultList.addView(rowView);
		}
	}
}
