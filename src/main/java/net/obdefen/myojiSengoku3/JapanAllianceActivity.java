/*
 * Shows the screen that follows a paid alliance request, for the country record JapanActivity
 * passes under "countryMap". onCreate reads that record, opens both databases, creates the music
 * player and puts the country's head_name and a fixed message into the status view through a
 * helper; only the confirm listener is attached to the action button. The player is released in
 * onDestroy.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

public class JapanAllianceActivity extends SeasonBaseActivity {
    public GameDatabase game_db;
    public boolean is_music_started = false;
    public MediaPlayer mediaPlayer;
    public Map selected_country_map;
    public Sengoku3Database sengoku3_db;

    /**
     * Both listeners share the AllianceButtonListener class and are told apart by the index passed
     * in, 0 or 1.
     */
    public final AllianceButtonListener confirmListener = new AllianceButtonListener(this, 0);
    public final AllianceButtonListener cancelListener = new AllianceButtonListener(this, 1);

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_japan_alliance);
        // Extras are read on every creation, including recreation from saved state.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("countryMap") == null) {
                Intent intent_action = new Intent(this, JapanActivity.class);
                startActivity(intent_action);
                finish();
                return;
            }
            this.selected_country_map = (Map) getIntent().getExtras().getSerializable("countryMap");
        }
        getResources().getAssets();
        this.game_db = GameDatabase.getInstance(this);
        this.game_db.getReadableDatabase();
        getResources().getAssets();
        this.sengoku3_db = Sengoku3Database.getInstance(this);
        this.sengoku3_db.getReadableDatabase();
        this.mediaPlayer = MediaPlayer.create(this, R.raw.main);
        getSharedPreferences(getText(R.string.app_name).toString(), 0).edit();
        TextView tv_message = (TextView) findViewById(R.id.statusView);
        StringBuilder alliance_message = new StringBuilder();
        com.google.android.gms.internal.play_billing.x1_2.u(this.selected_country_map, "head_name", alliance_message, "家に同盟の使者を送りました", tv_message);
        ((Button) findViewById(R.id.actBtn)).setOnClickListener(this.confirmListener);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // The player is released and nulled so its resources are freed only once, even if
        // onDestroy is reached again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }
}
