/*
 * The officeRank read from preferences treats 0 and a missing value alike. A fresh start adds one
 * before saving, recording the rank and advancing mission 9. A recreation with saved state only
 * saves the rank again and shows it.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * The first onCreate raises the stored office rank by one and records the new title; every one
 * shows it.
 */
public class ImperialActivity extends SeasonBaseActivity {
	
	public GameDatabase primaryDatabaseHelper;
	public Sengoku3Database secondaryDatabaseHelper;
	public String officeTitle = "";
	public int clickCount;
	public MediaPlayer bgm;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imperial);
		
		getResources().getAssets();
		primaryDatabaseHelper = GameDatabase.getInstance(this);
		primaryDatabaseHelper.getReadableDatabase();//データベースの設定

		getResources().getAssets();
		secondaryDatabaseHelper = Sengoku3Database.getInstance(this);
		secondaryDatabaseHelper.getReadableDatabase();//データベースの設定

		// MediaPlayer.create can return null, which is why onDestroy checks bgm.
		bgm = MediaPlayer.create(this, R.raw.naited);

		clickCount = 1;
	
		((Button) findViewById(R.id.ok_button)).setOnClickListener(promoteListener);

		SharedPreferences prefs = getSharedPreferences(getText(R.string.saves_key_v3).toString(), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// For example, a stored 3 becomes 4 on a fresh start and stays 3 on recreation; a first
		// promotion gives 1.
		int officeRank = 0;
		if ( prefs.getInt("officeRank", 0) != 0 ){
			officeRank = prefs.getInt("officeRank", 0);
		}
		if (savedInstanceState == null) ++officeRank;

		editor.putInt("officeRank",officeRank);
		editor.commit();

		officeTitle = primaryDatabaseHelper.getOfficeRankName(officeRank);

		if (savedInstanceState == null) secondaryDatabaseHelper.insertOfficeRank(officeRank,officeTitle);

		((TextView) findViewById(R.id.eventText)).setText(
				"国が大きくなったようであるの。\n"+prefs.getString("myoji", "")+"国の長であるそなたに"+officeTitle+"の官位を授けよう"
		);

		if (savedInstanceState == null) secondaryDatabaseHelper.advanceMission(9, 0 );

	}


	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when the OK button is wired to it.
	 */
	public final ImperialButtonListener promoteListener = new ImperialButtonListener(this, 0);
	public final ImperialButtonListener secondListener = new ImperialButtonListener(this, 1);

	@Override
	public void onDestroy() {
		if (bgm != null) {
			bgm.release();
			bgm = null;
		}
		super.onDestroy();
	}

}
