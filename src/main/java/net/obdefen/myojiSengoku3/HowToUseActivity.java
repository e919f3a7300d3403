/*
 * Shows the help page inside a wrapper layout. The page layout is inflated, given the app font and
 * added to the wrapper. An optional section anchor from the launching intent is appended to the
 * page URL. The WebView loads with JavaScript on and no cache, and the six menu buttons are wired
 * to click listeners inherited from SeasonBaseActivity.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import nativebridge.NativeWebViewClient;

public class HowToUseActivity
extends    SeasonBaseActivity
{

// Fields:
 public String anchorTag = "";


 @Override
 public final void onCreate (Bundle savedInstanceState)
 {
    super.onCreate (savedInstanceState);

    // 画面ごとに設定されたレイアウトファイルの指定
    setContentView (R.layout.wrapper_activity);

    // ファイルの読み込み
    FrameLayout  wrapper = (FrameLayout) findViewById (R.id.wrapper_view);
    // Inflating with a null root means the inflated root's own layout_* attributes are not
    // applied; addView then gives it default parameters.
    LayoutInflater inflater = (LayoutInflater) getApplicationContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    View          view    = inflater.inflate (R.layout.activity_how_to_use, null);

    // フォント適用
    applyFont (view);

    // ラッパーに読み込んだレイアウトを適用
    wrapper.addView (view);

    // 表示するページ内の位置を受け取る
    if (savedInstanceState == null || savedInstanceState.isEmpty ()) {
       // The anchor is read only on a fresh start; on a restore with a non-empty bundle, anchorTag
       // stays empty and the page opens at the top.
       if (getIntent ().getExtras () != null) {

          String header = getIntent ().getExtras ().getString ("name");
          if (header != null) {

             // An extra "name" of "abc" makes the URL end in "howToUse.html#abc", which jumps to
             // that section.
             this.anchorTag = "#" + header;
          }
       }
    }

    // ブラウザビューの取得
    WebView  wvBrowser = view.findViewById (R.id.wvHowToUse);

    wvBrowser.loadUrl ("https://www.app-maker.example/howToUseAndroid/myojiSengoku3/howToUse.html" + this.anchorTag);
    wvBrowser.getSettings ().setJavaScriptEnabled (true);  // JS有効化
    // LOAD_NO_CACHE makes every load come from the network instead of a stored copy.
    wvBrowser.getSettings ().setCacheMode (WebSettings.LOAD_NO_CACHE);
    wvBrowser.setScrollBarStyle (View.SCROLLBARS_INSIDE_OVERLAY);

    // WebViewClient が指定されていなければ、ブラウザが起動して別画面に遷移する
    wvBrowser.setWebViewClient (new NativeWebViewClient (HowToUseActivity.this, 10));

    // メニューボタンの処理
    findViewById (R.id.seiyakBtn).setOnClickListener (menuClickListener5);

    // Each menu button shares a listener field from the base class, so the target of a tap is
    // decided there.
    findViewById (R.id.toriatukai).setOnClickListener (menuClickListener9);

    findViewById (R.id.tokushou).setOnClickListener (menuClickListener6);

    findViewById (R.id.toriatukai2).setOnClickListener (menuClickListener7);

    findViewById (R.id.shiharaihouhou).setOnClickListener (menuClickListener8);

    findViewById (R.id.kiyaku).setOnClickListener (menuClickListener1);
 }

} // End of declaration of HowToUseActivity
