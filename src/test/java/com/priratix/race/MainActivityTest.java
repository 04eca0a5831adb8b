package com.priratix.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends Host {
	/** Play pressed on the menu, at this level, signed in or not. */
	static ActivityController<MainActivity> play(int level, boolean signedIn) {
		MainMenu menu = launch();
		new DBHandler(menu).setNivel(level);
		// The menu reads the stored level when it is created, so it is launched again after the
		// level is stored.
		menu = launch();
		if (signedIn)
			menu.findViewById(R.id.sign_in_button).performClick();
		menu.findViewById(R.id.btn_play).performClick();
		// Play starts MainActivity with an intent, and that same intent builds the game here.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** What Race does on a crash, after this many seconds of play; then the poll's next turn. */
	static Dialog crash(int score, int seconds) {
		Constante.CTM = System.currentTimeMillis() - seconds * 1000L;
		Constante.depasiri = score;
		Constante.crashed = true;
		// 300 ms of looper time lets the game's poll notice the crash flag and show its dialog.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backAndLeavingOpenThePauseDialog() {
		ActivityController<MainActivity> game = play(Constante.NIVEL_MEDIU, false);
		game.get().onBackPressed();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertTrue(Constante.pause);
		pause.findViewById(R.id.btn_resume).performClick();
		assertFalse(pause.isShowing());
		assertFalse(Constante.pause);

		// Leaving the game and coming back reopens the pause dialog that resume had closed.
		game.pause().resume();
		assertTrue(pause.isShowing());
	}

	@Test
	public void aCrashShowsTheScoreAndGoesToThePlayGames() {
		ActivityController<MainActivity> game = play(Constante.NIVEL_EASY, true);
		Dialog dialog = crash(300, 60);
		assertTrue(dialog.isShowing());
		assertEquals(" 300", ((TextView) dialog.findViewById(R.id.valscor)).getText().toString());
		assertFalse(Constante.crashed);
		// Easy level submits to this leaderboard, and the player signed in before Play, so score
		// and achievements go out.
		assertEquals(Long.valueOf(300), Games.Leaderboards.best.get("leaderboard_noobs"));
		assertEquals(new HashSet<String>(Arrays.asList("driving_school", "sunday_driver", "whats_the_rush")),
				Games.Achievements.unlocked);

		game.pause().resume();
		// Leaving and returning after a crash must not stack a pause dialog, so the latest dialog
		// has no resume button.
		assertNull("no pause dialog over the crash dialog", ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume));
		dialog.findViewById(R.id.btn_crash_resume).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leaderboardAndAchievementRules() {
		MainActivity game = play(Constante.NIVEL_HARD, true).get();
		crash(2001, 600);
		assertEquals(Long.valueOf(2001), Games.Leaderboards.best.get("leaderboard_insane"));
		assertEquals(5, Games.Achievements.unlocked.size());

		// The crash handling reads level, game count and untouched passes from Constante, so the
		// test sets them directly: with 15 games and 26 untouched passes these three achievements
		// unlock, and with 16 and 25 and a score of 0 none do.
		Constante.NIVEL = Constante.NIVEL_MEDIU;
		Constante.JOCURI = 15;
		Constante.untouched_depasiri = 26;
		Games.Achievements.unlocked.clear();
		crash(1, 60);
		assertEquals(Long.valueOf(1), Games.Leaderboards.best.get("leaderboard_soso"));
		assertEquals(new HashSet<String>(Arrays.asList("like_a_noob", "casual_player", "bullseye")),
				Games.Achievements.unlocked);

		Constante.JOCURI = 16;
		Constante.untouched_depasiri = 25;
		Games.Achievements.unlocked.clear();
		crash(0, 60);
		assertTrue(Games.Achievements.unlocked.isEmpty());

		crash(500, 10);
		assertEquals("an invalid score is not submitted", Long.valueOf(1), Games.Leaderboards.best.get("leaderboard_soso"));
		assertTrue(Games.Achievements.unlocked.isEmpty());

		game.LogOut();
		crash(30, 60);
		// 30 also beats 1, so an unchanged best shows that nothing was sent after LogOut.
		assertEquals("nothing goes out unconnected", Long.valueOf(1), Games.Leaderboards.best.get("leaderboard_soso"));
		assertTrue(Games.Achievements.unlocked.isEmpty());
	}

	@Test
	public void scoreValidity() {
		MainActivity game = play(Constante.NIVEL_MEDIU, false).get();
		long now = 1_000_000;
		// After 12.5 s of play, 95 passes and 96 fails; with no time elapsed, the limit sits
		// between 9 and 10.
		Constante.CTM = now - 12_500;
		assertTrue(game.isScoreValid(95, now));
		assertFalse(game.isScoreValid(96, now));
		Constante.CTM = now;
		assertTrue(game.isScoreValid(9, now));
		assertFalse(game.isScoreValid(10, now));
	}

	@Test
	public void googleInterface() {
		MainActivity game = play(Constante.NIVEL_MEDIU, false).get();
		assertFalse(game.getSignedIn());
		Constante.signedin = true;
		game.Login();
		assertTrue(game.getSignedIn());
		game.LogOut();
		assertFalse(game.getSignedIn());

		// getScores opens the leaderboards with request code 2, the same code the menu's button
		// uses.
		game.getScores();
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertNotNull(screen);
		assertEquals(2, screen.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW, screen.intent.getAction());
	}
}
