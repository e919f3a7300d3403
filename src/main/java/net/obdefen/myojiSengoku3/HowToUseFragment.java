/*
 * Shows how-to help from a bundled HTML asset in a WebView with JavaScript turned on, sets the
 * action-bar title, and keeps any myojiKanji argument in myoji.
 */
package net.obdefen.myojiSengoku3;

import nativebridge.NativeWebViewClient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;


public class HowToUseFragment extends Fragment {
    public String myoji = "";

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        try {
            // getActionBar returns null when the activity has no action bar; the resulting
            // exception is only logged.
            getActivity().getActionBar().setTitle("名字御守について");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so myoji can become null
            // despite its empty-string start.
            myoji = getArguments().getString("myojiKanji");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        View view = layoutInflater.inflate(R.layout.how_to_use_fragment, viewGroup, false);
        WebView webView = view.findViewById(R.id.webViewPicView);
        webView.loadUrl("file:///android_asset/html/howToUseMyojiOmamori.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NativeWebViewClient(this, 11));
        return view;
    }
}
