/*
 * Handles the two buttons of the missionary event screen, chosen by the mode given at
 * construction: mode 0 advances the event, and any other mode shares a text message. Mode 0 reads
 * and increments act.zoomLevel, so the activity's counter decides whether a press shows the
 * follow-up message or leaves for VillageActivity. The share path reads the "myoji" preference
 * from act.prefs and opens a system chooser.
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

public final class MissionaryClickListener implements View.OnClickListener{
    /**
     * 0 selects the end/OK behaviour; every other value falls to the share branch.
     */
    public final int mode;
    public final MissionaryActivity act;

    public MissionaryClickListener(MissionaryActivity act, int mode){
        this.mode = mode;
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0://終了
                Button startButton = (Button) act.findViewById(R.id.ok_button);
                // Only a press made while zoomLevel is 1 shows the follow-up text, reveals the
                // share button and records the history row with code "26". A press at any other
                // value opens VillageActivity and finishes this screen. zoomLevel is incremented
                // after either branch, so a counter starting at 1 gives one message press followed
                // by a leaving press.
                if(act.zoomLevel == 1){
                    ((TextView) act.findViewById(R.id.eventText)).setText(
                            "村に南蛮寺を建てられるようになりました。\n" + "村の所有アイテムに入りましたので、建ててみましょう。"
                    );
                    startButton.setText("OK");
                    act.findViewById(R.id.share_button).setVisibility(View.VISIBLE);
                    ((Button) act.findViewById(R.id.share_button)).setOnClickListener(act.cancelListener);
                    act.secondaryDb.insertVillageHistory("村に宣教師がやってきました", "26");
                } else{
                    act.startActivity(new Intent(act, VillageActivity.class));
                    act.finish();
                }
                act.zoomLevel++;
                break;
            default://共有
                try {
                    String hashTag = "#戦国村3";
                    String shareMessage = "";
                    shareMessage = "【戦国村を作ろう3】" +
                            act.prefs.getString("myoji", "") + "村に宣教師がやってきました " + hashTag;
                    // The landing page address goes only into EXTRA_TEXT; EXTRA_SUBJECT keeps the
                    // shorter shareMessage.
                    String epylogueText = shareMessage + " https://www.game-studio.example/landingpage/Sengoku3/";

                    //共有用のインテントを組み立てる
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND);
                    // These extras use the same keys as AndroidX ShareCompat and its older
                    // support-library counterpart, so a receiver reading either set can see which
                    // package sent the share.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    //呼び出し元のActivityを探す
                    Context context = act;
                    Activity activity = null;
                    // Unwraps ContextWrapper layers until an Activity is found. When act is itself
                    // an Activity, the first check ends the loop. If none is found, the
                    // calling-activity extras are left out.
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity != null) {
                        ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareMessage);
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) epylogueText);
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_SEND);
                    // Clearing any stream, clip data and read-URI grant leaves a text-only share
                    // that gives the chosen app no file access. Masking out only that one flag
                    // keeps FLAG_ACTIVITY_NEW_DOCUMENT, which was set above.
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    act.startActivity(Intent.createChooser(intent, "共有"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
