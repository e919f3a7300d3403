/*
 * Drives the bulletin-board screen: it inflates the board layout into a wrapper frame, wires five
 * category buttons, a search button and six menu views, then starts a search of page 1 with no
 * words. Searches and other board jobs run as background tasks on the shared thread pool. onResult
 * and onDialogItemSelected branch on request codes. Request 111 picks a follow-up dialog whose own
 * request code (105, 106 or 107) decides what confirming it does: open an inquiry page in a
 * browser, move to the FAQ screen, or move to the posting screen.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import dialog.MessageDialog;

public class BbsActivity extends SeasonBaseActivity {

	/**
	 * Holds the fetched topics as a raw list.
	 */
	public ArrayList topics;
	/**
	 * Page sent with each searchPosts call made by this class, starting at 1.
	 */
	public int page = 1;
	/**
	 * Holds the entry whose "createdUserId" value onResult passes on as the "userId" extra when
	 * request 102 succeeds.
	 */
	public HashMap resultMap;
	
	public ProgressDialogFragment loadingDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrapper_activity); // リソースファイルから読み込むXMLを指定
		
		// The board layout is inflated without a parent, given the font through applyFont, and
		// only then added to the wrapper frame.
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.wrapper_view);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View sengokuLayout = inflater.inflate(R.layout.activity_bbs, null);
        applyFont(sengokuLayout);
		frameLayout.addView(sengokuLayout);

		this.getResources().getAssets();
		// readableデータベースを取得する
		GameDatabase.getInstance(this).getReadableDatabase();
		
		// Resourcesオブジェクトを取得する
		this.getResources().getAssets();
		// readableデータベースを取得する
		Sengoku3Database.getInstance(this).getReadableDatabase();
		
		// Category buttons are looked up in the inflated board layout. The menu views below are
		// found through the activity, which searches the whole content view, wrapper included.
		sengokuLayout.findViewById(R.id.categoryBtn1).setOnClickListener(categoryListener1);
		sengokuLayout.findViewById(R.id.categoryBtn2).setOnClickListener(categoryListener2);
		sengokuLayout.findViewById(R.id.categoryBtn3).setOnClickListener(categoryListener3);
		sengokuLayout.findViewById(R.id.categoryBtn4).setOnClickListener(categoryListener4);
		sengokuLayout.findViewById(R.id.categoryBtn5).setOnClickListener(categoryListener5);
		findViewById(R.id.seiyakBtn).setOnClickListener(menuClickListener5);
		findViewById(R.id.toriatukai).setOnClickListener(menuClickListener9);
		findViewById(R.id.tokushou).setOnClickListener(menuClickListener6);
		findViewById(R.id.toriatukai2).setOnClickListener(menuClickListener7);
		findViewById(R.id.shiharaihouhou).setOnClickListener(menuClickListener8);
		findViewById(R.id.kiyaku).setOnClickListener(menuClickListener1);
        
		// Code 0 marks the search button; the categories use codes 1 to 5 through the listener
		// fields below.
		sengokuLayout.findViewById(R.id.search_btn).setOnClickListener(new BbsClickListener(this, 0));

		// Loads the first page with an empty search string as soon as the screen is built.
		searchPosts(page, "");
    }
	
	/**
	 * Field initializers run while the activity is constructed, before onCreate, so these
	 * listeners already exist when onCreate attaches them.
	 */
	public final BbsClickListener categoryListener1 = new BbsClickListener(this, 1);
	public final BbsClickListener categoryListener2 = new BbsClickListener(this, 2);
	public final BbsClickListener categoryListener3 = new BbsClickListener(this, 3);
	public final BbsClickListener categoryListener4 = new BbsClickListener(this, 4);
	public final BbsClickListener categoryListener5 = new BbsClickListener(this, 5);
	
	@Override
	public final void onDialogShown(){
	}
	
	@Override
	public final void onResult(final int requestCode, final int result, final Bundle data) {
		super.onResult(requestCode, result, data);
		// 101 starts background job 1 for this activity, but only on RESULT_OK.
		if (requestCode == 101) {
			if (result != Activity.RESULT_OK) {
			} else {
				new BackgroundTask((Object) BbsActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		} else if (requestCode == 102) {
			if (result != Activity.RESULT_OK) {
			} else {
				// The "createdUserId" entry of resultMap becomes the int "userId" extra of the
				// village-detail screen.
				int selectedPostIndex = com.google.android.gms.internal.play_billing.x1_2.x(resultMap, "createdUserId");
				Intent intent = new Intent(BbsActivity.this, BbsVillageDetailActivity.class);
	    		
	    		intent.putExtra("userId", selectedPostIndex);
				startActivity(intent);
			}
		} else if (requestCode == 103) {
			// 103 acts on any result code, not just OK: it searches the current page again using
			// the text now in the search box.
			EditText title = (EditText) findViewById(R.id.searchWords);
    		String checkTitle = title.getText().toString();
			    		
			searchPosts(page, checkTitle);
		} else if (requestCode == 104) {
			if (result != Activity.RESULT_OK) {
			} else {
				// 104 and 105 open inquiry pages in a browser as a new task; the two differ only
				// in the page path.
				Uri uri = Uri.parse("https://www2.game-site.example/gameInquiry/main.htm?app=myojiSengoku3&os=Android");
				// インテントの生成
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// フラグを付ける
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
				// アクティビティの起動
				startActivity(i);
			}
		} else if (requestCode == 105) {
			if (result != Activity.RESULT_OK) {
			} else {
				Uri uri = Uri.parse("https://www2.game-site.example/gameInquiryOther/main.htm?app=myojiSengoku3&os=Android");
				// インテントの生成
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// フラグを付ける
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
				// アクティビティの起動
				startActivity(i);
			}
		} else if (requestCode == 106) {
			if (result != Activity.RESULT_OK) {
			} else {
				// 106 and 107 replace this screen. The next activity starts and this one finishes,
				// so Back does not return to the board.
				Intent intent = new Intent(BbsActivity.this, FaqActivity.class);
				startActivity(intent);
	    		finish();
			}
		} else if (requestCode == 107) {
			if (result != Activity.RESULT_OK) {
			} else {
				Intent intent = new Intent(BbsActivity.this, BbsPostActivity.class);
				startActivity(intent);
	    		finish();
			}
		}
	}    
	
	@Override
	public final void onDialogItemSelected(int requestCode, int selected, Bundle data) {
		super.onDialogItemSelected(requestCode, selected, data);
		// Only request 111 is handled. Choice 0 maps to follow-up request 105, 1 to 106 and 2 to
		// 107, so confirming the dialog reaches the matching onResult branch.
		if (requestCode == 111) {
			MessageDialog dialog;
            // ダイアログの設定
			if (selected == 0) {
				dialog = new MessageDialog(BbsActivity.this);
				dialog.title = "アイテムやその他要望";
	    		dialog.message = "掲示板に投稿いただいても公開されませんので、ご要望はこちらからどうぞ";
	            dialog.requestCode = 105;
	            dialog.positiveText = "OK";
			} else if (selected == 1) {
				dialog = new MessageDialog(BbsActivity.this);
				dialog.title = "質問の投稿";
	    		dialog.message = "こちらのページをご覧になり、同じような質問や該当するものがなかった場合、投稿ができます。一番下のボタンから質問を投稿してください。同じような質問がすでにこちらのページに書かれている、またはゲームの細かい内容に関する投稿は、運営で判断して非公開とさせていただく場合もございます。";
	            dialog.requestCode = 106;
	            dialog.positiveText = "OK";
			} else if (selected == 2) {
				dialog = new MessageDialog(BbsActivity.this);
				dialog.title = "ご自身の村の状況などを投稿";
	    		dialog.message = "質問が含まれる場合、「質問の投稿」から確認をお願いいたします。同じような質問がすでにそちらのページに書かれていると運営が判断した場合、回答できない場合もございます。\nゲームの攻略情報については、運営で判断の上掲載されない場合がありますのでご了承ください。";
	            dialog.requestCode = 107;
	            dialog.positiveText = "OK";
			} else if (selected == 3) {
				// Choice 3 skips the dialog and opens the same other-inquiry page as request 105
				// at once.
				Uri uri = Uri.parse("https://www2.game-site.example/gameInquiryOther/main.htm?app=myojiSengoku3&os=Android");
				// インテントの生成
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// フラグを付ける
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
				// アクティビティの起動
				startActivity(i);
				return;
			} else {
				// Any other choice does nothing. Both returns are needed because dialog is
				// assigned only in the first three branches.
				return;
			}
			// The cancel label and the show call are shared by the three dialogs built above.
			dialog.negativeText = "キャンセル";
	        dialog.show();
		}
	}    

	/**
	 * Each call starts a new GameScreen task on the shared thread pool with the given page and
	 * search text; nothing here cancels an earlier one.
	 */
	public final void searchPosts (final int fromPage, String checkTitle) {
		new GameScreen(this, fromPage, checkTitle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public final void onCancelled(int requestCode) {
    }
}
