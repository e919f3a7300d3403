/*
 * Lists the player's residents so one family can be expelled from the village. onCreate loads the
 * resident summaries behind an item adapter with page buttons. A confirmed request 101 deletes
 * every resident with the returned myoji, uses one of item 805 and logs the expulsion. The
 * follow-up message raises request 102, which moves to VillageActivity.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import dialog.MessageDialog;

/**
 * 家追放一覧画面
 */
public class ExpelResidentListActivity extends SeasonBaseActivity {

    // =========================================================================
    // フィールド
    // =========================================================================
    public GameDatabase worldDb;
    public Sengoku3Database playerDb;
    /**
     * Summaries loaded once in onCreate; their count sets the next-page state and the 家の種類 number.
     */
    public ArrayList residents;
    /**
     * Page shown in the title; the page listeners receive this activity.
     */
    public int currentPage = 1;
    /**
     * Selector 1 pages forward and 0 back.
     */
    public final ExpelPageClickListener nextPageListener = new ExpelPageClickListener(this, 1);
    public final ExpelPageClickListener prevPageListener = new ExpelPageClickListener(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.wrapper_activity);

        FrameLayout gameFrame = (FrameLayout) findViewById(R.id.wrapper_view);
        LayoutInflater mainInflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
        final View mainView = mainInflater.inflate((int) R.layout.resident_list_expel, null);

        applyFont(mainView);
        gameFrame.addView(mainView);

        Resources res = getResources();
        AssetManager amgr = res.getAssets();
        worldDb = GameDatabase.getInstance(this);
        worldDb.getReadableDatabase();
        res = getResources();
        amgr = res.getAssets();
        playerDb = Sengoku3Database.getInstance(this);
        playerDb.getReadableDatabase();

        residents = playerDb.getResidentSummaries();
        // Next is enabled only when there are more than 100 summaries, e.g. 100 disables it and
        // 101 enables it.
        if (residents.size() <= 100) {
            Button nextPageButton = (Button) mainView.findViewById(R.id.nextPage);
            nextPageButton.setEnabled(false);
        } else {
            Button nextPageButton = (Button) mainView.findViewById(R.id.nextPage);
            nextPageButton.setEnabled(true);
        }
        getSharedPreferences(getText(R.string.file_myojiyurai).toString(), Activity.MODE_PRIVATE);
        ListView villageList = (ListView) mainView.findViewById(R.id.list);
        // The adapter and row click handler get this activity and mode selectors 2 and 4.
        villageList.setAdapter(new app.click.ItemListAdapter(this, mainInflater, 2));
        villageList.setOnItemClickListener(new app.ui.clicks.ItemClickHandler(this, 4));
        currentPage = 1;
        ((TextView) mainView.findViewById(R.id.title)).setText("村人一覧(P." + currentPage + ") どの家を追放しますか？");
        // The info line reads 人口:<population>人 家の種類:<summary count>, built by
        // StringUtil.wrapNumber and then appended to.
        int townPopulation = playerDb.getTotalPopulation();
        ((TextView) mainView.findViewById(R.id.datetime_textview)).setText(StringUtil.wrapNumber(townPopulation, "人口:", "人 家の種類:").append(residents.size()).toString());

        ((Button) mainView.findViewById(R.id.nextPage)).setOnClickListener(nextPageListener);
        ((Button) mainView.findViewById(R.id.prevPage)).setOnClickListener(prevPageListener);

        // Menu buttons reuse listener fields inherited from SeasonBaseActivity.
        findViewById(R.id.seiyakBtn).setOnClickListener(menuClickListener5);
        findViewById(R.id.toriatukai).setOnClickListener(menuClickListener9);
        findViewById(R.id.tokushou).setOnClickListener(menuClickListener6);
        findViewById(R.id.toriatukai2).setOnClickListener(menuClickListener7);
        findViewById(R.id.shiharaihouhou).setOnClickListener(menuClickListener8);
        findViewById(R.id.kiyaku).setOnClickListener(menuClickListener1);
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        super.onResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The confirmation bundle must carry the family name under "myoji" when the result
                // is OK.
                String myoji = data.getString("myoji");
                // Residents are deleted and the item count lowered before the message is shown and
                // the history row is written.
                playerDb.deleteResidentsByMyoji(myoji);
                playerDb.decrementItemCount(worldDb.getItem(805));
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.title = "一家の追放";
                messageDialog.message = Utils.concat(myoji, "家を追放しました。悲しそうな顔で舟に乗せられていきました。");
                // Request 102 makes the OK press land in the branch below.
                messageDialog.requestCode = 102;
                messageDialog.positiveText = "OK";
                messageDialog.show();
                playerDb.insertVillageHistory(myoji + "家を追放しました", "19");
            }
        } else if (requestCode == 102) {
            Intent intent = new Intent(this, VillageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onCancelled(int requestCode) {
    }
}
