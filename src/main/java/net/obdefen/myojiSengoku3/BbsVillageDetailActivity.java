/*
 * Shows one village's details for the int "userId" extra and loads them with background job 3
 * while the screen is created. Start music plays on every resume and pauses on pause. On stop,
 * play(-1) is called when the player's state is 2. The back and report buttons use listener codes
 * 0 and 1. Request 101 with OK opens a store listing through a market URI.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;


import app.click.DialogResultListener;

public class BbsVillageDetailActivity extends AdActivity implements DialogResultListener {
	
	public ProgressDialogFragment loadingDialog;
	
	/**
	 * Fallback id used when the activity is recreated with saved state and the extras lack
	 * "userId".
	 */
	public static final int defaultValue = 0;
	
	public int userId;
	public String comment = "";
	public GameDatabase dbHelper;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_village_detail);
		
		Bundle bundle = savedInstanceState;

		// userId is read from the extras. A missing "userId" calls finish() only on a fresh start
		// with no saved state.
		if (bundle == null || bundle.isEmpty()) {
			if (getIntent().getExtras() != null) {
	        	if(getIntent().getExtras().get("userId") != null){
					userId = getIntent().getExtras().getInt("userId");
				} else {
					// finish() only schedules closing, so onCreate carries on. The task below
					// still starts, with userId left at its default 0.
					this.finish();
				}
			}
		} else if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getInt("userId", defaultValue);
		}
		
		this.getResources().getAssets();
		
		// データベースヘルパーオブジェクトを作成する
		dbHelper = GameDatabase.getInstance(this);
		// readableデータベースを取得する
		dbHelper.getReadableDatabase();
		
		// Resourcesオブジェクトを取得する
		this.getResources().getAssets();
		// readableデータベースを取得する
		Sengoku3Database.getInstance(this).getReadableDatabase();
		
		new BackgroundTask(BbsVillageDetailActivity.this, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		
		((Button)findViewById(R.id.back_btn)).setOnClickListener(backListener);
		((Button)findViewById(R.id.detail_button)).setOnClickListener(reportListener);
	}
	
	public final FinishOrLaunchClickListener backListener = new FinishOrLaunchClickListener(this, 0);
	public final FinishOrLaunchClickListener reportListener = new FinishOrLaunchClickListener(this, 1);

	@Override
	public final void onStop() {
		super.onStop();
		// Only a player state of exactly 2 leads to play(-1); any other state is left unchanged
		// when the screen stops.
		if (MusicPlayer.getInstance(this).state == 2) {
			MusicPlayer.getInstance(this).play(-1);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		MusicPlayer.getInstance(this).pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Runs on the first resume after onCreate and on every later one, undoing the pause from
		// onPause.
		MusicPlayer.getInstance(this).play(R.raw.bgm_start);
	}

	@Override
	public final void onResult(int requestCode, int result, Bundle data) {
		if (requestCode == 101) {
			// Only request 101 with RESULT_OK does anything: ACTION_VIEW on the market URI hands
			// the listing to whatever app handles it.
			if (result == Activity.RESULT_OK) {
				Uri uri = Uri.parse("market://details?id=net.obdefen.myojiAndroid");
	            startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
	}    

	@Override
	public final void onCancelled(int requestCode) {
    }
}
