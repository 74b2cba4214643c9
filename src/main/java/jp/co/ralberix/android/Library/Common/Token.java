/*
 * Splits a string on every occurrence of a delimiter and returns the pieces as a list or an array.
 * Empty pieces are kept, and the text after the last match is always added.
 */
package jp.co.ralberix.android.Library.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  トークンユーティリティクラス
 *
 * </pre>
 */

public class Token {

	/**
	 * 一文字トークン分解
	 *
	 * @param str
	 * @param token [in] delimiter
	 * @return
	 */
	public static String[] tokenToArgs(String str, String token) {

		return tokenToList(str, token).toArray(new String[0]);
	}

	public static List<String> tokenToList(String str, String token) {

		List<String> tokens = new ArrayList<String>();
		String buf;
		int r0 = 0;
		int rn = 0;

		// r0 resumes one character past each match start; "a,,b" split on "," yields "a", then ""
		// and the remainder "b".
		for (rn = str.indexOf(token); rn >= 0; r0 = rn + 1, rn = str.indexOf(token, r0)) {
			buf = str.substring(r0, rn);
			tokens.add(buf);
		}

		// 残りのすべての文字列をトークンとします.
		buf = str.substring(r0);
		// A string with no delimiter gives a one-element list, and one that ends with the
		// delimiter gets a final empty piece.
		tokens.add(buf);

		return tokens;
	}

}
