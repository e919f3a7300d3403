/*
 * Top-level help screen. It loads the help page, with an optional section anchor from the intent's
 * "name" extra, into a WebView after clearing its cache. Link handling goes to NativeWebViewClient
 * with mode 14, and the back button uses ClickDispatcher mode 19. Background music pauses in
 * onPause, resumes with the start theme in onResume, and has play(-1) called in onStop when its
 * state is 2.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;


import nativebridge.NativeWebViewClient;

public class HowToUseTopActivity extends AdActivity
{
// Fields:
 public String anchorTag = "";

// Final Fields:
 public final ClickDispatcher backClickListener = new ClickDispatcher (this, 19);


 @Override
 public final void onStop ()
 {
    super.onStop ();

    // BGMの状態に応じて停止
    if (MusicPlayer.getInstance (HowToUseTopActivity.this).state == 2) {
       MusicPlayer.getInstance (HowToUseTopActivity.this).play (-1);
    }
 }

 @Override
 public final void onCreate (Bundle savedInstanceState)
 {
    super.onCreate (savedInstanceState);

    setContentView (R.layout.activity_how_to_use_top);

    // 表示するページ内の位置を受け取る
    if (savedInstanceState == null || savedInstanceState.isEmpty ()) {
       // As in the other help screen, the anchor applies only on a fresh start; a restored screen
       // loads the page top.
       if (getIntent ().getExtras () != null) {

          String name = getIntent ().getExtras ().getString ("name");
          if (name != null) {

             this.anchorTag = "#" + name;
          }
       }
    }

    // clearCache(true) also deletes disk-cached files, so the help page is fetched afresh on each
    // creation.
    WebView wb = findViewById (R.id.webview);

    // キャッシュのクリア
    wb.clearCache (true);

    // ページの読み込み
    wb.loadUrl ("https://www.app-maker.example/howToUseAndroid/myojiSengoku3/howToUse.html" + this.anchorTag);
    wb.getSettings ().setJavaScriptEnabled (true);  // JS有効化

    // WebViewClient が指定されていなければ、ブラウザが起動して別画面に遷移する
    wb.setWebViewClient (new NativeWebViewClient (HowToUseTopActivity.this, 14));

    // バックボタンの処理
    ((Button) findViewById (R.id.back_btn_how_to_use_top)).setOnClickListener (this.backClickListener);
 }

 @Override
   public final void onPause ()
   {
      super.onPause ();

      // BGMの一時停止
      MusicPlayer.getInstance (HowToUseTopActivity.this).pause ();

   }

   @Override
   public final void onResume ()
   {
      // Resuming always switches to the start theme, which onPause had paused.
      super.onResume ();

      // BGMの再生
      MusicPlayer.getInstance (HowToUseTopActivity.this).play (R.raw.bgm_start);
   }

} // End of class HowToUseTopActivity
