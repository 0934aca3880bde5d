package com.android.custom.util;

/**
 * cn2py: the pinyin of the Chinese characters in a name, from the GBK code ranges of the initials
 * (first letters only); other characters are kept as they are, lower-cased.
 */
public class StringUtil {
	/**
	 * Start codes of each initial's range. Entry i+1 ends range i, so AREA has one more entry than
	 * LETTER.
	 */
	private static final int[] AREA = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
			0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
			'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	public static String cn2py(String text) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toCharArray()) {
			sb.append(initial(ch));
		}
		return sb.toString();
	}

	private static char initial(char ch) {
		// ASCII is only lower-cased.
		if (ch < 0x80) return Character.toLowerCase(ch);
		try {
			byte[] b = String.valueOf(ch).getBytes("GBK");
			if (b.length < 2) return ch;
			// Two GBK bytes read big-endian, e.g. bytes B0 A1 give 0xB0A1, the first code of the
			// 'a' range.
			int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
			for (int i = 0; i < LETTER.length; i++) {
				if (code >= AREA[i] && code < AREA[i + 1]) return LETTER[i];
			}
		} catch (Exception e) {
		}
		// Characters outside every range, or that fail to encode, are kept unchanged.
		return ch;
	}
}
