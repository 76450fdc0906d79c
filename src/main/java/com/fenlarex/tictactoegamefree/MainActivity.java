/*
 * Both mode buttons take one path. startGame saves the typed names, and the checkbox as 1 or 0, to
 * the private preference file. It then starts TicTocActivity with the mode flag, which is true for
 * one player.
 */
package com.fenlarex.tictactoegamefree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/** The launcher screen: stores the names and player one's mark, then opens the game. */
public class MainActivity extends BaseActivity {
	private EditText player1name, player2name;
	private CheckBox player1cross;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The views are looked up once here and read only when a button is clicked.
		player1name = (EditText) findViewById(R.id.player1name);
		player2name = (EditText) findViewById(R.id.player2name);
		player1cross = (CheckBox) findViewById(R.id.player1cross);
		findViewById(R.id.onePlayer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGame(true);
			}
		});
		findViewById(R.id.twoPlayers).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGame(false);
			}
		});
	}

	private void startGame(boolean mGameType) {
		// commit writes before it returns, so the game screen started next reads the new values;
		// an empty field is stored as an empty string.
		getSharedPreferences(Constant.MYPREF, MODE_PRIVATE).edit()
				.putString(Constant.PLAYER1NAME, player1name.getText().toString())
				.putString(Constant.PLAYER2NAME, player2name.getText().toString())
				.putInt(Constant.PLAYER1ICON, player1cross.isChecked() ? 1 : 0).commit();
		startActivity(new Intent(this, TicTocActivity.class).putExtra(Constant.GAMETYPE, mGameType));
	}
}
