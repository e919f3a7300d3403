package net.obdefen.myojiSengoku3;

/**
 * メッセージや画像名を組み立てる文字列の小さな部品。
 */
public final class StringUtil {

	/** 渡された文字列をつなげる */
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/** prefix + 数値 + suffix。続けて append できるように StringBuilder で返す */
	public static StringBuilder wrapNumber(long number, String prefix, String suffix) {
		return new StringBuilder(prefix).append(number).append(suffix);
	}

	/** sb + 数値 + suffix */
	public static String appendAndBuild(StringBuilder sb, long number, String suffix) {
		return sb.append(number).append(suffix).toString();
	}

	/** 画像名: base + 番号 (例 "pheasant" と 2 で "pheasant2") */
	public static String buildImageName(int number, String base) {
		return base + number;
	}

	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}
}
