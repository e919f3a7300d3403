/*
 * Runs the battle screen's button actions, with the mode fixed at construction picking the branch
 * that each click takes. Mode 0 takes rice or residents from the village after a loss. Mode 1
 * opens the attack phase with a repeating timer task stored on the activity. Mode 2 shares a
 * victory post, mode 3 grants a win reward or a recruit offer, and any other mode lists the
 * equipped items. Every branch reads and writes through the shared BattleActivity fields and its
 * village database.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;

public final class BattleButtonListener2 implements View.OnClickListener {
   public final int mode;
   public final BattleActivity activity;

   /**
    * The mode is kept for the listener's lifetime, so one instance always runs the same branch of
    * onClick.
    */
   public BattleButtonListener2(BattleActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
      case 0: {
         int population = this.activity.villageDatabase.getTotalPopulation();
         SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).edit();
         // Large villages may lose residents instead of rice.
         boolean takeResidents;
         HashMap resident;
         // Only villages of 1000 or more can lose residents. (int)(Math.random()*100) lies in
         // 0–99, so the test passes for 60–99, a 40% chance.
         if (population >= 1000 && (int) (Math.random() * 100.0) >= 60) {
            resident = this.activity.villageDatabase.getRandomResidentSummary();
            // An empty summary falls back to the rice loss below, so a large village with no
            // resident to pick still loses rice.
            takeResidents = resident.size() != 0;
         } else {
            takeResidents = false;
            resident = null;
         }

         if (!takeResidents) {
            // Above 1000 people the range grows with the village. For example, 2000 people gives
            // 2000/100+91 = 111, so 10–120 rice is lost. At 1000 or fewer the loss is 10–100.
            long stolen = (population > 1000 ? (int) (Math.random() * (population / 100 + 91)) : (int) (Math.random() * 91.0)) + 10;
            long capacity = CapacityCalculator.calculate(this.activity);
            // The loss is capped at the capacity value, so the history row below never records a
            // balance under zero.
            if (stolen > capacity) {
               stolen = capacity;
            }

            this.activity.villageDatabase.addInePoints(false, -stolen);
            editor.commit();
            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.title = "";
            dialog.message = this.activity.myojiName + "家" + this.activity.enemyNum + "人に" + stolen + "稲を奪われました";
            dialog.requestCode = 101;
            dialog.positiveText = "OK";
            dialog.show();
            // The history row stores the negative amount and capacity minus the loss as its last
            // value, and is written after the points change.
            this.activity.villageDatabase.insertIneUseHistory("6", "敵から逃げる", "", "ine1.png", -stolen, capacity - stolen);
         } else {
            // Families of 10 or fewer are deleted outright, and the dialog then reports their
            // whole count held here.
            int taken = x1_2.x(resident, "population");
            if (x1_2.x(resident, "population") > 20) {
               // Families over 20 lose 10–14 people, and those of 11–20 lose 5–7 in the branch
               // below, through saveResident with a negative count.
               taken = (int) (Math.random() * 5.0) + 10;
               this.activity.villageDatabase.saveResident(resident.get("myoji").toString(), "7", -taken, "0", "0", "");
            } else if (x1_2.x(resident, "population") <= 10) {
               this.activity.villageDatabase.deleteResidentsByMyoji(resident.get("myoji").toString());
            } else {
               taken = (int) (Math.random() * 3.0) + 5;
               this.activity.villageDatabase.saveResident(resident.get("myoji").toString(), "7", -taken, "0", "0", "");
            }

            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.title = "";
            dialog.message = resident.get("myoji").toString() + "家" + taken + "人が連れ去られました";
            dialog.requestCode = 101;
            dialog.positiveText = "OK";
            dialog.show();
         }
         return;
      }
      case 1: {
         this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0);
         ((Button) this.activity.findViewById(R.id.startButton)).setVisibility(View.INVISIBLE);
         ((Button) this.activity.findViewById(R.id.button_busyo_status)).setVisibility(View.INVISIBLE);
         FrameLayout container = (FrameLayout) this.activity.findViewById(R.id.layout_main);
         this.activity.textFieldView = new TextView(this.activity);
         // The text view is 240×60 dp, scaled by the screen density, and pinned bottom centre 20
         // dp above the edge.
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (240.0F * this.activity.density), (int) (60.0F * this.activity.density));
         params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         params.setMargins(0, 0, 0, (int) (20.0F * this.activity.density));
         this.activity.textFieldView.setLayoutParams(params);
         this.activity.textFieldView.setBackgroundResource(R.drawable.dialog_bg1_trans);
         container.addView(this.activity.textFieldView);
         Toast.makeText(this.activity, "敵を連続タップすると加勢ができます", 1).show();
         // The task and timer are kept on the activity so other code can reach them. The daemon
         // timer first fires after 1 s, then every 1.5 s.
         this.activity.currentTask = new AttackTimerTask(this.activity, 3);
         this.activity.timer = new Timer(true);
         this.activity.timer.schedule(this.activity.currentTask, 1000L, 1500L);
         // Taps on the wall view go through ClickDispatcher with this listener and code 10,
         // matching the toast's hint to tap the enemy repeatedly.
         this.activity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 10));
         return;
      }
      case 2:
         try {
            this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).getString("myoji", "");
            String subject = "【戦国村を作ろう3】" + this.activity.myojiName + "家に勝利しました!! #戦国村3";
            String text = subject + " https://www.game-maker.example/landingpage/Sengoku3/";
            Intent intent = new Intent().setAction("android.intent.action.SEND");
            intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", this.activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Find the activity behind the context to report it as the caller.
            Context context = this.activity;
            Activity callingActivity;
            while (true) {
               if (!(context instanceof ContextWrapper)) {
                  callingActivity = null;
                  break;
               }
               if (context instanceof Activity) {
                  callingActivity = (Activity) context;
                  break;
               }
               context = ((ContextWrapper) context).getBaseContext();
            }

            if (callingActivity != null) {
               ComponentName componentName = callingActivity.getComponentName();
               intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
               intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
            }

            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
            intent.setType("text/plain");
            // Before the chooser opens, the intent is reset to a plain-text send with no stream
            // extra, no clip data and no read-URI grant flag, so only the subject and text go out.
            intent.setAction("android.intent.action.SEND");
            intent.removeExtra("android.intent.extra.STREAM");
            intent.setClipData(null);
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.activity.startActivity(Intent.createChooser(intent, "共有"));
            return;
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      case 3: {
         // Disabling the view and removing its listener first means a second tap cannot hand out
         // the reward again.
         view.setEnabled(false);
         view.setOnClickListener(null);
         this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).edit();
         MessageDialog dialog;
         // (int)(Math.random()*10) below 2 is a 20% chance of the recruit offer instead of rice.
         if ((int) (Math.random() * 10.0) < 2) {
            int myojiRank = this.activity.databaseHelper.getRankByMyoji(this.activity.myojiName);
            // Surname ranks 1–999 give "大家の", 1000–50000 give no prefix, and 0 (unranked) or more
            // than 50000 give "希少な".
            String prefix = myojiRank > 0 && myojiRank < 1000 ? "大家の"
                  : myojiRank != 0 && myojiRank <= 50000 ? "" : "希少な";
            dialog = new MessageDialog(this.activity);
            dialog.title = "";
            dialog.message = StringUtil.appendAndBuild(StringUtil.newBuilder(prefix).append(this.activity.myojiName).append("家"), this.activity.residentNum, "人が村に住みたいと言っています。どうしますか？");
            // Request code 102, with its two buttons, separates the accept-or-refuse offer from
            // the plain OK dialogs that use 101.
            dialog.requestCode = 102;
            dialog.positiveText = "村人にする";
            dialog.negativeText = "断る";
         } else {
            int population = this.activity.villageDatabase.getTotalPopulation();
            int reward;
            if (population > 100) {
               // Villages over 100 people get 300–489 plus one twentieth of the population. For
               // example, 400 people gives 320–509. Smaller villages get 10–499.
               int base = (int) (Math.random() * 190.0) + 300;
               reward = population / 20 + base;
            } else {
               reward = (int) (Math.random() * 490.0) + 10;
            }

            long capacity = CapacityCalculator.calculate(this.activity);
            long rewardAmount = reward;
            // The history row is written before the points are added, and carries capacity plus
            // the reward as its last value, the mirror of the loss path.
            this.activity.villageDatabase.insertIneUseHistory("6", "敵に勝利", "", "ine1.png", rewardAmount, capacity + rewardAmount);
            this.activity.villageDatabase.addInePoints(false, rewardAmount);
            dialog = new MessageDialog(this.activity);
            dialog.title = "";
            dialog.message = this.activity.myojiName + "家" + this.activity.enemyNum + "人は" + reward + "稲を置いていきました";
            dialog.requestCode = 101;
            dialog.positiveText = "OK";
         }
         dialog.show();
         return;
      }
      default: {
         // Any mode other than 0–3 shows the equipped items in a list dialog with 2 dp dividers,
         // closed by the close button's listener built with mode 6.
         ArrayList items = this.activity.villageDatabase.getFittedItems();
         Dialog dialog = new Dialog(this.activity);
         dialog.setContentView(R.layout.dialog_rank_list);
         ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
         ListView listView = (ListView) dialog.findViewById(R.id.list);
         listView.setDivider(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.list_divider, null));
         listView.setDividerHeight((int) (this.activity.density * 2.0F));
         LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
         listView.setAdapter(new ItemListAdapter2(this, inflater, items, 2));
         dialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener2(dialog, 6));
         x1_2.k(0, dialog.getWindow(), dialog);
         return;
      }
      }
   }
}
