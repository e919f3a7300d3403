// Stand-in for ExoPlayer UI internals inside the fluct SDK (the player view), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.exoplayer2.ui;

public class PlayerView {
    public void setPlayer(Object player) {
    }
}
