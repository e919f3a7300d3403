/*
 * Opening screen that plays the app's bundled "opening" video. Separate listener classes handle
 * its preparation, its completion and the skip button. As a DialogResultListener, both a result
 * and a cancellation for request code 101 open UserRegistActivity and close this screen, and other
 * codes are ignored.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.VideoView;

import app.click.DialogResultListener;

public class OpeningActivity extends AdActivity implements DialogResultListener {
    public static final int RESULT_REGISTER;

    static {
        RESULT_REGISTER = 0;
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {
        // A result and a cancellation lead to the same place, so registration follows whichever
        // way the dialog closes.
        if (requestCode == 101) {
            Intent intent = new Intent(this, UserRegistActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onCancelled(int requestCode) {
        if (requestCode == 101) {
            Intent intent = new Intent(this, UserRegistActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_opening);
        VideoView videoView = (VideoView) findViewById(R.id.video);
        // The android.resource URI points at res/raw/opening inside this package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/opening"));
        videoView.setOnPreparedListener(new OpeningVideoPreparedListener(this, videoView));
        // The skip button's ActionClickListener2 (mode 3) gets the same VideoView as the
        // completion listener.
        videoView.setOnCompletionListener(new CompletionNavigator(this, 1));
        ((Button) findViewById(R.id.skip)).setOnClickListener(new ActionClickListener2(this, 3, videoView));
    }
}
