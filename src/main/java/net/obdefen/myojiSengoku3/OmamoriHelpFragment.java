/*
 * Shows the bundled kamon omamori help page in a WebView with JavaScript enabled and a
 * NativeWebViewClient built from this fragment and the code 12, and titles the action bar once the
 * activity is created.
 */
package net.obdefen.myojiSengoku3;

import nativebridge.NativeWebViewClient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;


public class OmamoriHelpFragment extends Fragment {
    /**
     * Both fields keep the empty string unless the matching argument is a non-null string.
     */
    public String kamonId = "";
    public String myojiKanji = "";

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getActivity().getActionBar() is null when the activity has no platform action bar; the
        // resulting exception is caught and printed so the fragment still starts.
        try {
            getActivity().getActionBar().setTitle("家紋御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            if (getArguments().getString("kamonId") != null) {
                this.kamonId = getArguments().getString("kamonId");
            }

            if (getArguments().getString("myojiKanji") != null) {
                this.myojiKanji = getArguments().getString("myojiKanji");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);

        View inflate = layoutInflater.inflate(R.layout.omamori_help_frag, viewGroup, false);

        WebView webView = inflate.findViewById(R.id.help_web);
        webView.loadUrl("file:///android_asset/html/howToUseOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NativeWebViewClient(this, 12));

        return inflate;
    }
}
