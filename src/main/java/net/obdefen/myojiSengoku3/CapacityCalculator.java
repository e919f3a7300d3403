/*
 * Reads balances kept encrypted in the defaults table. read looks up one key_name, decrypts its
 * val with AES/CBC/PKCS5Padding using the KEY and IV constants, and parses the plaintext as a
 * long. calculate adds the cryptInePoints and cryptPaidInePoints balances.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.database.Cursor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 稲の残高。Sengoku3Database の defaults に、無償稲 (cryptInePoints) と有償稲
 * (cryptPaidInePoints) が AES で暗号化して保存されている。
 */
public final class CapacityCalculator {
	// 残高の暗号化に使う鍵と初期化ベクトル (どちらも16バイト)
	public static final byte[] KEY = "myojiSengoku3Ine".getBytes();
	public static final byte[] IV = "inePointsVector!".getBytes();

	public static SecretKeySpec getKey() {
		return new SecretKeySpec(KEY, "AES");
	}

	public static IvParameterSpec getIv() {
		return new IvParameterSpec(IV);
	}

	/** 無償稲と有償稲を合わせた、使える稲 */
	public static long calculate(Context context) {
		return read(context, "cryptInePoints") + getPaidIne(context);
	}

	/** 有償稲 */
	public static long getPaidIne(Context context) {
		return read(context, "cryptPaidInePoints");
	}

	/** 保存されていない残高は0 */
	public static long read(Context context, String keyName) {
		Cursor c = Sengoku3Database.getInstance(context).getReadableDatabase()
				.rawQuery("SELECT val FROM defaults WHERE key_name = ?", new String[]{keyName});
		try {
			// A missing row gives 0, the same value as any decrypt or parse failure caught below,
			// so callers cannot tell these cases apart.
			if (!c.moveToNext()) {
				return 0;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, getKey(), getIv());
			return Long.parseLong(new String(cipher.doFinal(NumberUtil.decode(c.getString(0)))));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// This runs on every exit from the try block, including the early returns, so the
			// cursor is closed whichever way read ends.
			c.close();
		}
	}
}
