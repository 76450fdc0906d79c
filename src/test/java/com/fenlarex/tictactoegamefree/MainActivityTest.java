/*
 * Fills the launcher's fields, clicks each mode button, then checks the private preference file
 * and the intent that Robolectric captured. The first intent is also used to build the game
 * screen, which shows that the stored name reaches it. Both halves use the same activity, so the
 * second click overwrites the values from the first.
 */
package com.fenlarex.tictactoegamefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachButtonStoresTheNamesAndMarkAndOpensTheGameInItsMode() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 0 is MODE_PRIVATE, the file that startGame writes.
		SharedPreferences pref = activity.getSharedPreferences(Constant.MYPREF, 0);
		((EditText) activity.findViewById(R.id.player1name)).setText("Ann");
		((CheckBox) activity.findViewById(R.id.player1cross)).setChecked(true);
		activity.findViewById(R.id.onePlayer).performClick();
		assertEquals("Ann", pref.getString(Constant.PLAYER1NAME, null));
		// Player two's field was left empty, so an empty string is stored rather than no key.
		assertEquals("", pref.getString(Constant.PLAYER2NAME, null));
		assertEquals(1, pref.getInt(Constant.PLAYER1ICON, -1));
		// getNextStartedActivity removes the intent it returns, so the last check sees only the
		// twoPlayers intent.
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(TicTocActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(game.getBooleanExtra(Constant.GAMETYPE, false));
		TicTocActivity tictoc = Robolectric.buildActivity(TicTocActivity.class, game).setup().get();
		assertEquals("Ann", ((TextView) tictoc.findViewById(R.id.tvPlayer1Name)).getText().toString());

		((EditText) activity.findViewById(R.id.player2name)).setText("Bob");
		((CheckBox) activity.findViewById(R.id.player1cross)).setChecked(false);
		activity.findViewById(R.id.twoPlayers).performClick();
		assertEquals("Bob", pref.getString(Constant.PLAYER2NAME, null));
		assertEquals(0, pref.getInt(Constant.PLAYER1ICON, -1));
		assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra(Constant.GAMETYPE, true));
	}
}
