/*
 * Logs a message at error level under the tag TicToc.
 */
package com.fenlarex.tictactoegamefree;

import android.util.Log;

public class Utills {
	public static void log(String message) {
		Log.e("TicToc", message);
	}
}
