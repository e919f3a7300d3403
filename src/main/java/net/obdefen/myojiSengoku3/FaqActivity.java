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
    public String anchor;

    public FaqActivity()
    {
        this.anchor = "";
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(2131558493);
        FrameLayout container = (FrameLayout) this.findViewById(2131362550);
        View contentView = ((LayoutInflater) this.getApplicationContext().getSystemService("layout_inflater")).inflate(2131558486, null);
        this.applyFont(contentView);
        container.addView(contentView);
        // The anchor comes from the "name" extra only on a fresh start. After a restore with saved
        // state, the page opens at the top. For example, a name of "item" gives "#item".
        if (((bundle == null) || (bundle.isEmpty())) && ((this.getIntent().getExtras() != null) && (this.getIntent().getExtras().getString("name") != null))) {
            this.anchor = "#" + this.getIntent().getExtras().getString("name");
        }
        WebView webView = (WebView) contentView.findViewById(2131362629);
        webView.loadUrl("https://www.game-site.example/sengoku3Web/faq.htm" + this.anchor);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache mode 2 skips the cache, so the FAQ page is always fetched from the network.
        webView.getSettings().setCacheMode(2);
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(new NativeWebViewClient(this, 5));
        ((Button) contentView.findViewById(2131362391)).setOnClickListener(new ClickDispatcher(this, 17));
        this.findViewById(2131362253).setOnClickListener(this.menuClickListener5);
        this.findViewById(2131362255).setOnClickListener(this.menuClickListener9);
        this.findViewById(2131362256).setOnClickListener(this.menuClickListener6);
        this.findViewById(2131362254).setOnClickListener(this.menuClickListener7);
        this.findViewById(2131362252).setOnClickListener(this.menuClickListener8);
        this.findViewById(2131362250).setOnClickListener(this.menuClickListener1);
    }
}
