// Stand-in for Material Components internals (the date picker calendar), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.material.datepicker;

public class k_2 {
    public int e;

    public void j(int mode) {
    }
}
