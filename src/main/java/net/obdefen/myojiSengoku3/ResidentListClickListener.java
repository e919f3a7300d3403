/*
 * Pages the resident list 100 rows at a time: mode 0 moves forward and any other mode moves back.
 * Each move updates the activity's currentPage and the enabled state of the buttons. It then
 * redraws the list through its adapter, scrolls to the top and writes the page number into the
 * title.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public final class ResidentListClickListener implements View.OnClickListener {

	public final int mode;
	public final ResidentListActivity activity;

	public ResidentListClickListener(ResidentListActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch(this.mode) {

			case 0: // 次のページボタンがクリックされたときの処理
				ResidentListActivity a = this.activity;
				// ボタンの取得
				Button nextBtn = a.findViewById(R.id.button_next_page);
				Button previousBtn = a.findViewById(R.id.button_prev_page);

				//// ページ数を１増やす
				a.currentPage = a.currentPage + 1;

				//// 前のボタンを押せるよう指定する
				previousBtn.setEnabled(true);

				//// 次のボタンを押せない状態にする
				//// 今のページ数 × 100が、データの記録数を超えたら、次のボタンを押せないようにする
                if (a.residents.size() <= 100 * a.currentPage) {
                    // Example: with 250 residents, moving to page 2 checks 250 <= 200, which is
                    // false, so next stays enabled; moving to page 3 checks 250 <= 300 and
                    // disables it.
                    nextBtn.setEnabled(false);
                }

				//// リストビューへの反映
				//// リストビューの宣言
				ListView mainListView = a.findViewById(R.id.list);
				//// 再読み込み
				((BaseAdapter) mainListView.getAdapter()).notifyDataSetChanged();
				//// スクロール位置の初期化
				mainListView.scrollTo(0, 0);

				// The list's adapter must be a BaseAdapter for the redraw cast above to succeed;
				// the title then shows the new page, for example P.3.
				TextView txtTitle = a.findViewById(R.id.textview_title);
				txtTitle.setText("村人一覧(P." + a.currentPage + ") ※家をタップしてみて");
				break;

			// Going back from page 1 changes nothing. From any higher page next is always
			// re-enabled, because a later page exists once the current one is above 1.
			default: // 前のページボタンがクリックされたときの処理
				ResidentListActivity b = this.activity;
				Button nextBtn0 = b.findViewById(R.id.button_next_page);
				Button previousBtn0 = b.findViewById(R.id.button_prev_page);

				//// ページ数が１の場合は何もしない
				if (b.currentPage != 1) {

					//// ページ数を１減らす
					b.currentPage = b.currentPage - 1;

					//// ページ数が1になった場合は、前のボタンを押せない状態にする
					if (b.currentPage == 1) previousBtn0.setEnabled(false);

					//// ページ数が1以上で、次のボタンが押せない状態の場合は押せる状態に設定する
					nextBtn0.setEnabled(true);

					//// リストビューへの反映
					//// リストビューの宣言
					ListView mainListView0 = b.findViewById(R.id.list);
					//// 再読み込み
					((BaseAdapter) mainListView0.getAdapter()).notifyDataSetChanged();
					//// スクロール位置の初期化
					mainListView0.scrollTo(0, 0);

					TextView txtTitle0 = b.findViewById(R.id.textview_title);
					txtTitle0.setText("村人一覧(P." + b.currentPage + ") ※家をタップしてみて");
				}
				break;

		}
	}
}
