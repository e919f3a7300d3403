package net.obdefen.myojiSengoku3;

import app.ui2.DialogClickHandler;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


/**
 * Which owner type is expected depends on mode. Mode 0 needs an OmamoriDetailFragment, mode 1 a
 * BushoSelectFragment, and any other mode a DataSyncTask. A mismatched owner throws
 * ClassCastException on click.
 */
public final class MenuClickListener2 implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    
    public MenuClickListener2(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Asks for confirmation before creating the charm. Only the positive button goes
                // on, through wrapper mode 13.
                new AlertDialog.Builder(((OmamoriDetailFragment)owner).getActivity())
                .setTitle("武将御守を作成")
                .setMessage("武将御守を作成しますか？(300円)")
                .setPositiveButton("作成する", new DialogClickHandler(this, 13))
                .setNegativeButton("キャンセル", null)
                .show();
                break;
            case 1:
                androidx.fragment.app.V_2 fragmentManager0 = ((BushoSelectFragment)owner).getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                fragmentTransaction0.i(new OmamoriHistoryFragment(), "OmamoriHistoryFragment");
                fragmentTransaction0.c();
                fragmentTransaction0.e(false);
                break;
            default:
                String url = ((DataSyncTask)owner).activity.linkUrl;
                // A null or empty link does nothing, so only a non-empty URL reaches Uri.parse and
                // startActivity.
                if (url != null && url.length() != 0) {
                    Uri uri = Uri.parse(((DataSyncTask)owner).activity.linkUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW,uri);
                    ((DataSyncTask)owner).activity.startActivity(i);
                }
                break;
        }
    }
}
