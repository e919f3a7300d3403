/*
 * Shows the South Sea visitor's message, addressed with the "myoji" preference, and raises the
 * stored count of master item 236 on a fresh start. The OK button begins with firstListener, the
 * mode-0 SouthSeaShareListener; secondListener is built with mode 1.
 */
package net.obdefen.myojiSengoku3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class SouthSeaActivity extends SeasonBaseActivity {
    public int step;
    public GameDatabase masterDb;
    public Sengoku3Database saveDb;
    public final SouthSeaShareListener firstListener = new SouthSeaShareListener(this,0);
    public final SouthSeaShareListener secondListener = new SouthSeaShareListener(this,1);

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_south_sea);

        // step is not saved, so a recreated screen starts again at 1.
        step = 1;
        ((Button) findViewById(R.id.ok_button)).setOnClickListener(firstListener);

        //データベースをオープンする
        getResources().getAssets();
        masterDb = GameDatabase.getInstance(this);
        masterDb.getReadableDatabase();
        getResources().getAssets();
        saveDb = Sengoku3Database.getInstance(this);
        saveDb.getReadableDatabase();

        SharedPreferences settings = getSharedPreferences(getText(R.string.Data_Sengoku3).toString(), MODE_PRIVATE);

        TextView epylogueTextView = (TextView) findViewById(R.id.eventText);
        epylogueTextView.setText("ココガ" + settings.getString("myoji","") +
                "国ナノデスネー イイトコロデスカラ、イイモノヲアゲマショウ"
        );

        //アイテム236の所持数を増やす
        HashMap soldItem = masterDb.getItem(236);
        // Not again when the screen is recreated.
        if (saveInstanceState == null) saveDb.incrementItemCount(soldItem);
    }
}
