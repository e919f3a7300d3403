/*
 * Base for the omamori screens: it hides the action bar's home icon and inflates a menu whose
 * close item finishes the screen. It also ties the shared MusicPlayer to the lifecycle, pausing it
 * in onPause and starting the bgm_start track in onResume. Activity results are routed by tag to
 * whichever known omamori fragment is visible, and getAdSize sizes an adaptive banner from the
 * screen width.
 */
package net.obdefen.myojiSengoku3;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

public abstract class OmamoriBaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        this.setVolumeControlStream(3);
    }

    // Forwards the result to whichever omamori fragment is currently visible.
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Tags are checked in a fixed order and only the first visible match is called; if none is
        // visible, only the superclass sees the result. Each tag is cast to its own fragment
        // class, so a fragment added under a tag must be of that class.
        super.onActivityResult(reqCode, resultCode, data);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("KamonOmamoriPreviewFragment");
        if(fragment != null && fragment.isVisible()) {
            ((OmamoriPreviewFragment) fragment).onActivityResult(reqCode, resultCode, data);
        }
        else {
            fragment = fragmentManager.findFragmentByTag("MyojiOmamoriPreviewFragment");
            if(fragment != null && fragment.isVisible()) {
                ((OmamoriPreviewFragment2) fragment).onActivityResult(reqCode, resultCode, data);
            }
            else {
                fragment = fragmentManager.findFragmentByTag("SengokuOmamoriPreviewFragment");
                if(fragment != null && fragment.isVisible()) {
                    ((OmamoriDetailFragment) fragment).onActivityResult(reqCode, resultCode, data);
                }
                else {
                    fragment = fragmentManager.findFragmentByTag("KamonOmamoriSelectFragment");
                    if(fragment != null && fragment.isVisible()) {
                        ((KamonEditFragment) fragment).onActivityResult(reqCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.omamori_menu, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming any omamori screen restarts this track and pausing pauses it, so music follows
        // whichever screen is in front.
        MusicPlayer.getInstance(this).play(R.raw.bgm_start);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        new ArrayList();
        int itemId = item.getItemId();
        // One fixed id triggers back handling and the close item finishes the activity; in every
        // case the superclass result is returned.
        if(itemId != 16908332) {
            if(itemId == R.id.omamori_menu_close) {
                this.finish();
            }
        }
        else {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width in dp is pixels divided by density, truncated: 1080 px at density 2.75 gives 392
        // dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, ((int)(((float)metrics.widthPixels) / metrics.density)));
    }

    @Override
    public final void onStop() {
        super.onStop();
        if(MusicPlayer.getInstance(this).state == 2) {
            MusicPlayer.getInstance(this).play(-1);
        }
    }
}
