/*
 * Handles taps in KamonEditFragment, branching on a fixed mode. Mode 0 opens
 * OmamoriKamonSearchActivity for a result, and any other mode swaps the fragment for
 * OmamoriHistoryFragment with a back-stack entry.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

public final class FragmentClickHandler implements View.OnClickListener {
    public final int mode;
    public final KamonEditFragment fragment;

    public FragmentClickHandler(KamonEditFragment kamonEditFragment, int mode) {
        this.mode = mode;
        this.fragment = kamonEditFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                KamonEditFragment kamonEditFragment = this.fragment;
                androidx.fragment.app.FragmentActivity activity = kamonEditFragment.getActivity();
                // The search result comes back to this fragment's onActivityResult with request
                // code 2.
                kamonEditFragment.startActivityForResult(new Intent(activity, OmamoriKamonSearchActivity.class), 2);
                return;
            default:
                androidx.fragment.app.FragmentManager fragmentManager = this.fragment.getFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment's id is the container it was placed in, so the history fragment
                // takes its place there. The back-stack entry lets back bring the edit fragment
                // back.
                transaction.replace(this.fragment.getId(), new OmamoriHistoryFragment(), "OmamoriHistoryFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
        }
    }
}
