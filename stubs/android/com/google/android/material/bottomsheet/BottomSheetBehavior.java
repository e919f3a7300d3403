// Stand-in for Material Components internals (the bottom sheet behaviour), only so the merged dispatcher compiles; nothing in the app reaches it.
package com.google.android.material.bottomsheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper M_3;
    public int L_3;

    public void C(int state) {
    }
}
