/*
 * Runs a tic-tac-toe screen for either two people sharing the device or one person against moves
 * supplied by MyData, and keeps win and tie tallies across rounds. onCreate binds the views
 * through findid and reads player names from shared preferences. startGameNewLevel then clears the
 * board and picks who opens. Each cell tap goes through boradButtonListener, which places marks
 * with setplayModeMove, reads a result code from MyData, and updates the counters and the turn
 * flags that decide the next opener. A finished round opens a dialog that either starts another
 * round or closes the activity, and one MediaPlayer is reused for every sound until onDestroy
 * releases it.
 */
package com.fenlarex.tictactoegamefree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class TicTocActivity extends BaseActivity {
	/**
	 * Cell views indexed by the board location passed to MyData.setMove; findid fills indexes 0 to
	 * 8 from the views one to nine.
	 */
	private ImageView[] mBoardButtons;
	private MyData mGame;
	private TextView player1count, tiecount, player2count, tvPlayer1Name,
			player2;
	private InterstitialAd mInterstitialAd;

	/**
	 * Win-line overlays indexed by the value checkForWinnerLine returns: 0 to 2 are h1 to h3, 3 to
	 * 5 are v1 to v3, and 6 and 7 are the remaining two overlays.
	 */
	private ImageView[] mLine;
	Button NewGame;
	/**
	 * Set when a round ends so further taps are ignored until startGameNewLevel clears it.
	 */
	private boolean IsGameOver = false;
	/**
	 * In two-player rounds this decides which mark a tap places; after a tie it also decides the
	 * next opener.
	 */
	private boolean IsPlayerOneTurn = true;
	private boolean IsSinglePlayerGame = false;
	private ImageView mNewGame;
	private int PlayerOneCount = 0;
	/**
	 * startGameNewLevel flips this each time it reads it, and the end-of-round branches overwrite
	 * it, so the winner opens the next round.
	 */
	private boolean PlayerOneFirstTurn = true; // flag used to keep track of who
												// start first: Player One or
												// Player Two
	private int PlayerTwoCount = 0;
	private int TieCount = 0;
	ImageView back;

	AlertDialog alertDialog;
	SharedPreferences pref;
	private MediaPlayer mediaPlayer;
	LinearLayout layMain;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tic_toc_main);
		mediaPlayer = new MediaPlayer();
		pref = getSharedPreferences(Constant.MYPREF, MODE_PRIVATE);
		// The launching intent must carry extras holding this flag; true starts single-player
		// mode.
		boolean mGameType = getIntent().getExtras().getBoolean(Constant.GAMETYPE);
		// findid must run before startGameNewLevel, whose reset loops use mBoardButtons and mLine.
		findid();
		player1count.setText(Integer.toString(PlayerOneCount));
		tiecount.setText(Integer.toString(TieCount));
		player2count.setText(Integer.toString(PlayerTwoCount));
		// An unset or empty stored name falls back to a generic label; SetWiner later strips its
		// colon.
		if (pref.getString(Constant.PLAYER1NAME, "").equals("")) {
			tvPlayer1Name.setText("Player 1: ");
		} else {
			tvPlayer1Name.setText(pref.getString(Constant.PLAYER1NAME, ""));
		}
		if (pref.getString(Constant.PLAYER2NAME, "").equals("")) {
			player2.setText("Player 2: ");
		} else {
			player2.setText(pref.getString(Constant.PLAYER2NAME, ""));
		}
		// The model must exist before startGameNewLevel, which clears it and may ask it for an
		// opening computer move.
		mGame = new MyData();
		startGameNewLevel(mGameType);
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd
				.setAdUnitId(getResources().getString(R.string.fullScreen));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		// Closing the ad ends the activity, so the ad shown on back is the exit path whenever one
		// has loaded.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});
		mInterstitialAd.loadAd(adRequestBuilder.build());
		Ads.banner((AdView) findViewById(R.id.adview));
	}

	private void findid() {

		// The array length comes from MyData, and the nine assignments below require it to be at
		// least nine.
		mBoardButtons = new ImageView[MyData.getBOARD_SIZE()];
		mBoardButtons[0] = (ImageView) findViewById(R.id.one);
		mBoardButtons[1] = (ImageView) findViewById(R.id.two);
		mBoardButtons[2] = (ImageView) findViewById(R.id.three);
		mBoardButtons[3] = (ImageView) findViewById(R.id.four);
		mBoardButtons[4] = (ImageView) findViewById(R.id.five);
		mBoardButtons[5] = (ImageView) findViewById(R.id.six);
		mBoardButtons[6] = (ImageView) findViewById(R.id.seven);
		mBoardButtons[7] = (ImageView) findViewById(R.id.eight);
		mBoardButtons[8] = (ImageView) findViewById(R.id.nine);
		mNewGame = (ImageView) findViewById(R.id.NewGame);
		mNewGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Restarts in the current mode; an unfinished round is dropped without changing
				// any counter.
				startGameNewLevel(IsSinglePlayerGame);
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no loaded ad the activity finishes at once; otherwise finishing waits for
				// onAdClosed.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					finish();
				}

			}
		});
		// The eight assignments below require MyData to report at least eight winner lines.
		mLine = new ImageView[MyData.getWinnerLineCount()];
		mLine[0] = (ImageView) findViewById(R.id.h1);
		mLine[1] = (ImageView) findViewById(R.id.h2);
		mLine[2] = (ImageView) findViewById(R.id.h3);

		mLine[3] = (ImageView) findViewById(R.id.v1);
		mLine[4] = (ImageView) findViewById(R.id.v2);
		mLine[5] = (ImageView) findViewById(R.id.v3);

		mLine[6] = (ImageView) findViewById(R.id.l);
		mLine[7] = (ImageView) findViewById(R.id.imgCrossLine);

		player1count = (TextView) findViewById(R.id.player1count);
		tiecount = (TextView) findViewById(R.id.tiecount);
		player2count = (TextView) findViewById(R.id.player2count);

		tvPlayer1Name = (TextView) findViewById(R.id.tvPlayer1Name);
		player2 = (TextView) findViewById(R.id.player2);
		layMain= (LinearLayout) findViewById(R.id.layMain);
		// Make the board a square as wide as the screen
		int width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = layMain.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		layMain.setLayoutParams(layoutParams);
	}

	/**
	 * Resets the model, hides every win line, and re-enables each cell with a fresh listener, then
	 * picks the opener from PlayerOneFirstTurn and flips that flag. The log prints the previous
	 * mode, because it runs before the assignment.
	 */
	private void startGameNewLevel(boolean mGameType) {
		Utills.log("IsSinglePlayerGame::" + IsSinglePlayerGame);
		IsSinglePlayerGame = mGameType;
		mGame.clearBoard();
		for (int i = 0; i < mLine.length; i++) {
			mLine[i].setVisibility(View.INVISIBLE);
		}
		// Reset all buttons
		for (int i = 0; i < mBoardButtons.length; i++) {
			mBoardButtons[i].setEnabled(true);
			// Each listener carries its own fixed cell index, so one class serves all nine cells.
			mBoardButtons[i].setOnClickListener(new boradButtonListener(i));
			mBoardButtons[i].setImageDrawable(null);
		}

		// If PlayerOneFirstTurn is true, it will be Player One turn.
		// Otherwise, Player Two will go first this turn.
		if (IsSinglePlayerGame) {
			if (PlayerOneFirstTurn) {
				highlightPlayer1();
				PlayerOneFirstTurn = false;
			} else {
				highlightPlayer2();
				// When the computer opens, it moves immediately, marked with the character '0',
				// and the highlight then returns to player one.
				setplayModeMove('0', mGame.getComputerMove());
				highlightPlayer1();
				PlayerOneFirstTurn = true;
			}
		} else {
			// The turn flag decides each tap's mark, so the starter takes the first turn.
			IsPlayerOneTurn = PlayerOneFirstTurn;
			if (PlayerOneFirstTurn) {
				highlightPlayer1();
				PlayerOneFirstTurn = false;
			} else {
				highlightPlayer2();
				PlayerOneFirstTurn = true;
			}
		}
		// Cleared only after the board is ready, so no tap is handled against a half-reset board.
		IsGameOver = false;
	}

	public void highlightPlayer1() {
		tvPlayer1Name.setTextColor(getResources().getColor(R.color.white));
		player2.setTextColor(getResources().getColor(R.color.brown));
	}

	public void highlightPlayer2() {
		tvPlayer1Name.setTextColor(getResources().getColor(R.color.brown));
		player2.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Any tag other than "Player1" or "Player2" counts as a tie. A name label loses its colons
	 * before " Wins!" is added, so the default "Player 1: " becomes "Player 1  Wins!" with two
	 * spaces.
	 */
	public void SetWiner(String log) {

		if (log.equals("Player1")) {
			showWinnerResult(
					tvPlayer1Name.getText().toString().replace(":", "")
							+ " Wins!", 1);
			playMusic(R.raw.cheer);
		} else if (log.equals("Player2")) {
			showWinnerResult(
					player2.getText().toString().replace(":", "") + " Wins!", 1);
			playMusic(R.raw.cheer);
		} else {
			showWinnerResult("It's a tie!", 2);
			playMusic(R.raw.aww);
		}
	}

	/**
	 * stop and reset put the shared player back to idle so a new data source can be set on every
	 * call.
	 */
	private void playMusic(int audio) {
		mediaPlayer.stop();
		mediaPlayer.reset();
		AssetFileDescriptor afd = getResources().openRawResourceFd(audio);
		try {
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled; flag 1 shows the win icon and any other value
	 * shows the lose icon.
	 */
	public void showWinnerResult(String result, int flag) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Holo));
		View dialogView = getLayoutInflater().inflate(R.layout.winner_result_dialog,
				null);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(false);
		Button btntryagaing = (Button) dialogView
				.findViewById(R.id.btntryagaing);
		Button btnfinish = (Button) dialogView.findViewById(R.id.btnfinish);
		ImageView imgWon = (ImageView) dialogView.findViewById(R.id.imgWon);
		TextView tvShowResult = (TextView) dialogView
				.findViewById(R.id.tvShowResult);
		tvShowResult.setText(result);
		if (flag == 1) {
			imgWon.setImageDrawable(getResources().getDrawable(
					R.drawable.iconwin_mdm));
		} else {
			imgWon.setImageDrawable(getResources().getDrawable(
					R.drawable.iconlose_mdm));
		}

		// Try again dismisses the dialog and starts a new round in the same mode, keeping the
		// tallies.
		btntryagaing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				next();
			}
		});
		btnfinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Returns a cancelled result to whichever activity started this one.
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		});
		// The field is assigned before any button can be pressed, because the click handlers
		// dismiss through it.
		alertDialog = dialogBuilder.create();
		alertDialog.show();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					alertDialog.dismiss();
				}
				// Returning true for every key means the dialog consumes all key events, not only
				// back.
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the shared player, which playMusic must not use afterwards.
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Goes through nextLoading, which restarts in the current mode.
	 */
	public void next() {
		nextLoading();
	}

	protected void nextLoading() {
		startGameNewLevel(IsSinglePlayerGame);
	}

	/**
	 * Records the move in the model and disables the cell. When PLAYER1ICON is 1, 'X' shows the
	 * yellow cross and '0' the circle; any other value swaps them. The method then asks which win
	 * line to draw.
	 */
	private void setplayModeMove(char player, int location) {
		mGame.setMove(player, location);
		mBoardButtons[location].setEnabled(false);
		if (player == 'X') {
			Utills.log("Player 1");
			if (pref.getInt(Constant.PLAYER1ICON, 0) == 1) {
				mBoardButtons[location].setImageDrawable(getResources()
						.getDrawable(R.drawable.yellowcross2_lrg));
			} else {
				mBoardButtons[location].setImageDrawable(getResources()
						.getDrawable(R.drawable.circlev8_lrg));

			}
			playMusic(R.raw.x);
		} else {
			Utills.log("Player 2");
			if (pref.getInt(Constant.PLAYER1ICON, 0) == 1) {
				mBoardButtons[location].setImageDrawable(getResources()
						.getDrawable(R.drawable.circlev8_lrg));

			} else {
				mBoardButtons[location].setImageDrawable(getResources()
						.getDrawable(R.drawable.yellowcross2_lrg));

			}
			playMusic(R.raw.o);
		}

		int line = mGame.checkForWinnerLine();
		Utills.log("line:L:" + line);
		// Any value of 8 or more, the overlay count, draws no line.
		if (line < mLine.length) {
			mLine[line].setVisibility(View.VISIBLE);
		}

	}

	// OnClickListener for boardButtons
	private class boradButtonListener implements View.OnClickListener {
		int location;
		/**
		 * Result code from checkForWinner: 0 means play on, 1 a tie, 2 player one wins, and any
		 * other value player two wins.
		 */
		int winner;

		public boradButtonListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View v) {
			// Taps after the round ends, or on a cell that is already taken, do nothing.
			if (!IsGameOver) {
				if (mBoardButtons[location].isEnabled()) {
					// Single player game
					if (IsSinglePlayerGame) {
						setplayModeMove('X', location);
						winner = mGame.checkForWinner();
						// The computer moves only if the player's move did not end the round.
						if (winner == 0) {
							highlightPlayer2();
							setplayModeMove('0',
									mGame.getComputerMove());
							winner = mGame.checkForWinner();
						}

						if (winner == 0) {
							highlightPlayer1();
						} else if (winner == 1) {
							SetWiner("tie");
							TieCount++;
							tiecount.setText(Integer.toString(TieCount));
							IsGameOver = true;
							// Single-player moves never change IsPlayerOneTurn, so after a tie the
							// opener depends on the last win in this mode, or on the initial true.
							if (IsPlayerOneTurn) {
								PlayerOneFirstTurn = true;
							} else {
								PlayerOneFirstTurn = false;
							}
						} else if (winner == 2) {
							SetWiner("Player1");
							PlayerOneCount++;
							player1count.setText(Integer.toString(PlayerOneCount));
							IsGameOver = true;
							// The winner's flags are set so that startGameNewLevel lets the winner
							// open; a computer win makes the computer open.
							IsPlayerOneTurn = true;
							PlayerOneFirstTurn = true;
						} else {
							SetWiner("Player2");
							PlayerTwoCount++;
							player2count.setText(Integer.toString(PlayerTwoCount));
							IsGameOver = true;
							IsPlayerOneTurn = false;
							PlayerOneFirstTurn = false;
						}
					} else {
						if (IsPlayerOneTurn) {
							setplayModeMove('X', location);
						} else {
							setplayModeMove('0', location);
						}
						winner = mGame.checkForWinner();
						// The turn passes only while play continues. After a tie IsPlayerOneTurn
						// still names whoever made the last move, so if player one opened and made
						// the ninth move, player one opens again.
						if (winner == 0) {
							if (IsPlayerOneTurn) {
								highlightPlayer2();
								IsPlayerOneTurn = false;
							} else {
								highlightPlayer1();
								IsPlayerOneTurn = true;
							}
						} else if (winner == 1) {
							SetWiner("tie");
							TieCount++;
							tiecount.setText(Integer.toString(TieCount));
							IsGameOver = true;
							if (IsPlayerOneTurn) {
								PlayerOneFirstTurn = true;
							} else {
								PlayerOneFirstTurn = false;
							}
						} else if (winner == 2) {
							SetWiner("Player1");
							PlayerOneCount++;
							player1count.setText(Integer.toString(PlayerOneCount));
							IsGameOver = true;
							IsPlayerOneTurn = true;
							PlayerOneFirstTurn = true;
						} else {
							SetWiner("Player2");
							PlayerTwoCount++;
							player2count.setText(Integer.toString(PlayerTwoCount));
							IsGameOver = true;
							IsPlayerOneTurn = false;
							PlayerOneFirstTurn = false;
						}
					}
				}
			}
		}
	}
}
