/*
 * Plays the game screen under Robolectric and checks it through its views: cell drawables and
 * enabled state, the score texts, and the latest result dialog. start stores player one's icon in
 * the shared preference file before building the activity with the mode extra, so each test fixes
 * its mode and marks up front. Sounds are told apart by the start offsets of the raw resources
 * that get opened. The interstitial is read from a private field.
 */
package com.fenlarex.tictactoegamefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TicTocActivityTest {
	/**
	 * Index i is the i-th cell, row by row, so taps 0, 1 and 2 are the top row.
	 */
	private static final int[] CELLS = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
			R.id.six, R.id.seven, R.id.eight, R.id.nine };
	// The first player takes 0, 2, 3, 7 and 8, the second 1, 4, 5 and 6: a full board, no line.
	private static final int[] TIE = { 0, 1, 2, 4, 3, 5, 7, 6, 8 };
	private TicTocActivity activity;

	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.MYPREF, 0);
	}

	/**
	 * The icon is committed before the activity is built, so the new screen sees it.
	 */
	private void start(boolean onePlayer, int player1Icon) {
		pref().edit().putInt(Constant.PLAYER1ICON, player1Icon).commit();
		activity = Robolectric.buildActivity(TicTocActivity.class,
				new Intent().putExtra(Constant.GAMETYPE, onePlayer)).setup().get();
	}

	private void tap(int... cells) {
		for (int cell : cells) {
			activity.findViewById(CELLS[cell]).performClick();
		}
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private static int image(View view) {
		Drawable drawable = ((ImageView) view).getDrawable();
		// 0 means the view has no drawable; otherwise this is the id of the resource the drawable
		// was made from.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private int mark(int cell) {
		return image(activity.findViewById(CELLS[cell]));
	}

	/**
	 * A placed mark disables its cell, so the disabled count is the number of marks.
	 */
	private int taken() {
		int taken = 0;
		for (int cell : CELLS) {
			taken += activity.findViewById(cell).isEnabled() ? 0 : 1;
		}
		return taken;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The result dialog is the latest AlertDialog, created when a game ends.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertResult(String result, int image) {
		assertEquals(result, ((TextView) dialog().findViewById(R.id.tvShowResult)).getText().toString());
		assertEquals(image, image(dialog().findViewById(R.id.imgWon)));
	}

	private InterstitialAd interstitial() {
		// Reads the activity's private field by reflection.
		return ReflectionHelpers.getField(activity, "mInterstitialAd");
	}

	private long offset(int raw) {
		// Each raw sound lies at its own offset in the package, so the offset identifies it.
		return activity.getResources().openRawResourceFd(raw).getStartOffset();
	}

	@Test
	public void opensWithASquareBoardZeroCountersNamesAndAds() {
		pref().edit().putString(Constant.PLAYER1NAME, "Ann").commit();
		start(true, 1);
		View board = activity.findViewById(R.id.layMain);
		// The board is sized to the display width in both directions, which makes it square.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(width, board.getLayoutParams().width);
		assertEquals(width, board.getLayoutParams().height);
		assertEquals("0", text(R.id.player1count));
		assertEquals("0", text(R.id.tiecount));
		assertEquals("0", text(R.id.player2count));
		assertEquals("Ann", text(R.id.tvPlayer1Name));
		assertEquals("Player 2: ", text(R.id.player2));
		// AdView keeps the request it loaded as its tag, so a tag proves the banner was requested.
		assertTrue(activity.findViewById(R.id.adview).getTag() instanceof AdRequest);
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void theComputerAnswersATapAndMovesFirstWhenItStarts() {
		start(true, 1);
		// One player with icon 1: the tap puts the cross on 4, and the computer answers at once by
		// taking a second cell.
		tap(4);
		assertEquals(R.drawable.yellowcross2_lrg, mark(4));
		assertEquals(2, taken());
		// A new game passes the start to the computer.
		click(R.id.NewGame);
		assertEquals(1, taken());
	}

	@Test
	public void twoPlayersTakeTurnsAndATakenCellIgnoresTaps() {
		start(false, 1);
		// The second tap on 0 is ignored, so cell 1 gets player two's circle.
		tap(0, 0, 1);
		assertEquals(R.drawable.yellowcross2_lrg, mark(0));
		assertEquals(R.drawable.circlev8_lrg, mark(1));
		assertEquals(2, taken());
	}

	@Test
	public void aWinOrATieShowsItsResultAndTheWinnerStartsTheNextGame() {
		pref().edit().putString(Constant.PLAYER2NAME, "Bob").commit();
		start(false, 1);
		// Player one takes 3, 4 and 8 and player two takes 0, 1 and 2, completing the top row on
		// the sixth tap.
		tap(3, 0, 4, 1, 8, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.h1).getVisibility());
		assertResult("Bob Wins!", R.drawable.iconwin_mdm);
		assertEquals("0", text(R.id.player1count));
		assertEquals("1", text(R.id.player2count));
		dialog().findViewById(R.id.btntryagaing).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.h1).getVisibility());
		// The winner starts, so TIE's first tap is Bob's circle on 0; with the roles swapped, the
		// board still fills with no line.
		tap(TIE);
		assertEquals(R.drawable.circlev8_lrg, mark(0));
		assertResult("It's a tie!", R.drawable.iconlose_mdm);
		assertEquals("1", text(R.id.tiecount));
	}

	@Test
	public void theDialogsFinishAndTheBackKeyCloseTheScreen() {
		start(false, 1);
		// Player one takes 0, 1 and 2 against 3 and 4, winning on the fifth tap.
		tap(0, 3, 1, 4, 2);
		dialog().findViewById(R.id.btnfinish).performClick();
		assertTrue(activity.isFinishing());
		// Finishing from the dialog sets no result, so the default remains.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// A fresh screen for the back-key half.
		start(false, 1);
		tap(0, 3, 1, 4, 2);
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newGameClearsTheBoardInTheSameMode() {
		start(false, 1);
		tap(0, 4);
		click(R.id.NewGame);
		assertEquals(0, mark(0));
		assertEquals(0, taken());
		// Still two players, and the new game passes the start to player two.
		tap(0);
		assertEquals(1, taken());
		assertEquals(R.drawable.circlev8_lrg, mark(0));
	}

	@Test
	public void leavingShowsTheLoadedInterstitialWhoseCloseEndsTheScreen() {
		start(true, 1);
		// The back button shows the loaded ad, which clears its loaded flag; the ad's close
		// callback then finishes the screen.
		click(R.id.back);
		assertFalse(interstitial().isLoaded());
		assertTrue(activity.isFinishing());
		start(true, 1);
		activity.onBackPressed();
		assertFalse(interstitial().isLoaded());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anyOtherStoredIconGivesPlayerOneTheCircle() {
		// 0 is what an unchecked box stores.
		start(false, 0);
		tap(0, 1);
		assertEquals(R.drawable.circlev8_lrg, mark(0));
		assertEquals(R.drawable.yellowcross2_lrg, mark(1));
	}

	@Test
	public void tapsWinsAndTiesPlayTheirSounds() {
		List<Long> played = new ArrayList<>();
		// Robolectric names each media data source through this transform, so recording the
		// offsets logs the sounds in play order.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			played.add(offset);
			return Long.toString(offset);
		});
		// Stands for the device's player, which knows the sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		start(false, 1);
		// Each tap plays its mark's sound, and the winning tap's x comes before the cheer.
		tap(0, 3, 1, 4, 2);
		assertEquals(Arrays.asList(offset(R.raw.x), offset(R.raw.o), offset(R.raw.x),
				offset(R.raw.o), offset(R.raw.x), offset(R.raw.cheer)), played);
		dialog().findViewById(R.id.btntryagaing).performClick();
		tap(TIE);
		// Only the last sound is checked: the tie ends with aww.
		assertEquals(offset(R.raw.aww), (long) played.get(played.size() - 1));
	}
}
