/*
 * Handles taps on the tea ceremony event screen. The mode fixed at construction picks what a tap
 * does. In mode 0, when the activity's mode2 is 1, it shows the result, reveals the share button
 * and logs a history entry. It then recomputes villager satisfaction and compares its hundreds
 * level with one derived from bonusCount. A change in level advances the satisfaction mission,
 * then either grants a random item with a popup or shows a plain level-up dialog. At any other
 * mode2 value the tap opens the village screen, finishes and shows any loaded interstitial ad.
 * Every other mode shares a plain-text message through the system chooser.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.MessageDialog;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class TeaEventClickListener
      implements View.OnClickListener
{
// Fields:
 public final int               mode;
 /**
  * Supplies views, preferences, sound, both databases, bonusCount and the mode2 tap counter, which
  * this listener reads and increments.
  */
 public final TeaActivity       activity;


 public TeaEventClickListener (TeaActivity activity, int mode)
 {
    this.mode     = mode;
    this.activity = activity;
 }


 @Override
 public final void onClick (View view)
 {
    switch (this.mode) {
    // 茶会の結果表示
    case 0:
        TeaActivity ac = this.activity;

        // OKボタンの取得
        TextView okBtn = (Button) ac.findViewById (R.id.ok_button);

        // OKボタンを押したかどうか
        if (ac.mode2 == 1) {
           // 音声の再生
           if (ac.music != null && ac.prefs.getString ("music", "1").equals ("1")) {
              // Plays only when a player exists and the "music" preference is "1"; a missing
              // preference also counts as "1".
              ac.music.start ();
           }

           // 画面の表示を変更
           ((TextView) ac.findViewById (R.id.eventText)).setText ("茶会により、村人の満足度が上がりました");
           okBtn.setText ("OK");
           ((Button)ac.findViewById (R.id.share_button)).setVisibility (View.VISIBLE);
           ((Button)ac.findViewById (R.id.share_button)).setOnClickListener (ac.backClickListener);

           // 歴史の追加
           ac.gameDatabase.insertVillageHistory ("村に"+ac.teaName+"が訪れ茶会が開かれました", "29");

           // 満足度の計算
           int satisfaction  = ac.gameDatabase.countSatisfactionBuildings ();
           // Satisfaction is the count of satisfaction buildings plus the summed effect of used
           // items.
           satisfaction      += ac.gameDatabase.getUsedItemEffectSum ();
           // A level is the hundreds part of the score: bonusCount 250 gives level 2, satisfaction
           // 430 gives level 4.
           int satisfaction0 = ac.bonusCount / 100;
           int satisfaction2 = satisfaction / 100;
           // Any change of level, up or down, enters this block; the loop below counts only upward
           // steps.
           if (satisfaction0 != satisfaction2) {
              // The preference file named by pref_file holds "satisfactionLevel", the last level
              // that was rewarded or announced.
              SharedPreferences          settings0 = ac.getSharedPreferences (ac.getText (R.string.pref_file).toString (),
                                                                              Context.MODE_PRIVATE);
              SharedPreferences.Editor   editor0   = settings0.edit ();
              // Advances mission 10 once per level gained: from level 2 to level 4 the loop runs
              // for i = 2 and 3, so twice.
              int                        i;
              HashMap<String,Object>     item;
              // An item is granted when the new level is a multiple of 3 above the saved level
              // (saved 3, now 6) or when it is at least 3 above the old level (2 to 5). For 4 to 5
              // neither holds, so the plain dialog appears instead. The item id is (int)(random ×
              // 8) + 17, which falls in 17 to 24.
              int itemKind;

              // 上がったレベル分だけ満足度ミッションを進める
              for (i = satisfaction0; i < satisfaction2; i++) {
                 // 満足度ミッションの進行
                 ac.gameDatabase.advanceMission (10, 0);
              }

              // 3の倍数のレベルに初めて到達したとき、または3レベル以上上がったとき
              if ((satisfaction2 % 3 == 0 && satisfaction2 > settings0.getInt ("satisfactionLevel", 0)) || satisfaction0 <= satisfaction2 - 3) {
                 // アイテムIDを17〜24からランダムに選ぶ
                 itemKind = (int) (Math.random () * 8) + 17;

                 // 指定のアイテムの情報を取得
                 item = ac.itemDatabase.getItem (itemKind);

                 // アイテムの所有数を増やす
                 ac.gameDatabase.incrementItemCount (item);

                 // ポップアップの表示
                 final Dialog dialog = new Dialog (ac);
                 dialog.setContentView (R.layout.dialog_item_get);
                 dialog.setTitle ("満足度");

                 // 文章の表示
                 TextView              tv       = (TextView) dialog.findViewById (R.id.title_txt);
                 // Stays empty for an item_kind not listed below, so the image is then looked up
                 // at the assets root; kinds 2 and 3 share one folder.
                 String imNm = "";
                 tv.setText ("");

                 // メッセージの表示
                 TextView getItemLabelTextView    = (TextView) dialog.findViewById (R.id.message_txt);
                 com.google.android.gms.internal.play_billing.x1_2.s (item, "item_name",
                                                                      StringUtil.wrapNumber (satisfaction2, "村人の満足度レベルが", "に上がり、"),
                                                                      "を手に入れました！", getItemLabelTextView);

                 // アイテム画像の表示
                 try {
                    // アイテムの種類ごとの画像フォルダ
                    if (item.get ("item_kind").toString ().equals ("1")) {
                       imNm = "item/1/";
                    } else if (item.get ("item_kind").toString ().equals ("2") || item.get ("item_kind").toString ().equals ("3")) {
                       imNm = "item/2/";
                    } else if (item.get ("item_kind").toString ().equals ("4")) {
                       imNm = "item/4/";
                    } else if (item.get ("item_kind").toString ().equals ("5")) {
                       imNm = "item/5/";
                    } else if (item.get ("item_kind").toString ().equals ("6")) {
                       imNm = "item/6/";
                    }

                    // 画像の読み込み
                    InputStream    is       = ac.getResources ().getAssets ().open (imNm + item.get ("item_image").toString ());
                    // Kind "4" with image "a.png" opens assets path "item/4/a.png".
                    Bitmap          bitmap   = BitmapFactory.decodeStream (is);
                    SoftReference<Bitmap> sr = new SoftReference<Bitmap> (bitmap);
                    ((ImageView)dialog.findViewById (R.id.item_image)).setImageBitmap (sr.get ());

                    // リソースを閉じる
                    is.close ();
                 }
                 catch (Exception exception) {
                    // 画像が読み込めない場合は表示しない
                 }

                 // 「OK」ボタンの処理
                 dialog.findViewById (R.id.complete_btn).setOnClickListener (new DismissDialogListener (dialog, 21));

                 // ポップアップの表示
                 com.google.android.gms.internal.play_billing.x1_2.k (0, dialog.getWindow (), dialog);

                 // 満足度レベルの保存
                 editor0.putInt ("satisfactionLevel", satisfaction2);
                 // commit writes synchronously; saving the new level stops the same multiple of 3
                 // from passing the first reward test again.
                 editor0.commit ();

                 // 歴史の追加
                 ac.gameDatabase.insertVillageHistory (StringUtil.wrapNumber (satisfaction2, "村人の満足度レベルが", "に上がり、")
                                                                       .append (item.get ("item_name"))
                                                                       .append ("を手に入れました！")
                                                                       .toString (), "20");
              } else {
                 // ポップアップの表示
                 MessageDialog messageDialog = new MessageDialog (ac);

                 // 満足度の表示
                 messageDialog.title = "満足度";
                 // Request code 100 identifies this dialog to whichever listener receives its
                 // result.
                 messageDialog.message = StringUtil.wrapNumber (satisfaction2, "村人の満足度レベルが", "に上がりました！").toString ();

                 // 設定
                 messageDialog.requestCode = 100;
                 messageDialog.positiveText = "OK";

                 // ポップアップの表示
                 messageDialog.show ();

                 // 満足度レベルの保存
                 editor0.putInt ("satisfactionLevel", satisfaction2);
                 editor0.commit ();

                 // 歴史の追加
                 ac.gameDatabase.insertVillageHistory ("村人の満足度レベルが" + satisfaction2 + "に上がりました！", "20");
              }
           }
        } else {
           // 村画面へ遷移
           Intent intent = new Intent (ac, VillageActivity.class);
           // The village screen is started and this one finished before any interstitial ad is
           // shown, with the tea screen passed as its activity.
           ac.startActivity (intent);
           ac.finish ();

           if (ac.interstitialAd != null) {
              ac.interstitialAd.show (ac);
           }
        }

        // ボタン押下回数の追加
        ac.mode2++;
        // Reached after mode2 grows on both branches: from 1 to 2, so the next tap takes the
        // navigation branch.
        return;

    // SNSへ共有
    default:
        // The share branch uses the activity only as a Context.
        Context ac0  = this.activity;

        try {
           // The player name is read from the pref_file preferences, with "" when it is missing.
           String message = "【戦国村3】"
                          + ac0.getSharedPreferences (ac0.getText (R.string.pref_file).toString (), Context.MODE_PRIVATE).getString ("myoji", "")
                          + "国で茶会が開かれました。 #戦国村3";
           String url     = "https://www.app-maker.example/landingpage/Sengoku3/";
           String text    = message + " " + url;

           Intent builder = new Intent ().setAction (Intent.ACTION_SEND);
           builder.putExtra ("androidx.core.app.EXTRA_CALLING_PACKAGE", ac0.getPackageName ());
           builder.putExtra ("android.support.v4.app.EXTRA_CALLING_PACKAGE", ac0.getPackageName ());
           builder.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

           // 呼び出し元のActivityを探す
           Activity activity0 = null;
           Context context = ac0;
           // Climbs getBaseContext links until an Activity appears; if none does, the
           // calling-activity extras are not added.
           while( context instanceof ContextWrapper) {
              if( context instanceof Activity) {
                 activity0 = (Activity)context;
                 break;
              }
              context = ((ContextWrapper)context).getBaseContext();
           }
           if (activity0 != null) {
              ComponentName componentName = activity0.getComponentName ();
              builder.putExtra ("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
              builder.putExtra ("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
           }

           builder.putExtra (Intent.EXTRA_SUBJECT, message);
           builder.putExtra (Intent.EXTRA_TEXT, (CharSequence) text);
           builder.setType ("text/plain");

           builder.setAction (Intent.ACTION_SEND);
           // Clearing the stream extra, clip data and read-URI grant leaves text as the only
           // content shared.
           builder.removeExtra (Intent.EXTRA_STREAM);

           builder.setClipData (null);
           builder.setFlags (builder.getFlags () & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

           ac0.startActivity(Intent.createChooser(builder,"共有"));
           return;
        } catch (Exception e) {
           // Failures are only logged, so a failed share leaves the screen unchanged.
           e.printStackTrace ();
        }
        return;
    }
 }

} // End of class TeaEventClickListener
