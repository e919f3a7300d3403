/*
 * Handles a tap on one warlord button. It stores the button's 1-based index in the fragment's
 * selectedBusho, then shows that warlord's image and name in rootView. The image comes from assets
 * with the index zero-padded to two digits, so index 3 loads sengoku_omamori/busho_03.png. The
 * name is bushoNames[index - 1], so an index of 0 would throw ArrayIndexOutOfBoundsException.
 */
package net.obdefen.myojiSengoku3;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 武将選択画面の各武将ボタンタッチ時のリスナー
 */
public final class BushoSelectListener implements View.OnClickListener {

	// フィールド変数
	public final BushoSelectFragment owner;
	public final int bushoIndex;
	public final View rootView;

	public BushoSelectListener(BushoSelectFragment fragment, int index, View view) {
		this.owner = fragment;
		this.bushoIndex = index;
		this.rootView = view;
	}

	// タッチ時処理
	@Override
	public final void onClick(View v) {
		// 武将選択処理
		owner.selectedBusho = bushoIndex;
		// 選択した武将の画像と名前を表示する
		ImageView bushoImg = rootView.findViewById(R.id.busho_img);
		try{
			AssetManager assetMng = owner.getResources().getAssets();
			InputStream is = assetMng.open("sengoku_omamori/busho_" + String.format("%02d", owner.selectedBusho) + ".png");
			Bitmap b = BitmapFactory.decodeStream(is);
			bushoImg.setImageBitmap(new SoftReference<Bitmap>(b).get());
			is.close();
		}catch(Exception e){
		}
		((TextView)rootView.findViewById(R.id.busho_txt3)).setText("選択中の武将：" + owner.bushoNames[owner.selectedBusho - 1]);
	}
}
