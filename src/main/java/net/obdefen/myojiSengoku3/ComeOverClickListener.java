/*
 * Handles taps on the foreign-visitor event screen. The mode fixed at construction picks what a
 * tap does. In mode 0 the OK button works in two steps. When the activity's villageMode is 1, it
 * shows the fertilizer result, reveals a second button wired to the activity's clickListenerB and
 * records a village history entry. At any other villageMode value it opens VillageActivity and
 * finishes. villageMode, which this listener shares with the activity, goes up on each mode-0 tap.
 * Every other mode shares a plain-text message through the system chooser.
 */
package net.obdefen.myojiSengoku3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ComeOverClickListener
      implements View.OnClickListener
{
// Fields:
 public final int            mode;
 public final ComeOverActivity activity;


 /**
  * Keeps the screen whose views, preferences, database and villageMode counter every tap reads and
  * changes.
  */
 public ComeOverClickListener (ComeOverActivity activity, int mode)
 {
    this.mode     = mode;
    this.activity = activity;
 }


 @Override
 public final void onClick (View view)
 {
    switch (this.mode) {
    // 紅毛人来訪の結果表示
    case 0:
        ComeOverActivity ac = this.activity;

        // OKボタンの取得
        TextView okBtn = (Button) ac.findViewById (R.id.main_menu_btn);

        // OKボタンを押したかどうか
        if (ac.villageMode == 1) {
           // 画面の表示を変更
           ((TextView) ac.findViewById (R.id.confirmation_view)).setText ("紅毛人の新型肥料により、\n1日間、稲の生育速度が倍になります");
           // The same button is relabelled here; its next tap finds villageMode no longer 1 and
           // leaves for the village screen.
           okBtn.setText ("OK");
           ((Button)ac.findViewById (R.id.back_btn2)).setVisibility (View.VISIBLE);
           ((Button)ac.findViewById (R.id.back_btn2)).setOnClickListener (ac.clickListenerB);

           // 歴史の追加
           ac.gameDatabase.insertVillageHistory ("紅毛人が村にやってきました", "14");
        } else {
           // 村画面へ遷移
           Intent intent = new Intent (ac, VillageActivity.class);
           ac.startActivity (intent);
           ac.finish ();
        }

        // ボタン押下回数の追加
        ac.villageMode++;
        // Reached after villageMode was incremented on both branches: from 1 it becomes 2, so the
        // following tap takes the navigation branch.
        return;

    // SNSへ共有
    default:
        ComeOverActivity ac0  = this.activity;

        try {
           // 共有するメッセージを生成
           String message = "【戦国村を作ろう3】"
                          + ac0.prefs.getString ("myoji", "")
                          + "村に紅毛人がやってきました #戦国村3";
           // The text sent is the message, one space, then this link; the subject carries the
           // message alone.
           String url     = "https://www.app-maker.example/landingpage/Sengoku3/";
           String text    = message + " " + url;

           // SNSへ共有
           Intent builder = new Intent ().setAction (Intent.ACTION_SEND);
           // The calling package is put under both the androidx and the older support-library key,
           // so a receiver reading either one finds it.
           builder.putExtra ("androidx.core.app.EXTRA_CALLING_PACKAGE", ac0.getPackageName ());
           builder.putExtra ("android.support.v4.app.EXTRA_CALLING_PACKAGE", ac0.getPackageName ());
           builder.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

           // 呼び出し元のActivityを探す
           Activity activity0 = null;
           Context context = ac0;
           // Walks the getBaseContext chain until an Activity turns up; if the chain ends first,
           // the calling-activity extras below are left out.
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
           // Stream extra, clip data and the read-URI grant flag are all cleared so that only the
           // text payload is handed to the receiving app.
           builder.removeExtra (Intent.EXTRA_STREAM);

           builder.setClipData (null);
           builder.setFlags (builder.getFlags () & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

           ac0.startActivity(Intent.createChooser(builder,"共有"));
           return;
        } catch (Exception e) {
           // Any failure while building or starting the chooser is only logged, and the tap then
           // does nothing visible.
           e.printStackTrace ();
        }
        return;
    }
 }

} // End of class ComeOverClickListener
