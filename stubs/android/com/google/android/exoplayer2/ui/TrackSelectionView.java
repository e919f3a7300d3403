// Stand-in for ExoPlayer UI internals (the track selection view), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.exoplayer2.ui;

import android.widget.CheckedTextView;
import java.util.HashMap;
import java.util.List;

public class TrackSelectionView {
    public CheckedTextView c;
    public CheckedTextView d;
    public List f;
    public HashMap g;
    public boolean h;
    public boolean i;
    public boolean l;

    public void a() {
    }
}
