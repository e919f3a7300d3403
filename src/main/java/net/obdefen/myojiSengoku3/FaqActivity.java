/*
 * Hosts the FAQ page in a WebView inside the common wrapper layout. On a fresh start, a "name"
 * extra in the launching intent becomes a "#name" fragment appended to the FAQ address, so the
 * page opens at that section. The cancel button and the footer menu buttons get their listeners
 * after the page load begins.
 */
package net.obdefen.myojiSengoku3;

import nativebridge.NativeWebViewClient;

import app.click.ClickDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;


public class FaqActivity extends SeasonBaseActivity {
    /**
     * Empty unless set in onCreate, so the URL is the bare FAQ page by default.
     */
    public String anchor;

    public FaqActivity()
    {
        this.anchor = "";
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.wrapper_activity);
        FrameLayout container = (FrameLayout) this.findViewById(R.id.wrapper_view);
        View contentView = ((LayoutInflater) this.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.activity_faq, null);
        this.applyFont(contentView);
        container.addView(contentView);
        // The anchor is used only when no saved state is being restored and the intent carries a
        // non-null "name". For example, name "pay" yields "#pay".
        if (((bundle == null) || (bundle.isEmpty())) && ((this.getIntent().getExtras() != null) && (this.getIntent().getExtras().getString("name") != null))) {
            this.anchor = "#" + this.getIntent().getExtras().getString("name");
        }
        WebView webView = (WebView) contentView.findViewById(R.id.webView);
        webView.loadUrl("https://www.game-site.example/sengoku3Web/faq.htm" + this.anchor);
        webView.getSettings().setJavaScriptEnabled(true);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so the page is always fetched from the network.
        webView.getSettings().setCacheMode(2);
        // Style 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(new NativeWebViewClient(this, 5));
        ((Button) contentView.findViewById(R.id.cancelPostButton)).setOnClickListener(new ClickDispatcher(this, 17));
        this.findViewById(R.id.seiyakBtn).setOnClickListener(this.menuClickListener5);
        this.findViewById(R.id.toriatukai).setOnClickListener(this.menuClickListener9);
        this.findViewById(R.id.tokushou).setOnClickListener(this.menuClickListener6);
        this.findViewById(R.id.toriatukai2).setOnClickListener(this.menuClickListener7);
        this.findViewById(R.id.shiharaihouhou).setOnClickListener(this.menuClickListener8);
        this.findViewById(R.id.kiyaku).setOnClickListener(this.menuClickListener1);
    }
}
