package net.obdefen.myojiSengoku3;

import com.google.android.gms.internal.ads.Yc;

/**
 * 広告読み込み結果を受け取るコールバッククラス
 */
public final class AdLoadCallback extends com.google.android.gms.ads.AdLoadCallback<Yc> {

	/**
	 * フィールド変数
	 */
	public final Object unusedPlaceholder = null;
	public final AdActivity host;
	public final int mode;

	public AdLoadCallback(AdActivity host, int mode) {
		this.host = host;
		this.mode = mode;
	}

	/**
	 * 読み込んだリワード広告を mode の画面に渡す: 0 は CardActivity, 1 は HawkActivity, それ以外は
	 * YabusameActivity (AdLoadListener と同じ番号). 読み込みに失敗したときは null のまま.
	 */
	@Override
	public final void onAdLoaded(Yc ad) {
		switch (mode) {
			case 0:
				((CardActivity) host).rewardedAd = ad;
				break;
			case 1:
				((HawkActivity) host).rewardedAd = ad;
				break;
			default:
				((YabusameActivity) host).adView2 = ad;
				break;
		}
	}
}
