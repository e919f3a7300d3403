/*
 * Runs the button actions of the battle against the southern-barbarian enemy, with the mode fixed
 * at construction selecting the branch. After a loss it removes residents, and on start it
 * launches the attack timer. It also shares a fixed victory post, grants item 836 after a win, and
 * then picks the next screen by how many of that item are held. Any other mode lists the equipped
 * items. State is shared through the RomaBattleActivity fields and its databases.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.click.ClickDispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import dialog.MessageDialog;

public final class RomaBattleButtonListener implements View.OnClickListener {
   public final int mode;
   public final RomaBattleActivity activity;

   public RomaBattleButtonListener(RomaBattleActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
      case 0: {
         // The enemy carries off residents of the village.
         int population = this.activity.sengokuDatabase.getTotalPopulation();
         this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).edit();
         HashMap resident = null;
         // Only villages of 1000 or more pick a resident to lose. Smaller ones fall through to an
         // OK dialog with an empty message.
         if (population >= 1000) {
            resident = this.activity.sengokuDatabase.getRandomResidentSummary();
            resident.size();
         }

         if (resident == null) {
            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.title = "";
            dialog.message = "";
            dialog.requestCode = 101;
            dialog.positiveText = "OK";
            dialog.show();
            return;
         }

         // Families of 10 or fewer are deleted whole and reported at their full count. Those over
         // 20 lose 10–14 people, and those of 11–20 lose 5–7.
         int taken = x1_2.x(resident, "population");
         if (x1_2.x(resident, "population") > 20) {
            taken = (int) (Math.random() * 5.0) + 10;
            this.activity.sengokuDatabase.saveResident(resident.get("myoji").toString(), "7", -taken, "0", "0", "");
         } else if (x1_2.x(resident, "population") <= 10) {
            this.activity.sengokuDatabase.deleteResidentsByMyoji(resident.get("myoji").toString());
         } else {
            taken = (int) (Math.random() * 3.0) + 5;
            this.activity.sengokuDatabase.saveResident(resident.get("myoji").toString(), "7", -taken, "0", "0", "");
         }

         MessageDialog dialog = new MessageDialog(this.activity);
         dialog.title = "";
         dialog.message = resident.get("myoji").toString() + "家" + taken + "人が連れ去られました";
         dialog.requestCode = 101;
         dialog.positiveText = "OK";
         dialog.show();
         return;
      }
      case 1: {
         this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0);
         ((Button) this.activity.findViewById(R.id.startButton)).setVisibility(View.INVISIBLE);
         ((Button) this.activity.findViewById(R.id.button_busyo_status)).setVisibility(View.INVISIBLE);
         FrameLayout container = (FrameLayout) this.activity.findViewById(R.id.layout_main);
         this.activity.titleView = new TextView(this.activity);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (240.0F * this.activity.density), (int) (60.0F * this.activity.density));
         params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         params.setMargins(0, 0, 0, (int) (20.0F * this.activity.density));
         this.activity.titleView.setLayoutParams(params);
         this.activity.titleView.setBackgroundResource(R.drawable.dialog_bg1_trans);
         container.addView(this.activity.titleView);
         // The timer task, built here with mode 9, is kept on the activity beside the daemon
         // timer. It first runs after 1 s, then every 1.5 s.
         this.activity.attackTask = new AttackTimerTask(this.activity, 9);
         this.activity.timer = new Timer(true);
         this.activity.timer.schedule(this.activity.attackTask, 1000L, 1500L);
         // Wall taps go through ClickDispatcher with this listener and code 26. Unlike the other
         // battle screen, no hint toast is shown.
         this.activity.findViewById(R.id.wall).setOnClickListener(new ClickDispatcher(this, 26));
         return;
      }
      case 2:
         try {
            this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).getString("myoji", "");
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

            intent.putExtra("android.intent.extra.SUBJECT", "【戦国村3】南蛮からの敵に勝ちました!! #戦国村3");
            intent.putExtra("android.intent.extra.TEXT", (CharSequence) "【戦国村3】南蛮からの敵に勝ちました!! #戦国村3 https://www.game-maker.example/landingpage/Sengoku3/");
            intent.setType("text/plain");
            // These steps end as a plain-text send with the stream extra, clip data and read-URI
            // grant flag all cleared, so only the fixed text is shared.
            intent.setAction("android.intent.action.SEND");
            intent.removeExtra("android.intent.extra.STREAM");
            intent.setClipData(null);
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.activity.startActivity(Intent.createChooser(intent, "共有"));
            return;
         } catch (Exception e) {
            try {
               e.printStackTrace();
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }
         return;
      case 3: {
         // Dropping the listener first stops a second tap from granting item 836 twice.
         view.setOnClickListener(null);
         this.activity.getSharedPreferences(this.activity.getText(R.string.PrefName).toString(), 0).edit();
         HashMap item = this.activity.gameDatabase.getItem(836);
         this.activity.sengokuDatabase.incrementItemCount(item);
         Dialog dialog = new Dialog(this.activity);
         dialog.setContentView(R.layout.dialog_item_get);
         dialog.setTitle(null);
         // Back presses and outside touches are both disabled, so only the complete button, wired
         // to the activity's listener4, closes the dialog.
         dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
         ((TextView) dialog.findViewById(R.id.title_txt)).setText(item.get("item_name").toString() + "を手に入れました！");
         ((TextView) dialog.findViewById(R.id.message_txt)).setText("");

         try {
            ImageView iconView = (ImageView) dialog.findViewById(R.id.item_image);
            // The folder follows item_kind: 1 maps to /item/1/, 2 or 3 to /item/2/, 4 to /item/4/
            // and 5 to /item/5/. Any other kind loads straight from the files directory.
            String folder = "";
            if (item.get("item_kind").toString().equals("1")) {
               folder = "/item/1/";
            } else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
               if (item.get("item_kind").toString().equals("4")) {
                  folder = "/item/4/";
               } else if (item.get("item_kind").toString().equals("5")) {
                  folder = "/item/5/";
               }
            } else {
               folder = "/item/2/";
            }

            File imageFile = new File(this.activity.getFilesDir() + folder + item.get("item_image").toString());
            // Kind 4 items show the "_1.png" variant of their image. For example, a.png becomes
            // a_1.png.
            File shownFile = item.get("item_kind").toString().equals("4")
                  ? new File(this.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"))
                  : imageFile;
            RequestCreator request = Picasso.get().load(shownFile);
            request.fit();
            request.centerInside();
            request.into(iconView);
         } catch (Exception e) {
            // The dialog is still shown without the item image.
         }

         dialog.findViewById(R.id.complete_btn).setOnClickListener(this.activity.listener4);
         x1_2.k(0, dialog.getWindow(), dialog);
         return;
      }
      case 4: {
         int itemCount = 0;
         SQLiteDatabase database = this.activity.sengokuDatabase.getReadableDatabase();
         Cursor cursor = null;

         try {
            cursor = database.rawQuery("SELECT item_count FROM item WHERE item_id=? ", new String[]{Integer.toString(836)});

            // If several rows match, the last one read wins. No row leaves the count at 0, which
            // sends the player to the village.
            while (cursor.moveToNext()) {
               itemCount = cursor.getInt(0);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }

         Intent intent;
         // Holding 10 or more of item 836 opens RomaEnvoyActivity instead of the village. The
         // battle screen is finished either way, so back does not return to it.
         if (itemCount >= 10) {
            intent = new Intent(this.activity, RomaEnvoyActivity.class);
         } else {
            intent = new Intent(this.activity, VillageActivity.class);
         }

         this.activity.startActivity(intent);
         this.activity.finish();
         return;
      }
      default: {
         // The equipped-items list matches the other battle screen, but uses adapter mode 10 and a
         // dismiss listener built with mode 13.
         ArrayList items = this.activity.sengokuDatabase.getFittedItems();
         Dialog dialog = new Dialog(this.activity);
         dialog.setContentView(R.layout.dialog_rank_list);
         ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("装備中アイテム");
         ListView listView = (ListView) dialog.findViewById(R.id.list);
         listView.setDivider(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.list_divider, null));
         listView.setDividerHeight((int) (this.activity.density * 2.0F));
         LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
         listView.setAdapter(new ItemListAdapter2(this, inflater, items, 10));
         dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog, 13));
         x1_2.k(0, dialog.getWindow(), dialog);
         return;
      }
      }
   }
}
