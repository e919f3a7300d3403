/*
 * Callback for a permission request launcher; it keeps a caller-given kind and takes the boolean
 * grant result.
 */
package net.obdefen.myojiSengoku3;

import androidx.activity.result.ActivityResultCallback;

/**
 * 権限リクエストの結果を受け取る。kind はどのリクエストかを表す（13: トップ画面の通知許可）。
 * 通知許可は許可されてもされなくても、そのまま画面を続ける。
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
	public final int kind;

	public PermissionResultCallback(int kind) {
		this.kind = kind;
	}

	/**
	 * The granted value, including null, is ignored.
	 */
	@Override
	public final void onActivityResult(Boolean granted) {
	}
}
