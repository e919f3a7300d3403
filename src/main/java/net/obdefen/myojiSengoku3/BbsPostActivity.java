/*
 * Runs the post-writing screen, where two buttons carry listener codes 0 and 1. On request 101
 * with OK, the body text must be non-empty before background job 2 starts; an empty body shows a
 * notice dialog instead. Request 102 reopens the board list and closes this screen.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import dialog.MessageDialog;

public class BbsPostActivity extends SeasonBaseActivity {

	public ProgressDialogFragment loadingDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_post); // リソースファイルから読み込むXMLを指定

		((Button)findViewById(R.id.bbsBackButton)).setOnClickListener(submitListener);
		((Button)findViewById(R.id.cancelPostButton)).setOnClickListener(cancelListener);
	}
	
	/**
	 * Created during construction, so onCreate can bind them to the two buttons.
	 */
	public final BbsPostClickListener submitListener = new BbsPostClickListener(this, 0);
	public final BbsPostClickListener cancelListener = new BbsPostClickListener(this, 1);
	
	@Override
	public final void onResult(final int requestCode, final int result, final Bundle data) {
		super.onResult(requestCode, result, data);
		if (requestCode == 101) {
			if (result != Activity.RESULT_OK) {
			} else {
				// passStatus starts at 1 and reaches 2 only when the body has at least one
				// character. Whitespace counts, so a body of a single space passes.
				int passStatus = 1;
				EditText body = (EditText)findViewById(R.id.comments);
				String checkBody = body.getText().toString();
				if (checkBody.length() > 0) passStatus++;
				
				if (passStatus == 2) {
					new BackgroundTask((Object) BbsPostActivity.this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					MessageDialog dialog = new MessageDialog(this);
		            dialog.title = "お知らせ";
		    		dialog.message = "本文を入力してください";
		            // The notice uses request code 100, which this onResult does not act on.
		            dialog.requestCode = 100;
		            dialog.positiveText = "OK";
		            dialog.show();
				}
			}
		} else if (requestCode == 102) {
			// Reopens the board and finishes this screen, whatever the result code.
			startActivity(new Intent(this, BbsActivity.class));
			finish();
		}
	}    

	@Override
	public final void onCancelled(int requestCode) {
    }
}
