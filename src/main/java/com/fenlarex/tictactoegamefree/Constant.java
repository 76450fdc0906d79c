/*
 * Key names shared by MainActivity, which writes them, and TicTocActivity, which reads them.
 */
package com.fenlarex.tictactoegamefree;

public class Constant {
	// The preference file's name and its keys
	public static final String MYPREF = "MYPREF";
	public static final String PLAYER1NAME = "PLAYER1NAME";
	public static final String PLAYER2NAME = "PLAYER2NAME";
	/**
	 * 1 gives player one the cross, and any other stored value gives the circle.
	 */
	public static final String PLAYER1ICON = "PLAYER1ICON";
	// The game screen's extra: true means one player against the computer
	public static final String GAMETYPE = "GAMETYPE";
}
