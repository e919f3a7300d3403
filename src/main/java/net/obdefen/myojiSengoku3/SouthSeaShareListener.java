/*
 * Handles the two buttons of the event shown by SouthSeaActivity. Mode 0 drives the OK button
 * through SouthSeaActivity.step. At step 1 it shows the result text, reveals the share button
 * wired to secondListener and records the event in the village history; at any other step it opens
 * VillageActivity and closes the event. Step grows by one either way. Any other mode builds a
 * plain-text share intent containing the player's myoji and opens the system chooser.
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

public final class SouthSeaShareListener implements View.OnClickListener {
    public final int mode;
    public final SouthSeaActivity activity;

    public SouthSeaShareListener(SouthSeaActivity southSeaActivity, int mode) {
        this.mode = mode;
        this.activity = southSeaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch ( this.mode ) {
            case 0:
                SouthSeaActivity southSeaActivity = this.activity;
                Button button = (Button) southSeaActivity.findViewById(R.id.ok_button);
                // For example, with step at 1 the first click shows the result and moves step to
                // 2, so the next click opens VillageActivity. Step is incremented even on the
                // click that calls finish.
                if ( southSeaActivity.step == 1 ) {
                    ( ( TextView ) southSeaActivity.findViewById( R.id.eventText ) ).setText( "南蛮人から火縄銃をもらいました" );
                    button.setText( "OK" );
                    // 0 is View.VISIBLE.
                    southSeaActivity.findViewById( R.id.share_button ).setVisibility( 0 );
                    ( ( Button ) southSeaActivity.findViewById( R.id.share_button ) ).setOnClickListener( southSeaActivity.secondListener );
                    // The history row is written only when step is 1.
                    southSeaActivity.saveDb.insertVillageHistory( "南蛮人がやってきました", "28" );
                } else {
                    Intent intent = new Intent( southSeaActivity, ( Class<?> ) VillageActivity.class );
                    southSeaActivity.startActivity( intent );
                    southSeaActivity.finish();
                }
                southSeaActivity.step++;
                break;
            default:
                SouthSeaActivity southSeaActivity2 = this.activity;
                try {
                    // An unset myoji leaves the name before 国 empty in the share text.
                    String myoji = southSeaActivity2.prefs.getString( "myoji", "" );
                    StringBuilder sb = new StringBuilder();
                    sb.append( "【戦国村3】" );
                    String steringJapan = sb.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append( myoji );
                    String steringHow = steringJapan + sb2.toString() + "国に南蛮人がやってきました" + " #戦国村3";
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append( steringHow );
                    sb3.append( " https://www.game-studio.example/landingpage/Sengoku3/" );
                    String stringBuilder = sb3.toString();
                    Intent intentAction = new Intent().setAction("android.intent.action.SEND");
                    // The calling package is stored under both the androidx key and the older
                    // support-library key, so a receiver that reads either one finds it.
                    intentAction.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", southSeaActivity2.getPackageName());
                    intentAction.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", southSeaActivity2.getPackageName());
                    // 524288 is Intent.FLAG_ACTIVITY_NEW_DOCUMENT.
                    intentAction.addFlags( 524288 );
                    // Unwrap context wrappers until the hosting activity is found
                    Context baseContext = southSeaActivity2;
                    Activity activity = null;
                    // Walks the wrapper chain. If the starting context is itself an Activity, the
                    // loop stops at once. Reaching a context that is not a ContextWrapper ends the
                    // loop with activity still null, and the calling-activity extras are then
                    // skipped.
                    while ( true ) {
                        if ( !( baseContext instanceof ContextWrapper ) ) {
                            break;
                        } else if ( baseContext instanceof Activity ) {
                            activity = (Activity) baseContext;
                            break;
                        } else {
                            baseContext = ( (ContextWrapper) baseContext ).getBaseContext();
                        }
                    }
                    if ( activity != null ) {
                        ComponentName componentName = activity.getComponentName();
                        intentAction.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intentAction.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    // SUBJECT carries the text without the link, while TEXT carries the same text
                    // with the landing-page link appended.
                    intentAction.putExtra("android.intent.extra.SUBJECT", steringHow);
                    intentAction.putExtra("android.intent.extra.TEXT", (CharSequence) stringBuilder);
                    Intent intentType = intentAction.setType("text/plain");
                    Intent intentAction2 = intentType.setAction("android.intent.action.SEND");
                    // Removing any stream and clip data keeps this a plain-text share. Masking
                    // with -2 clears the lowest flag bit, Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    // so no URI read access is granted.
                    intentAction2.removeExtra("android.intent.extra.STREAM");
                    intentAction2.setClipData( null );
                    intentAction2.setFlags(intentAction2.getFlags() & -2);
                    southSeaActivity2.startActivity( Intent.createChooser( intentAction2, "共有" ) );
                    break;
                } catch ( Exception e ) {
                    e.printStackTrace();
                    break;
                }
        }
    }
}
