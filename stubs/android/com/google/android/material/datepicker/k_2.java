// Stand-in for Material Components internals (the date picker calendar), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public class k_2 {
    public int e;
    public RecyclerView h;

    public void j(int mode) {
    }
}
