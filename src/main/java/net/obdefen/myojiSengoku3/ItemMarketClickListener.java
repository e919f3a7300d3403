/*
 * Drives paging and sorting of the item market list. Each instance is built with a mode: 0 and 1
 * step the page forward and back, 2 to 6 switch the sort tab, and any other mode opens a sort
 * choice dialog. Every branch that changes the list writes the activity's pageNumber and order
 * fields first and then calls loadItems, so the reload runs after the new state is in place.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.Button;

public final class ItemMarketClickListener implements View.OnClickListener {

	public final int mode;
	public final ItemMarketActivity activity;

	public ItemMarketClickListener(ItemMarketActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch(this.mode) {

			case 0: // 次のページボタンがクリックされたときの処理
				// Moving forward always enables previous, since the new page is at least 2.
				ItemMarketActivity a = this.activity;
				Button nextBtn = a.findViewById(R.id.dangoButton);
				Button previousBtn = a.findViewById(R.id.genreButton);

				//// ページ数を１増やす
				a.pageNumber = a.pageNumber + 1;

				//// 前のボタンを押せる状態に設定する
				previousBtn.setEnabled(true);

				//リストを読み込み
				a.loadItems();
				break;

			// Example: on page 2 a click moves to page 1, disables previous, enables next and
			// reloads; on page 1 the click does nothing at all, not even a reload.
			case 1: // 前のページボタンがクリックされたときの処理
				ItemMarketActivity b = this.activity;
				Button nextBtn0 = b.findViewById(R.id.dangoButton);
				Button previousBtn0 = b.findViewById(R.id.genreButton);

				//// ページ数が１の場合は何もしない
				if (b.pageNumber != 1) {

					//// ページ数を１減らす
					b.pageNumber = b.pageNumber - 1;

					//// ページ数が1になった場合は、前のボタンを押せない状態にする
					if (b.pageNumber == 1) previousBtn0.setEnabled(false);

					//// ページ数が1以上で、次のボタンが押せない状態の場合は押せる状態に設定する
					nextBtn0.setEnabled(true);

					//// リストビューへの反映
					b.loadItems();
				}
				break;

			// Every sort tab resets to page 1 before reloading, so a new order starts from its
			// first page. The tabs set order to "0", "1", "2", "4" and "5".
			case 2:
                // 新しい順
                ItemMarketActivity c = this.activity;
				// ページ数を変更する
				c.pageNumber = 1;
				// ソート順変更
                c.order = "0";
				//リストを読み込み
				c.loadItems();
				// 選択された時に背景色が変わる
                c.selectTab((Button) view);
				break;

			// As in the newest-first tab, selectTab casts the clicked view to Button, so modes 2
			// to 6 must be attached only to Buttons or the cast throws.
			case 3:
                // 価格順
                ItemMarketActivity d = this.activity;
				// ページ数を変更する
                d.pageNumber = 1;
				// ソート順変更
                d.order = "1";
				//リストを読み込み
                d.loadItems();
				// 選択された時に背景色が変わる
                d.selectTab((Button) view);
				break;

			case 4:
                // 種類順
                ItemMarketActivity e = this.activity;
				// ページ数を変更する	
                e.pageNumber = 1;
				// ソート順変更
                e.order = "2";
				//リストを読み込み
                e.loadItems();
				// 選択された時に背景色が変わる
                e.selectTab((Button) view);
				break;

			case 5:
                ItemMarketActivity f = this.activity;
                // ページ数を変更する	
                f.pageNumber = 1;
                // ソート順変更
                f.order = "4";
                //リストを読み込み
                f.loadItems();
                // 選択された時に背景色が変わる
                f.selectTab((Button) view);
                break;

			case 6:
                ItemMarketActivity g = this.activity;
                // ページ数を変更する	
                g.pageNumber = 1;
                // ソート順変更
                g.order = "5";
                //リストを読み込み
                g.loadItems();
                // 選択された時に背景色が変わる
                g.selectTab((Button) view);
                break;

			// Any mode above 6 or below 0 opens a single-choice dialog with three entries and
			// request code 111; nothing is reloaded and the page is not reset here.
			default:
				// ソートオプションクリック
				// ダイアログを作成
				ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(this.activity);
				// タイトルをセット
				choiceDialogBuilder.title = "並び替え";
				// 選択イベントのリクエストコード指定
				choiceDialogBuilder.requestCode = 111;
				// 一覧
				choiceDialogBuilder.items = new String[]{"新しい順", "価格順", "種類順"};
				// キャンセルボタンテキスト
				choiceDialogBuilder.cancelText = "キャンセル";
				// ダイアログ表示
				choiceDialogBuilder.show();
				break;
		}
	}
}
