package com.fenlarex.tictactoegamefree;

import android.util.Log;

public class Utills {
	public static void m1e(String message) {
		Log.e("TicToc", message);
	}
}
