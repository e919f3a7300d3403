/*
 * Runs the sunny-day event screen. It shows a message using the "myoji" preference, creates the
 * weather sound player and, when adState is "0", starts an interstitial load whose result goes to
 * a CallbackBinder with code 7. step is saved under the "step" key and restored in onCreate. The
 * OK button starts with firstListener, the mode-0 SunnyDayClickListener.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;


public class SunnyDayActivity extends SeasonBaseActivity {
    public int step;
    public GameDatabase masterDb;
    public Sengoku3Database saveDb;
    public MediaPlayer weatherBgm;
    public InterstitialAd interstitialAd;
    public final SunnyDayClickListener firstListener = new SunnyDayClickListener(this,0);
    public final SunnyDayClickListener secondListener = new SunnyDayClickListener(this,1);

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_sunny_day);
        android.view.View view = findViewById(R.id.ok_button);
        view.setOnClickListener(firstListener);

        // A fresh start, or saved state without the key, begins at step 1.
        step = saveInstanceState != null ? saveInstanceState.getInt("step", 1) : 1;

        //データベースをオープンする
        getResources().getAssets();
        masterDb = GameDatabase.getInstance(this);
        masterDb.getReadableDatabase();
        getResources().getAssets();
        saveDb = Sengoku3Database.getInstance(this);
        saveDb.getReadableDatabase();
        //音楽のインスタンスを作る
        weatherBgm = MediaPlayer.create(this, R.raw.success07);
        //SharedPreferencesから各パラメータを取得する
        SharedPreferences settings = getSharedPreferences(getText(R.string.Data_Sengoku3).toString(), MODE_PRIVATE);

        TextView epylogueTextView = (TextView) findViewById(R.id.eventText);
        epylogueTextView.setText(
                settings.getString("myoji","") +
                        "さま、本日は晴天ですぞ。稲もよく実るでしょうな。"
        );

        ((Button) findViewById(R.id.ok_button)).setOnClickListener(firstListener);

        if(((MyojiSengoku3Application) this.getApplication()).adState.equals("0")){
            AdRequest.Builder builder =
                    new AdRequest.Builder();
            com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this, 11);
            AdRequest adRequest = builder.build();
            InterstitialAd.load(
                    this,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    new CallbackBinder(
                            this,
                            callback,
                            7
                    )
            );
        }
    }

    @Override
    public void onDestroy(){
        // Released and nulled before super.onDestroy, so the player stops and frees its resources
        // when the screen closes.
        if(weatherBgm != null){
            weatherBgm.release();
            weatherBgm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a rotation or process restore resumes the same step in onCreate.
        outState.putInt("step", step);
    }
}
