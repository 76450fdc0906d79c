/*
 * Builds boards from nine-char strings and checks MyData's result codes, line indices and computer
 * moves.
 */
package com.fenlarex.tictactoegamefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyDataTest {
	/**
	 * Chars map to cells row by row; '.' leaves a cell free, and any other char is placed as that
	 * mark.
	 */
	private static MyData board(String cells) {
		MyData data = new MyData();
		data.clearBoard();
		for (int i = 0; i < cells.length(); i++) {
			if (cells.charAt(i) != '.') {
				data.setMove(cells.charAt(i), i);
			}
		}
		return data;
	}

	@Test
	public void winnerCodesAndLines() {
		assertEquals(0, board("X0.......").checkForWinner());
		// 8 equals getWinnerLineCount(), the value for no line yet.
		assertEquals(8, board("X0.......").checkForWinnerLine());
		// The rows, the columns, then the diagonal from the top left and the one from the top right
		String[] lines = { "000......", "...000...", "......000", "0..0..0..", ".0..0..0.",
				"..0..0..0", "0...0...0", "..0.0.0.." };
		for (int i = 0; i < lines.length; i++) {
			assertEquals(i, board(lines[i]).checkForWinnerLine());
			assertEquals(3, board(lines[i]).checkForWinner());
		}
		// A full board with no line gives the tie code.
		assertEquals(1, board("X0XX000XX").checkForWinner());
		assertEquals(8, board("X0XX000XX").checkForWinnerLine());
		// The last cell fills the board and completes a line: a win, not a tie.
		assertEquals(2, board("X000XX0XX").checkForWinner());
	}

	@Test
	public void computerWinsElseBlocksElsePlaysAFreeCell() {
		assertEquals(2, board("00.XX....").getComputerMove());
		// '0' has no winning cell, so it blocks the two X's in the top row at 2.
		assertEquals(2, board("XX..0....").getComputerMove());
		MyData data = board("X0.......");
		// With no threats the move is random, so repeated draws must stay on the free cells 2 to
		// 8.
		for (int i = 0; i < 50; i++) {
			int move = data.getComputerMove();
			assertTrue(move >= 2 && move <= 8);
		}
	}
}
