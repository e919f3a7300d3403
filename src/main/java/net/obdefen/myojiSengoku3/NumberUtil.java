/*
 * Digit checks, full-width-to-half-width normalization, and single-line Base64 conversion of byte
 * arrays.
 */
package net.obdefen.myojiSengoku3;

import android.util.Base64;

import java.io.IOException;
import java.text.Normalizer;

/**
 * 数字の入力チェックと、暗号化した稲の残高を文字列で保存するための変換。
 */
public final class NumberUtil {

	/** 0文字以上の半角数字だけでできているか */
	public static boolean isNumeric(String text) {
		// Empty text matches; null does not.
		return text != null && text.matches("[0-9]*");
	}

	/** 全角の英数字などを半角にそろえ、前後の空白を除く */
	public static String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFKC).trim();
	}

	/**
	 * Encodes only the first length bytes, with no line breaks, as decode expects.
	 */
	public static String encode(int length, byte[] bytes) throws IOException {
		return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
