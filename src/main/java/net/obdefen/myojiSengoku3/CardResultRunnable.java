/*
 * Finishes one turn of a card-matching screen, working entirely through the CardActivity reached
 * via owner.target. Both modes look up the two card views indexed by matchCount and tryCount and
 * use Picasso to load a new face image into each. Mode 0 then checks whether the game is over. If
 * it is, it credits points, writes a history row, advances a mission, plays an effect and shows a
 * result dialog; if not, it resets the turn counters. Any other mode loads a different image,
 * resets the counters and the opened flag, and schedules the next step one second later.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.ImageView;

import net.obdefen.myojiSengoku3.CapacityCalculator;
import dialog.MessageDialog;

final public class CardResultRunnable implements Runnable {
    public final int mode;
    public final ClickDispatcher owner;
    
    public CardResultRunnable(ClickDispatcher owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Delay in milliseconds before the follow-up runnable posted in the default branch; only
        // that branch reads it.
        final int game1WaitTime = 1000;
        switch (mode) {
            case 0:
                Resources res00 = ((CardActivity)owner.target).getResources();
                StringBuilder sb0 = new StringBuilder();
                // Views are found by resource name, e.g. matchCount 3 gives "card3ImageView";
                // getIdentifier returns 0 when the package has no id of that name, so the layout
                // must define one for every index the counters can reach.
                sb0.append("card").append(((CardActivity)owner.target).matchCount).append("ImageView");
                int card_id0 = res00.getIdentifier(sb0.toString(), "id",
                        ((CardActivity)owner.target).getPackageName());
                ImageView util_mycard_img00 = (ImageView)((CardActivity)owner.target).findViewById(card_id0);
                RequestCreator imageRequest00 = Picasso.get().load(R.drawable.card_tama);
                // fit() defers loading until the ImageView has been measured and sizes the image
                // to its bounds, and centerInside() keeps the whole image visible at its own
                // aspect ratio.
                imageRequest00.fit();
                imageRequest00.centerInside();
                imageRequest00.into(util_mycard_img00);
                
                
                Resources res01 = ((CardActivity)owner.target).getResources();
                StringBuilder sb1 = new StringBuilder();
                sb1.append("card");
                // Same name-based lookup for the second card of the pair, this time indexed by
                // tryCount, so both cards receive the same image.
                sb1.append(((CardActivity)owner.target).tryCount);
                sb1.append("ImageView");
                int card_id1 = res01.getIdentifier(sb1.toString(), "id",
                        ((CardActivity)owner.target).getPackageName());
                ImageView util_mycard_img01 = (ImageView)((CardActivity)owner.target).findViewById(card_id1);
                RequestCreator imageRequest01 = Picasso.get().load(R.drawable.card_tama);
                imageRequest01.fit();
                imageRequest01.centerInside();
                imageRequest01.into(util_mycard_img01);
                
                // 両者の得点の合計が100になったら勝敗を表示
                if (((CardActivity)owner.target).startedAt 
                        + ((CardActivity)owner.target).pausedAt == 100) {
                    String resultTitle;
                    int inePoints;
                    // The two totals are compared to pick a tier: e.g. startedAt 60 and pausedAt
                    // 40 sum to 100 and give "勝利!" with 2000 points; 50 and 50 give "引き分け" with
                    // 1000; 30 and 70 give "敗北" with 500.
                    if (((CardActivity)owner.target).startedAt 
                            > ((CardActivity)owner.target).pausedAt) {
                        resultTitle = "勝利!";
                        inePoints = 2000;
                    } else if (((CardActivity)owner.target).startedAt == ((CardActivity)owner.target).pausedAt) {
                        resultTitle = "引き分け";
                        inePoints = 1000;
                    } else {
                        resultTitle = "敗北";
                        inePoints = 500;
                    }
    
                    // The value from CapacityCalculator.calculate is used only in the history row
                    // below, where it is added to the awarded points to form the last argument.
                    // Points are credited with addInePoints first, then recorded with
                    // insertIneUseHistory, and then mission 16 is advanced, all before any sound
                    // or dialog.
                    long remainingTime = CapacityCalculator.calculate(
                            ((CardActivity)owner.target));
                    
                    ((CardActivity)owner.target).appDatabase.addInePoints(false, inePoints);
                    
                    ((CardActivity)owner.target).appDatabase.insertIneUseHistory("13", 
                            "絵合わせ", "", "ine1.png", inePoints, inePoints 
                            + remainingTime);
                    
                    ((CardActivity)owner.target).appDatabase.advanceMission(16, 0);
                    
                    AudioManager audioManager0 = (AudioManager)((CardActivity)owner.target)
                            .getSystemService(Context.AUDIO_SERVICE);
                    audioManager0.getRingerMode();
                    // The effect plays only when a player exists and the "music" preference equals
                    // "1"; an unset preference counts as "1", so sound is on by default.
                    if (((CardActivity)owner.target).effectPlayer != null 
                            && ((CardActivity)owner.target).prefs.getString("music", "1")
                            .equals("1")) {
                        ((CardActivity)owner.target).effectPlayer.start();
                    }
                    
                    // The result dialog carries requestCode 102, the same code MyojiLookupTask
                    // gives its dialog, and its message embeds the awarded points, e.g.
                    // "2000稲を獲得しました！".
                    MessageDialog m0 = new MessageDialog(((CardActivity)owner.target));
                    m0.title = resultTitle;
                    m0.message = "" + inePoints + "稲を獲得しました！";
                    m0.requestCode = 102;
                    m0.positiveText = "OK";
                    m0.show();

                } else {
                    ((CardActivity)owner.target).finished = true;
                    ((CardActivity)owner.target).selectedCount = 0;
                    ((CardActivity)owner.target).matchCount = 0;
                    ((CardActivity)owner.target).tryCount = 0;
                    
                }
                // When the totals do not yet sum to 100, the else branch above sets finished and
                // zeroes selectedCount, matchCount and tryCount, so the next pair starts from
                // cleared counters.
                break;
            // Any mode other than 0 comes here: both cards get card_kuzushimon instead of
            // card_tama, through the same name-based lookup as above.
            default:
                Resources res10 = ((CardActivity)owner.target).getResources();
                StringBuilder sb10 = new StringBuilder();
                sb10.append("card").append(((CardActivity)owner.target).matchCount).append("ImageView");
                int card_id10 = res10.getIdentifier(sb10.toString(), "id",
                        ((CardActivity)owner.target).getPackageName());
                ImageView util_mycard_img10 = (ImageView)((CardActivity)owner.target).findViewById(card_id10);
                RequestCreator imageRequest10 = Picasso.get().load(R.drawable.card_kuzushimon);
                imageRequest10.fit();
                imageRequest10.centerInside();
                imageRequest10.into(util_mycard_img10);
                
                
                Resources res11 = ((CardActivity)owner.target).getResources();
                StringBuilder sb11 = new StringBuilder();
                sb11.append("card");
                sb11.append(((CardActivity)owner.target).tryCount);
                sb11.append("ImageView");
                int card_id11 = res11.getIdentifier(sb11.toString(), "id", 
                        ((CardActivity)owner.target).getPackageName());
                ImageView util_mycard_img11 = (ImageView)((CardActivity)owner.target).findViewById(card_id11);
                RequestCreator imageRequest11 = Picasso.get().load(R.drawable.card_kuzushimon);
                imageRequest11.fit();
                imageRequest11.centerInside();
                imageRequest11.into(util_mycard_img11);
                
                ((CardActivity)owner.target).selectedCount = 0;
                ((CardActivity)owner.target).matchCount = 0;
                ((CardActivity)owner.target).tryCount = 0;
                ((CardActivity)owner.target).opened = false;
                // The counters and the opened flag are cleared before posting, so the x_2 step
                // built with code 25 runs 1000 ms later against a cleared turn. The no-argument
                // Handler binds to the calling thread's Looper, so run must execute on a thread
                // that has one.
                new Handler().postDelayed(new androidx.lifecycle.x_2((CardActivity)owner.target, 25), game1WaitTime);
                break;
        }
    }
}
