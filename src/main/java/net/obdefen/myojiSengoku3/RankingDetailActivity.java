/*
 * Shows one ranking entry passed as the serializable "rankingMap" extra. It fills the stat labels,
 * loads the user's map page in a WebView, wires four buttons to RankingDetailClickListener modes 0
 * to 3, and starts a VillageLikeTask for the user. Dialog results arrive in onResult, and
 * cancellations do nothing.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.text.NumberFormat;
import java.util.Map;

import app.click.DialogResultListener;

/**
 * ランキングの1行(rankingMap)の村を表示する。いいね(VillageLikeTask)、通報ページ、閉じる、名字アプリへのリンク。
 */
public class RankingDetailActivity extends AdActivity implements DialogResultListener {

	public Map rankingData;
	public ProgressDialogFragment consentHelper;
	public GameDatabase dbHelper;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_detail);
		applyFont(findViewById(R.id.rankingDetailRoot));
		// The extra must be present; without it rankingData is null and the lookups below throw.
		rankingData = (Map) getIntent().getSerializableExtra("rankingMap");
		dbHelper = GameDatabase.getInstance(this);

		// officeRank 0 means no rank and shows なし instead of a looked-up name.
		int officeRank = x1_2.e("officeRank", rankingData);
		// Stored as level × 100 + percent, so 1234 shows as level 12 and 34%.
		int satisfaction = x1_2.e("satisfaction", rankingData);
		((TextView) findViewById(R.id.title_txt)).setText(rankingData.get("myojiKanji") + "村 (" + rankingData.get("nickname") + "さん)");
		((TextView) findViewById(R.id.population)).setText("村人数" + NumberFormat.getNumberInstance().format(x1_2.e("population", rankingData)));
		((TextView) findViewById(R.id.kanrei)).setText("官位 " + (officeRank != 0 ? dbHelper.getOfficeRankName(officeRank) : "なし"));
		((TextView) findViewById(R.id.ine)).setText(NumberFormat.getNumberInstance().format(Long.parseLong(rankingData.get("points").toString())) + "稲");
		((TextView) findViewById(R.id.myoji_count)).setText("村人の名字" + NumberFormat.getNumberInstance().format(x1_2.e("myojiKinds", rankingData)) + "家");
		((TextView) findViewById(R.id.item_count)).setText("レアアイテム" + NumberFormat.getNumberInstance().format(x1_2.e("itemCounts", rankingData)));
		((TextView) findViewById(R.id.seiatsu_count)).setText("制圧数" + NumberFormat.getNumberInstance().format(x1_2.e("underControl", rankingData)));
		((TextView) findViewById(R.id.satisfaction)).setText("村人の満足度 レベル" + (satisfaction / 100) + " " + (satisfaction % 100) + "%");

		WebView webView = (WebView) findViewById(R.id.webview);
		// Built-in zoom, a wide viewport and overview mode fit the whole page to the view width
		// while still allowing zoom.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// q is minutes since the epoch, so the URL changes once a minute.
		webView.loadUrl(getText(R.string.https).toString() + getText(R.string.server_name) + "/myojiSengoku3Web/userMapsAndroid.htm?userId=" + rankingData.get("userId") + "&q=" + (System.currentTimeMillis() / 60000));

		((Button) findViewById(R.id.detail_button)).setText(rankingData.get("myojiKanji") + "家の詳細");
		// Each button passes its own mode, 0 to 3, to a listener holding this activity.
		findViewById(R.id.report_btn).setOnClickListener(new RankingDetailClickListener(this, 0));
		findViewById(R.id.liked_button).setOnClickListener(new RankingDetailClickListener(this, 1));
		findViewById(R.id.back_btn).setOnClickListener(new RankingDetailClickListener(this, 2));
		findViewById(R.id.detail_button).setOnClickListener(new RankingDetailClickListener(this, 3));

		// Started with this user's id and mode 0 on the thread pool as the screen opens.
		new VillageLikeTask(this, x1_2.e("userId", rankingData), 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public final void onResult(int requestCode, int result, Bundle data) {
		// 名字アプリが入っていないときのダイアログ
		if (requestCode == 102 && result == Activity.RESULT_OK) {
			// Only an OK on request 102 opens the store page; other codes and results are ignored.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.obdefen.myojiAndroid")));
		}
	}

	@Override
	public final void onCancelled(int requestCode) {
	}
}
