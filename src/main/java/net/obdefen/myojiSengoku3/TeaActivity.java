/*
 * Shows a tea ceremony event. A tea master is drawn at random from those whose building exists in
 * the village, and their picture and greeting are shown. A tea item is then recorded as used, with
 * a strength that grows with the number of those buildings. bonusCount adds up satisfaction
 * buildings and the effect sum of used items, read from Sengoku3Database, while item rows come
 * from GameDatabase. An interstitial is requested only when the application's adState is "0", and
 * the event music player is released in onDestroy.
 */
package net.obdefen.myojiSengoku3;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

public class TeaActivity extends SeasonBaseActivity {
    public GameDatabase itemDatabase;
    public Sengoku3Database gameDatabase;
    public String teaName;
    public int mode2;
    public MediaPlayer music;
    public InterstitialAd interstitialAd;
    /**
     * Starts at 0 in the constructor and is summed in onCreate.
     */
    public int bonusCount;
    public final TeaEventClickListener okClickListener;
    public final TeaEventClickListener backClickListener;

    public TeaActivity() {
        super();
        this.bonusCount = 0;
        this.okClickListener = new TeaEventClickListener(this, 0);
        this.backClickListener = new TeaEventClickListener(this, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String masterName;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tea);
        this.mode2 = 1;
        ((Button)this.findViewById(R.id.ok_button)).setOnClickListener(this.okClickListener);
        this.getResources().getAssets();
        GameDatabase itemDb = GameDatabase.getInstance(this);
        this.itemDatabase = itemDb;
        itemDb.getReadableDatabase();
        this.getResources().getAssets();
        Sengoku3Database gameDb = Sengoku3Database.getInstance(this);
        this.gameDatabase = gameDb;
        gameDb.getReadableDatabase();
        this.music = MediaPlayer.create(this, R.raw.bgm_event);
        this.getSharedPreferences(this.getText(R.string.PrefName).toString(), 0);
        ImageView teaImage = (ImageView)this.findViewById(R.id.item_image);
        TextView messageView = (TextView)this.findViewById(R.id.eventText);
        int teaIndex;
        // Pick tea masters at random until one whose building exists in the village.
        while(true) {
            // Math.random() is below 1, so the index is always 0 to 3 and the else branch never
            // runs.
            teaIndex = ((int)(Math.random() * 4));
            if(teaIndex == 0) {
                masterName = "古田織部";
            }
            else if(teaIndex == 1) {
                masterName = "津田宗及";
            }
            else if(teaIndex == 2) {
                masterName = "今井宗久";
            }
            else if(teaIndex == 3) {
                masterName = "千利休";
            }
            else {
                continue;
            }

            this.teaName = masterName;
            // Masters map to items 647 to 650 and 701 to 704, the buildings the village's event check
            // asks for. The loop ends only if at least one of these has a building.
            if(this.gameDatabase.hasBuildingOfItem(teaIndex + 647) || this.gameDatabase.hasBuildingOfItem(teaIndex + 701)) {
                break;
            }
        }

        // The picture is looked up by name, tea1 to tea4 for index 0 to 3; getIdentifier returns 0
        // if no such drawable exists.
        teaImage.setImageResource(this.getResources().getIdentifier("tea" + String.valueOf(teaIndex + 1), "drawable", this.getPackageName()));
        StringBuilder message = new StringBuilder();
        message.append(this.teaName);
        message.append("と申す。このような良きところで茶会ができるとは。ささ、こちらへ・・・");
        messageView.setText(message.toString());
        int count = this.bonusCount;
        // The bonus is 0 plus satisfaction buildings plus the used item effect sum, so 3 buildings
        // and a sum of 20 give 23.
        this.bonusCount = this.gameDatabase.countSatisfactionBuildings() + count;
        count = this.bonusCount;
        this.bonusCount = this.gameDatabase.getUsedItemEffectSum() + count;
        HashMap teaItem = this.itemDatabase.getItem(910);
        double effectPercent = Double.parseDouble(teaItem.get("item_effect_percent").toString());
        int buildingCount = this.gameDatabase.countBuildingsForItem(647);
        buildingCount = buildingCount + this.gameDatabase.countBuildingsForItem(648);
        buildingCount += this.gameDatabase.countBuildingsForItem(649);
        // The tea item's percent is multiplied by the building count of items 647 to 650 only, so
        // 5 × (2 + 0 + 1 + 0) gives 15.
        double effect = effectPercent * ((double)(buildingCount + this.gameDatabase.countBuildingsForItem(650)));
        // The cast truncates, so 2.5 × 3 = 7.5 is stored as 7 before the row is inserted.
        teaItem.put("item_effect_percent", ((int)effect));
        // Inserting only when there is no saved state keeps a recreated activity, such as after
        // rotation, from recording the tea twice.
        if (savedInstanceState == null) this.gameDatabase.insertUsedItem(teaItem);
        if(((MyojiSengoku3Application)this.getApplication()).adState.equals("0")) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            com.google.ads.mediation.d_2 adCallback = new com.google.ads.mediation.d_2(this, 12);
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new CallbackBinder(this, adCallback, 8));
        }
    }

    @Override
    public void onDestroy() {
        // The null check and the nulling mean the player is released at most once.
        if(this.music != null) {
            this.music.release();
            this.music = null;
        }
        super.onDestroy();
    }
}
