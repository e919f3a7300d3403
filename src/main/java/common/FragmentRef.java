/*
 * Holds a fragment reference so it can be handed to background work and cast back there.
 */
package common;

import androidx.fragment.app.Fragment;

/**
 * 背景処理（ScreenTask）へ渡す作成画面のフラグメント。処理は fragment を画面の型に戻して使う。
 */
public final class FragmentRef {
	public final Fragment fragment;

	public FragmentRef(Fragment fragment) {
		this.fragment = fragment;
	}
}
