/*
 * Judges the board against a fixed table of eight lines; checkForWinner builds on
 * checkForWinnerLine. The computer's search reuses that check by trying marks on the live board
 * and undoing them.
 */
package com.fenlarex.tictactoegamefree;

import java.util.Random;

/** The board: cells 0 to 8 row by row, each free (0), 'X' or '0'. */
public class MyData {
	private static final int BOARD_SIZE = 9;
	// The cells of each line in TicTocActivity's order: the rows, the columns, then the diagonal
	// from the top left and the one from the top right.
	private static final int[][] LINES = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 },
			{ 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };
	private final char[] mBoard = new char[BOARD_SIZE];
	private final Random mRand = new Random();

	public static int getBOARD_SIZE() {
		return BOARD_SIZE;
	}

	public static int getWinnerLineCount() {
		return LINES.length;
	}

	public void clearBoard() {
		for (int i = 0; i < BOARD_SIZE; i++) {
			mBoard[i] = 0;
		}
	}

	public void setMove(char player, int location) {
		mBoard[location] = player;
	}

	/** 0 while play goes on, 1 for a tie, 2 for a line of 'X', 3 for a line of '0'. */
	public int checkForWinner() {
		int line = checkForWinnerLine();
		// The line check runs before the free-cell check, so a board whose last move both fills it
		// and completes a line, such as X000XX0XX, counts as a win.
		if (line < LINES.length) {
			return mBoard[LINES[line][0]] == 'X' ? 2 : 3;
		}
		for (char cell : mBoard) {
			if (cell == 0) {
				return 0;
			}
		}
		return 1;
	}

	/** The index of the completed line, or getWinnerLineCount() where there is none. */
	public int checkForWinnerLine() {
		for (int i = 0; i < LINES.length; i++) {
			char cell = mBoard[LINES[i][0]];
			// cell != 0 keeps three free cells from counting as a line.
			if (cell != 0 && cell == mBoard[LINES[i][1]] && cell == mBoard[LINES[i][2]]) {
				return i;
			}
		}
		return LINES.length;
	}

	/** A free cell for '0': its own winning cell, else the one that blocks 'X', else any. */
	public int getComputerMove() {
		// A winning cell is tried before a block: on 00.XX.... '0' can win at 2 while 'X'
		// threatens 5, so 2 is returned.
		int move = findCompletingMove('0');
		if (move < 0) {
			move = findCompletingMove('X');
		}
		// Needs at least one free cell, since the random draw repeats until it hits one.
		while (move < 0) {
			int location = mRand.nextInt(BOARD_SIZE);
			if (mBoard[location] == 0) {
				move = location;
			}
		}
		return move;
	}

	/**
	 * Each trial mark is reset to 0 before returning, so the board is left unchanged; the lowest
	 * completing index is returned, or -1 when there is none.
	 */
	private int findCompletingMove(char player) {
		for (int i = 0; i < BOARD_SIZE; i++) {
			if (mBoard[i] == 0) {
				mBoard[i] = player;
				boolean completes = checkForWinnerLine() < LINES.length;
				mBoard[i] = 0;
				if (completes) {
					return i;
				}
			}
		}
		return -1;
	}
}
