/*
 * Handles taps on the bulletin board screen, with the index given at construction choosing the
 * action. Indexes 0 to 2 rerun the search with the text in searchWords at the current, next or
 * previous page. Index 3 opens the post-type choice, 4 leaves for HowToUseActivity, and any other
 * index shows the charge notice.
 */
package net.obdefen.myojiSengoku3;

import dialog.MessageDialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

// 掲示板画面UI
public final class BbsClickListener implements View.OnClickListener {
	/**
	 * Set by whoever builds the listener; any value above 4 falls to the default branch.
	 */
	public final int index;
	public final BbsActivity activity;

	public BbsClickListener(BbsActivity activity, int flag) {
		this.index = flag;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				EditText searchWords = activity.findViewById(R.id.searchWords);
				String word = searchWords.getText().toString();
				activity.searchPosts(activity.page, word);
				break;
			}
			// Pages forward only after topics has been loaded: categoryBtn2 is re-enabled and page
			// + 1 is requested, so page 3 becomes 4.
			case 1: {
				// スレが読み込まれている場合
				if (activity.topics != null) {
					((Button) activity.findViewById(R.id.categoryBtn2)).setEnabled(true);
					EditText searchWords = activity.findViewById(R.id.searchWords);
					String word = searchWords.getText().toString();

					activity.searchPosts(activity.page + 1, word);
				}
				break;
			}
			case 2: {
				// Page 1 is the floor: from page 2 this requests page 1, and from page 1 nothing
				// happens.
				if (activity.page> 1) {
					((Button) activity.findViewById(R.id.categoryBtn1)).setEnabled(true);
					EditText searchWords = activity.findViewById(R.id.searchWords);
					String word = searchWords.getText().toString();

					activity.searchPosts(activity.page - 1, word);
				}
				break;
			}
			// 投稿種類選択
			case 3: {
				ChoiceDialogBuilder builder = new ChoiceDialogBuilder(activity);
				builder.title = "掲示板";
				builder.requestCode = 111;
				builder.items = new String[]{
						"アイテムやその他要望",
						"質問の投稿",
						"自分の村の状況などを投稿",
						"不具合報告"};
				builder.cancelText = "キャンセル";
				builder.show();
				break;
			}
			case 4: {
				Intent intent;
				intent = new Intent(activity, net.obdefen.myojiSengoku3.HowToUseActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			default:
				MessageDialog dialog = new MessageDialog(activity);
				dialog.title = "チャージについて";
				dialog.message = "チャージが反映されないなどございましたら、「お問い合わせ」からご連絡ください。";
				dialog.requestCode = 104;
				dialog.positiveText = "お問い合わせ";
				dialog.negativeText = "キャンセル";
				dialog.show();
		}
	}
}
