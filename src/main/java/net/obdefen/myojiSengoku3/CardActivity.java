package net.obdefen.myojiSengoku3;

import app.click.DialogResultListener;
import app.click.ClickDispatcher;

import dialog.MessageDialog;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.M4_2;
import com.google.android.gms.internal.ads.Yc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Runs the pair-matching card game screen. onCreate opens both databases, prepares sound players,
 * shows the rules dialog with request code 101 and wires all sixteen card views to one shared
 * click dispatcher. Dialog results return through onResult. Accepting 101 deals a board, and
 * declining it returns to the village. Code 102 offers a rewarded video behind a countdown dialog,
 * 103, and 103 cancels that countdown and leaves. Background music follows the activity lifecycle
 * through the shared MusicPlayer.
 */
public class CardActivity extends AdActivity implements DialogResultListener, rewards.ActivityListener {

    /**
     * When this is null, a 102 result skips the video offer and goes straight back to the village.
     */
    public Yc rewardedAd;
    public GameDatabase cardDatabase;
    public Sengoku3Database appDatabase;
    public MediaPlayer musicPlayer;
    public MediaPlayer effectPlayer;
    public long startedAt = 0;
    public long pausedAt = 0;
    public boolean opened = false;
    public boolean finished = false;
    public int selectedCount = 0;
    /**
     * After a deal this holds 16 maps, eight drawn cards each present twice, with keys card_id,
     * points and rand.
     */
    public ArrayList<Map<String, Object>> cards = new ArrayList<>();
    public int matchCount = 0;
    public int tryCount = 0;
    public HashMap<String, Object> opponent = new HashMap<>();
    public final Handler uiHandler = new Handler();
    /**
     * Both are set only in the 102 branch and cleared in the 103 branch, so a non-null timer means
     * a countdown is running.
     */
    public AttackTimerTask tickTask = null;
    public Timer timer = null;
    public int countdownSeconds = 5;

