/*
 * Shows the bundled howToUseSengokuOmamori page in a WebView with JavaScript enabled and a
 * NativeWebViewClient built from this fragment and the code 13, and titles the action bar once its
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


public class SengokuOmamoriHelpFragment extends Fragment {
    /**
     * Both defaults stay when the matching argument is missing.
     */
    public String myojiKanji = "";
    public int famousId = 0;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A missing platform action bar throws here; the exception is caught and printed so the
        // fragment still starts.
        try {
            getActivity().getActionBar().setTitle("武将御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            if (getArguments().getString("myojiKanji") != null) {
                this.myojiKanji = getArguments().getString("myojiKanji");
            }

            // get checks that the key exists before getInt reads it; getInt returns 0 if the
            // stored value is not an int.
            if (getArguments().get("comeFamousId") != null) {
                this.famousId = getArguments().getInt("comeFamousId");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);


        View inflate = layoutInflater.inflate(R.layout.sengoku_omamori_help_frag, viewGroup, false);

        WebView webView = inflate.findViewById(R.id.help_web);
        webView.loadUrl("file:///android_asset/html/howToUseSengokuOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NativeWebViewClient(this, 13));

        return inflate;
    }
}
