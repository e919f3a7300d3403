package net.obdefen.myojiSengoku3;

import com.google.android.gms.internal.ads.Yc;

import adload.AdLoadListener;
import aderror.AdError;

/**
 * 広告読み込み結果を受け取るコールバッククラス
 */
public final class AdLoadCallback extends AdLoadListener {

	/**
	 * フィールド変数
	 */
	public final I1Holder unusedPlaceholder = null;
}
