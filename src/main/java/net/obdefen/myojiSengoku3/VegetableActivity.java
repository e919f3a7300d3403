/*
 * Shows the seasonal vegetable gift screen: it greets the player by the stored myoji, wires the OK
 * button, opens both game databases for reading, prepares the gift music and, when the app's ad
 * state is "0", starts loading an interstitial ad. A state value is restored from and saved to the
 * instance bundle, and the music player is released when the activity is destroyed.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

public class VegetableActivity extends SeasonBaseActivity {
    public final VegetableClickListener backClickListener = new VegetableClickListener(this, 0);
    public final VegetableClickListener optionClickListener = new VegetableClickListener(this, 1);
    public int state;
    public InterstitialAd interstitialAd;
    public GameDatabase mainDbHelper2;
    public MediaPlayer player;
    public Sengoku3Database subDbHelper;
    public HashMap mapCache;

    @Override
    public final void onCreate(Bundle bundle) {
        Button button;
        MediaPlayer mediaPlayer;

        super.onCreate(bundle);
        setContentView(R.layout.vegetable);
        // Defaults to 1 on a fresh start or when the saved bundle lacks the key;
        // onSaveInstanceState writes it back so it survives recreation.
        this.state = bundle != null ? bundle.getInt("state", 1) : 1;
        button = findViewById(R.id.ok_button);
        button.setOnClickListener(this.backClickListener);
        getResources().getAssets();
        this.mainDbHelper2 = GameDatabase.getInstance(this);
        this.mainDbHelper2.getReadableDatabase();
        getResources().getAssets();
        this.subDbHelper = Sengoku3Database.getInstance(this);
        this.subDbHelper.getReadableDatabase();

        // MediaPlayer.create returns null if the resource cannot be prepared, which the check in
        // onDestroy tolerates; playback is not started here.
        mediaPlayer = MediaPlayer.create(this, R.raw.season_bgm_gift);
        this.player = mediaPlayer;

        SharedPreferences preferences = getSharedPreferences(getText(R.string.myoji_preference_name).toString(), 0);
        String myoji_name = preferences.getString("myoji", "");
        ((TextView) findViewById(R.id.eventText)).setText(myoji_name + "さま。いつも村の運営ありがとうございます。日頃の感謝の印として村の畑で採れた立派な野菜をお持ちしました。");
        button.setOnClickListener(this.backClickListener);

        String adState = ((MyojiSengoku3Application) getApplication()).adState;
        // Only an adState of exactly "0" loads an ad; loading is asynchronous and its outcome goes
        // to the callback wrapped by CallbackBinder.
        if (adState.equals("0")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this, 14);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequestBuilder.build(), new CallbackBinder(this, callback, 10));
        }
    }

    @Override
    public void onDestroy() {
        // Releasing and nulling the player before super.onDestroy frees its native media resources
        // and prevents a second release.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", this.state);
    }
}
