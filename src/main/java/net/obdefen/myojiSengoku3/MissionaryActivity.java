/*
 * Shows a missionary event screen. onCreate sets the event text and wires the OK button to
 * confirmListener. It then opens both game databases through their getInstance methods and, on
 * first creation only, increments the count for item 695.
 */
package net.obdefen.myojiSengoku3;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class MissionaryActivity extends SeasonBaseActivity {
	public int zoomLevel;
	public final MissionaryClickListener confirmListener;
	public final MissionaryClickListener cancelListener;
	public GameDatabase primaryDb;
	public Sengoku3Database secondaryDb;

	public MissionaryActivity() {
		// Mode 0 is the one attached to the OK button in onCreate; mode 1 is built here as well.
		this.confirmListener = new MissionaryClickListener(this, 0);
		this.cancelListener = new MissionaryClickListener(this, 1);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.missionary_activity);
		zoomLevel = 1;
		Button back = (Button) findViewById(R.id.ok_button);
		back.setOnClickListener(confirmListener);
		
		this.getResources().getAssets();
		primaryDb = GameDatabase.getInstance(this);
		primaryDb.getReadableDatabase();
		this.getResources().getAssets();
		secondaryDb = Sengoku3Database.getInstance(this);
		secondaryDb.getReadableDatabase();
		// The row for item 695 is read from primaryDb and copied into a fresh HashMap, and that
		// copy is what secondaryDb receives.
		HashMap<String, Object> missionary = new HashMap<String, Object>(primaryDb.getItem(695));
		// Not again when the screen is recreated (after a rotation, for example).
		if (bundle == null) secondaryDb.incrementItemCount(missionary);
		getSharedPreferences(getText(R.string.preference_storage_id).toString(), MODE_PRIVATE);
		
		TextView description = (TextView) findViewById(R.id.eventText);
		description.setText("イエズス会カラキマシタ、フランシスコデス。コノムラノミナサンニモ、デウス様のオシエヲヒロメタイデス。");
	}
}
