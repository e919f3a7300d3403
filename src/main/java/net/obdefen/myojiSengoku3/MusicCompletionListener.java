/*
 * Completion listener for a MediaPlayer, built with a mode number; ApricotClickListener attaches
 * mode 0 to its background music. When playback ends, onCompletion only reads the mode, so
 * finishing a track causes no further action.
 */
package net.obdefen.myojiSengoku3;

import android.media.MediaPlayer;

public final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Fixed in the constructor; the value is read on completion but no behaviour depends on it.
     */
    private final int mode;

    public MusicCompletionListener(int i) {
        this.mode = i;
    }

    // Per-mode completion handlers; none of them does anything.
    private void onCompletionMode0(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode1(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode2(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode3(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode4(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode5(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode6(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode7(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode8(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode9(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode10(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode11(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode12(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode13(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode14(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode15(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode16(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode17(MediaPlayer mediaPlayer) {
    }

    private void onCompletionMode18(MediaPlayer mediaPlayer) {
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Reading the mode is the only step; none of the per-mode handlers above is called.
        int i = this.mode;
    }
}
