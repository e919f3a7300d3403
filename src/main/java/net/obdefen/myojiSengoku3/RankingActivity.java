/*
 * Ranking screen: inflates its layout into the shared wrapper and wires 17 category buttons, next
 * and previous, and two scroll arrows to listeners that hold this activity. It then triggers the
 * first load by clicking the first category in code. loadRankings starts a BackgroundTask with
 * mode 10 and loadCategoryCounts a NetworkTask, and both run on the thread-pool executor.
 * selectedCategoryButton tracks the one selected category.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * ランキング画面。17のカテゴリ(currentPage、サーバーのkind)を100件ずつ5タブ(currentTab、サーバーのpage)で表示し、
 * 自分の順位をタイトルに付ける。行をタップすると RankingDetailActivity を開く。
 */
public class RankingActivity extends SeasonBaseActivity {

	public ArrayList items = new ArrayList();
	public int currentPage = 1;
	public int currentTab = 1;
	public View topAdView;
	public View middleAdView;
	public View bottomAdView;
	public GameDatabase dbHelper;
	public ProgressDialogFragment consentHelper;
	public Button selectedCategoryButton;

	private static final int[] CATEGORY_BUTTONS = {
			R.id.rankingCategory0, R.id.rankingCategory1, R.id.rankingCategory2, R.id.rankingCategory3,
			R.id.rankingCategory4, R.id.rankingCategory5, R.id.rankingCategory6, R.id.rankingCategory7,
			R.id.rankingCategory8, R.id.rankingCategory9, R.id.rankingCategory10, R.id.rankingCategory11,
			R.id.rankingCategory12, R.id.rankingCategory13, R.id.rankingCategory14, R.id.rankingCategory15,
			R.id.rankingCategory16 };

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrapper_activity);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.wrapper_view);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_ranking, null);
		// The font is applied to the inflated tree before it is attached.
		applyFont(rootView);
		frameLayout.addView(rootView);

		dbHelper = GameDatabase.getInstance(this);

		for (int i = 0; i < CATEGORY_BUTTONS.length; i++) {
			// Index i, 0 to 16, is the listener's mode; 17 and 18 below are next and previous.
			rootView.findViewById(CATEGORY_BUTTONS[i]).setOnClickListener(new RankingSortListener(this, i));
		}
		rootView.findViewById(R.id.rankingNextButton).setOnClickListener(new RankingSortListener(this, 17));
		rootView.findViewById(R.id.rankingPrevButton).setOnClickListener(new RankingSortListener(this, 18));
		// The arrows get rootView along with 0 for left and 1 for right.
		rootView.findViewById(R.id.rankingCategoryLeft).setOnClickListener(new HorizontalScrollClickListener(this, rootView, 0));
		rootView.findViewById(R.id.rankingCategoryRight).setOnClickListener(new HorizontalScrollClickListener(this, rootView, 1));

		// Looked up on the activity, which searches the wrapper and the added rootView; each uses
		// a listener field from the base class.
		findViewById(R.id.seiyakBtn).setOnClickListener(menuClickListener5);
		findViewById(R.id.toriatukai).setOnClickListener(menuClickListener9);
		findViewById(R.id.tokushou).setOnClickListener(menuClickListener6);
		findViewById(R.id.toriatukai2).setOnClickListener(menuClickListener7);
		findViewById(R.id.shiharaihouhou).setOnClickListener(menuClickListener8);
		findViewById(R.id.kiyaku).setOnClickListener(menuClickListener1);

		// 最初は村人数ランキングの1ページ目
		new RankingSortListener(this, 0).onClick(rootView.findViewById(CATEGORY_BUTTONS[0]));
	}

	/** 押されたカテゴリボタンだけを選択状態にする */
	public final void selectCategoryButton(Button button) {
		// Null before the first selection, so nothing is cleared then.
		if (selectedCategoryButton != null) {
			selectedCategoryButton.setSelected(false);
		}
		button.setSelected(true);
		selectedCategoryButton = button;
	}

	/** 現在のカテゴリ・タブのランキングを取得する */
	public final void loadRankings() {
		// THREAD_POOL_EXECUTOR lets this run alongside the count task instead of queueing behind
		// it on the serial default executor.
		new BackgroundTask(this, 10).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/** 現在のカテゴリでの自分の順位を取得してタイトルに付ける */
	public final void loadCategoryCounts() {
		new NetworkTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
