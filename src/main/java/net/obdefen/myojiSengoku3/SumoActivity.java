/*
 * Runs the sumo event screen. It greets the player using the "myoji" preference, totals a score
 * from satisfaction buildings and used-item effects, and records master item 917 as used on a
 * fresh start. step survives recreation under the "step" key, while score is rebuilt from the
 * database each time. When the application's adState is "0", an interstitial load starts and its
 * result goes through a CallbackBinder with code 6.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;


public class SumoActivity extends SeasonBaseActivity {
    public int step = 1;
    public int score = 0;
    public MediaPlayer bgmPlayer;
    public GameDatabase masterDb;
    public Sengoku3Database saveDb;
    public InterstitialAd interstitialAd;
    public final SumoClickListener firstListener = new SumoClickListener(this,0);
    public final SumoClickListener secondListener = new SumoClickListener(this,1);

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_sumo);
        android.view.View view = findViewById(R.id.ok_button);
        view.setOnClickListener(firstListener);

        // Restores the step the listeners reached; a fresh start, or a bundle without the key,
        // gives 1.
        step = saveInstanceState != null ? saveInstanceState.getInt("step", 1) : 1;

        //データベースをオープンする
        getResources().getAssets();
        masterDb = GameDatabase.getInstance(this);
        masterDb.getReadableDatabase();
        getResources().getAssets();
        saveDb = Sengoku3Database.getInstance(this);
        saveDb.getReadableDatabase();

        //音楽のインスタンスを作る
        bgmPlayer = MediaPlayer.create(this, R.raw.clicksound);
        //SharedPreferencesから各パラメータを取得する
        SharedPreferences settings = getSharedPreferences(getText(R.string.Data_Sengoku3).toString(), MODE_PRIVATE);

        TextView epylogueTextView = (TextView) findViewById(R.id.eventText);
        epylogueTextView.setText(
                settings.getString("myoji","") +
                        "さま、良い取組ですな。村人たちも楽しんでいるようです。"
        );

        //得点を集計する
        score += saveDb.countSatisfactionBuildings();
        score += saveDb.getUsedItemEffectSum();

        //アイテム917を登録する
        HashMap soldItem = masterDb.getItem(917);
        // Skipped on recreation, so one event records item 917 only once.
        if (saveInstanceState == null) saveDb.insertUsedItem(soldItem);

        if(((MyojiSengoku3Application) this.getApplication()).adState.equals("0")){
            AdRequest.Builder builder =
                    new AdRequest.Builder();
            com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this, 10);
            AdRequest adRequest = builder.build();
            InterstitialAd.load(
                    this,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    new CallbackBinder(
                            this,
                            callback,
                            6
                    )
            );
        }
    }

    @Override
    public void onDestroy(){
        // Released before super.onDestroy and nulled, so the player is not used after release.
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }
}