    /**
     * One instance is shared by all sixteen card image views.
     */
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 11);

    // Moves the last play time back so the game can be played again right away.
    @Override
    public final void onRewardEarned(M4_2 rewardItem) {
        // Four hours in milliseconds, so the saved cardTime becomes now minus four hours, written
        // as a decimal string under the same key the deal stamps with the current time.
        long time = 4 * 60 * 60 * 1000L; // 14400000L
        String cardTime = Long.toString(System.currentTimeMillis() - time);
        this.appDatabase.saveDefault("cardTime", cardTime);
    }

    @Override
    public final void onResult(int requestCode, int res, Bundle extras) {
        // 101 is the rules dialog shown from onCreate; only result -1 deals a board, and any other
        // result leaves.
        if (requestCode == 101) {
            if (res == -1) {
                // The play time is stamped before dealing, so an accepted game counts as played
                // even if it is never finished.
                String time = Long.toString(System.currentTimeMillis());
                this.appDatabase.saveDefault("cardTime", time);
                ImageView imO = findViewById(R.id.imgO);
                TextView nam = findViewById(R.id.txtNam);
                GameDatabase cdb = this.cardDatabase;
                HashMap<String, Object> map = new HashMap<>();
                // LIMIT 1 returns at most one row, so the loop fills the map once with the chosen
                // opponent.
                String q = "SELECT opponent_id,namae FROM cardOpponent ORDER BY random() LIMIT 1  ";
                Cursor cursor = cdb.getReadableDatabase().rawQuery(q, new String[0]);
                while (cursor.moveToNext()) {
                    map.put("opponent_id", Integer.valueOf(cursor.getInt(0)));
                    map.put("namae", cursor.getString(1));
                }
                cursor.close();
                // The helper is closed after each query; the next getReadableDatabase call opens
                // it again.
                cdb.close();
                opponent = map;
                // The drawable name is the prefix plus the id, e.g. opponent_id 3 looks up
                // card_opponent3.
                int imgId = getResources().getIdentifier("card_opponent" + opponent.get("opponent_id"), "drawable", getPackageName());
                imO.setImageResource(imgId);
                CharSequence oName = opponent.get("namae").toString();
                nam.setText(oName);
                cdb = this.cardDatabase;
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                // Seven 10-point cards plus the one 30-point card below give eight distinct cards,
                // which doubled become the 16 cards on the board.
                q = "SELECT card_id,points FROM card WHERE points=10 ORDER BY random() LIMIT 7 ";
                cursor = cdb.getReadableDatabase().rawQuery(q, new String[0]);
                while (cursor.moveToNext()) {
                    HashMap<String, Object> card = new HashMap<>();
                    card.put("card_id", Integer.valueOf(cursor.getInt(0)));
                    card.put("points", Integer.valueOf(cursor.getInt(1)));
                    list.add(card);
                }
                cursor.close();
                cdb.close();
                cards = list;
                cdb = this.cardDatabase;
                list = new ArrayList<>();
                // Exactly one high-value card is drawn, so only one pair on the board is worth 30
                // points.
                q = "SELECT card_id,points FROM card WHERE points=30 ORDER BY random() LIMIT 1 ";
                cursor = cdb.getReadableDatabase().rawQuery(q, new String[0]);
                while (cursor.moveToNext()) {
                    HashMap<String, Object> c = new HashMap<>();
                    c.put("card_id", Integer.valueOf(cursor.getInt(0)));
                    c.put("points", Integer.valueOf(cursor.getInt(1)));
                    list.add(c);
                }
                cursor.close();
                cdb.close();
                cards.addAll(list);
                // Every card is added twice to form the pairs.
                ArrayList<Map<String, Object>> shuffled = new ArrayList<>();
                // Copies are separate maps, so each member of a pair can later carry its own rand
                // value.
                for (Map it : cards) {
                    HashMap<String, Object> copy = new HashMap<>(it);
                    shuffled.add(copy);
                }
                // Doubles the list from 8 to 16 entries.
                cards.addAll(shuffled);
                // Shuffle by a random sort key.
                for (Map set : cards) {
                    // Each of the 16 maps gets its own fresh rand, including the copies, so the
                    // two cards of a pair are placed independently.
                    set.put("rand", Math.random());
                }
                Collections.sort(cards, new RandomSortComparator(3));
                // Resets the round state for the new board.
                startedAt = 0;
                pausedAt = 0;
                opened = true;
                finished = true;
                selectedCount = 0;
            } else {
                // Declining the rules returns to the village and finishes this screen so it is not
                // left on the back stack.
                Intent intent = new Intent(this, VillageActivity.class);
                startActivity(intent);
                this.finish();
            }
        } else if (requestCode == 102) {
            // 102 offers the rewarded video, but only when an ad has been loaded.
            if (rewardedAd != null) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.title = "絵合わせ";
                dialog.message = "動画広告を見ると、絵合わせがすぐにもう一度できるようになります。\nあと5秒後に再生します。";
                dialog.requestCode = 103;
                dialog.positiveText = "今は見ない";
                dialog.show();
                // The daemon timer runs the task immediately and then once per second while the
                // 103 dialog is open.
                tickTask = new AttackTimerTask(this, 4);
                timer = new Timer(true);
                timer.schedule(tickTask, 0, 1000);
            } else {
                Intent intent = new Intent(this, VillageActivity.class);
                startActivity(intent);
                this.finish();
            }
        } else if (requestCode == 103) {
            // The countdown is cancelled before leaving so it cannot keep firing after the
            // activity finishes.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            Intent intent = new Intent(this, VillageActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_card);
        if (savedInstanceState != null) {
            savedInstanceState.isEmpty();
        }

        getResources().getAssets();
        // Opening both databases here creates or upgrades them before any dialog result needs to
        // query them.
        this.cardDatabase = GameDatabase.getInstance(this);
        this.cardDatabase.getReadableDatabase();
        getResources().getAssets();
        this.appDatabase = Sengoku3Database.getInstance(this);
        this.appDatabase.getReadableDatabase();
        MediaPlayer unusedSound = MediaPlayer.create(this, R.raw.click);
        if (unusedSound != null) {
            unusedSound.release();
        }
        // These two players are owned by this activity and released in onDestroy.
        this.musicPlayer = MediaPlayer.create(this, R.raw.se_card);
        this.effectPlayer = MediaPlayer.create(this, R.raw.se_card_changed);
        // The dialog result arrives in onResult with request code 101, where the board is dealt or
        // the screen is left.
        MessageDialog dialog = new MessageDialog(this);
        dialog.title = "絵合わせの遊び方";
        dialog.message = "神経衰弱ゲームです。\n\n画面上の16枚の札から、2枚をめくります。\n絵柄が一致するとポイントが手に入ります。1種類だけ、ポイントの高い札があります。\n制限時間はありません。すべての札を取ると終了です。\n勝つと2000稲、負けは500稲、引き分けは1000稲が手に入ります。\n\nなお、一度プレイすると次にできるようになるまでしばらく時間が必要になりますのでご注意ください。\n";
        dialog.requestCode = 101;
        dialog.positiveText = "絵合わせスタート";
        dialog.negativeText = "今はしない";
        dialog.showClose = false;
        dialog.show();
        MobileAds.a(this, new AdLoadListener(this, 0));
        ((TextView) this.findViewById(R.id.txtNickname)).setText(prefs.getString("nickname", ""));
        // Every card view shares the same dispatcher.
        View firstCard = this.findViewById(R.id.card0ImageView);
        firstCard.setOnClickListener(clickListener);
        this.findViewById(R.id.card1ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card2ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card3ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card4ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card5ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card6ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card7ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card8ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card9ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card10ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card11ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card12ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card13ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card14ImageView).setOnClickListener(clickListener);
        this.findViewById(R.id.card15ImageView).setOnClickListener(clickListener);
    }

    @Override
    public final void onCancelled(int requestCode) {
    }

    /**
     * The back key is ignored, so the screen is left only through the dialog results that open
     * VillageActivity.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing and resuming the shared MusicPlayer keeps the card music tied to this screen
        // being visible.
        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MusicPlayer.getInstance(this).play(R.raw.bgm_card);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (MusicPlayer.getInstance(this).state == 2) {
            MusicPlayer.getInstance(this).play(-1);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each player is nulled after release so a second onDestroy pass does not release it
        // twice.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (effectPlayer != null) {
            effectPlayer.release();
            effectPlayer = null;
        }
    }
}
