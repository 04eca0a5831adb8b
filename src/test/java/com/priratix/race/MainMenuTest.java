/*
 * Exercises the launcher menu: how it opens from stored settings, how the music and effects bars
 * and toggles store values and drive the shared static MusicPlayer, what Play hands to the game,
 * and the sign-in-gated Play Games buttons. Settings are written through a DBHandler and then read
 * by a second launch, because the menu reads them when it is created. Volumes are checked on the
 * player's shadow against 1 - ln(101 - v) / ln(101) for a stored volume v.
 */
package com.priratix.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends Host {
	/** A user's drag of the bar to this value, ending with the finger lifted. */
	static void drag(SeekBar bar, int value) {
		bar.setProgress(value);
		// A programmatic setProgress does not fire the stop-tracking callback, so it is called by
		// hand to reach code that runs when the finger lifts.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	static ShadowMediaPlayer player() {
		// The menu's player is static, so this reads the shadow of whichever MediaPlayer the
		// latest menu left there.
		return Shadow.extract(MainMenu.mp.mp);
	}

	static boolean checked(MainMenu menu, int id) {
		return ((ToggleButton) menu.findViewById(id)).isChecked();
	}

	static int progress(android.app.Activity screen, int id) {
		return ((SeekBar) screen.findViewById(id)).getProgress();
	}

	@Test
	public void opensWithStoredSettings() {
		// The first launch supplies a context and the seeded row; the second launch reads the
		// values written here.
		DBHandler db = new DBHandler(launch());
		db.setSndfxVol(150);
		db.setNivel(Constante.NIVEL_HARD);
		db.setMusicVol(40);
		MainMenu menu = launch();

		assertTrue(checked(menu, R.id.musicbtn));
		assertTrue(checked(menu, R.id.sndfxbtn));
		assertEquals(40, progress(menu, R.id.musicvol));
		assertEquals(150, progress(menu, R.id.sndfxvol));
		assertTrue(((RadioButton) menu.findViewById(R.id.hard)).isChecked());
		assertEquals(Constante.NIVEL_HARD, Constante.NIVEL);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
		assertTrue(MainMenu.mp.mp.isPlaying());
		// For music volume 40 this is 1 - ln 61 / ln 101, about 0.109.
		assertEquals(1 - Math.log(61) / Math.log(101), player().getLeftVolume(), 1e-6);
	}

	@Test
	public void opensWithMusicAndEffectsOff() {
		DBHandler db = new DBHandler(launch());
		db.setMusicOff();
		db.setSndfxOff();
		MainMenu menu = launch();

		assertFalse(checked(menu, R.id.musicbtn));
		assertFalse(checked(menu, R.id.sndfxbtn));
		// A bar shows 0 when its sound is stored as off.
		assertEquals(0, progress(menu, R.id.musicvol));
		assertEquals(0, progress(menu, R.id.sndfxvol));
		assertFalse(MainMenu.mp.mp.isPlaying());
	}

	@Test
	public void playStartsTheGameWithTheEffectsSettings() {
		ActivityController<MainMenu> controller = controller();
		MainMenu menu = controller.get();
		drag((SeekBar) menu.findViewById(R.id.sndfxvol), 120);
		menu.findViewById(R.id.btn_play).performClick();

		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
		// Play counts a game and copies the effects volume and on-state into Constante for the
		// game to use.
		assertEquals(1, Constante.JOCURI);
		assertEquals(120, Constante.sndfxVol);
		assertTrue(Constante.sndfxOn);
		controller.pause();
		// Leaving the app pauses the music, but leaving for the game does not.
		assertTrue("music goes on under the game", MainMenu.mp.mp.isPlaying());
	}

	@Test
	public void leavingPausesTheMusicAndComingBackResumesIt() {
		ActivityController<MainMenu> controller = controller();
		// This is set after creation, so 90 reaches the player only if resume rereads the stored
		// volume: 1 - ln 11 / ln 101, about 0.480.
		new DBHandler(controller.get()).setMusicVol(90);
		controller.pause();
		assertFalse(MainMenu.mp.mp.isPlaying());
		controller.resume();
		assertTrue(MainMenu.mp.mp.isPlaying());
		assertEquals(1 - Math.log(11) / Math.log(101), player().getLeftVolume(), 1e-6);

		((ToggleButton) controller.get().findViewById(R.id.musicbtn)).performClick();
		controller.pause().resume();
		// The toggle stored music as off, so resume must not restart it.
		assertFalse("music stays off as stored", MainMenu.mp.mp.isPlaying());
	}

	@Test
	public void recreatingTheMenuReleasesTheOldPlayer() {
		ActivityController<MainMenu> controller = controller();
		ShadowMediaPlayer old = player();
		controller.recreate();
		// END shows the old MediaPlayer was released, and the static slot now holds the new menu's
		// playing player.
		assertEquals(ShadowMediaPlayer.State.END, old.getState());
		assertTrue(MainMenu.mp.mp.isPlaying());
	}

	@Test
	public void aPlayerOfOneSongResumes() {
		// This player is built on one track, outside the menu's static slot.
		MusicPlayer song = new MusicPlayer("data/music/DST-X.mp3", launch());
		song.pause();
		song.resume();
		assertTrue(song.mp.isPlaying());
	}

	@Test
	public void leaderboardsAndAchievementsNeedSignIn() {
		MainMenu menu = launch();
		menu.findViewById(R.id.btn_leaderboard).performClick();
		assertEquals(menu.getString(R.string.not_signed_in_l), ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.btn_achievements).performClick();
		assertEquals(menu.getString(R.string.not_signed_in_a), ShadowToast.getTextOfLatestToast());
		// Without sign-in, each button only shows a toast and starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.findViewById(R.id.sign_in_button).performClick();
		menu.findViewById(R.id.btn_leaderboard).performClick();
		IntentForResult leaderboards = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(2, leaderboards.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW, leaderboards.intent.getAction());
		menu.findViewById(R.id.btn_achievements).performClick();
		IntentForResult achievements = shadowOf(menu).getNextStartedActivityForResult();
		// Leaderboards use request code 2 and achievements use 3.
		assertEquals(3, achievements.requestCode);
		assertEquals(Games.Achievements.ACTION_SHOW, achievements.intent.getAction());
	}

	@Test
	public void signInHidesTheButton() {
		MainMenu menu = launch();
		View signIn = menu.findViewById(R.id.sign_in_button);
		signIn.performClick();
		assertEquals(View.GONE, signIn.getVisibility());
		assertTrue(Constante.signedin);

		assertEquals("still signed in at the next start", View.GONE,
				launch().findViewById(R.id.sign_in_button).getVisibility());
	}

	@Test
	public void aboutShowsTheCreditsUntilOk() {
		launch().findViewById(R.id.btn_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		String text = ((TextView) about.findViewById(R.id.about_msg)).getText().toString();
		assertTrue(text, text.startsWith("Developed by Game Developer | email"));
		about.findViewById(R.id.btn_OK).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void musicBarAndToggle() {
		MainMenu menu = launch();
		DBHandler db = new DBHandler(menu);
		SeekBar bar = menu.findViewById(R.id.musicvol);
		drag(bar, 50);
		assertEquals(50, db.getMusicVol());
		// For volume 50 this is 1 - ln 51 / ln 101, about 0.148.
		assertEquals(1 - Math.log(51) / Math.log(101), player().getLeftVolume(), 1e-6);

		drag(bar, 0);
		assertFalse(checked(menu, R.id.musicbtn));
		assertFalse(db.getMusicStatus());
		assertFalse(MainMenu.mp.mp.isPlaying());
		// Dragging to 0 turns music off but keeps the last non-zero volume, which the toggle later
		// puts back on the bar.
		assertEquals("zero is never stored", 50, db.getMusicVol());

		((ToggleButton) menu.findViewById(R.id.musicbtn)).performClick();
		assertTrue(db.getMusicStatus());
		assertEquals(50, bar.getProgress());
		assertTrue(MainMenu.mp.mp.isPlaying());

		((ToggleButton) menu.findViewById(R.id.musicbtn)).performClick();
		// With music toggled off, dragging above 0 turns it back on and stores the new volume.
		drag(bar, 30);
		assertTrue("dragging up turns music on", checked(menu, R.id.musicbtn));
		assertEquals(30, bar.getProgress());
		assertEquals(30, db.getMusicVol());
		assertTrue(MainMenu.mp.mp.isPlaying());
	}

	@Test
	public void effectsBarAndToggle() {
		MainMenu menu = launch();
		DBHandler db = new DBHandler(menu);
		SeekBar bar = menu.findViewById(R.id.sndfxvol);
		// This bar stores on each progress change, so setProgress alone is enough here, without
		// the drag's finger lift.
		bar.setProgress(199);
		assertEquals(199, db.getSoundfxVol());

		bar.setProgress(0);
		assertFalse(checked(menu, R.id.sndfxbtn));
		assertFalse(db.getSndfxStatus());
		assertEquals("zero is never stored", 199, db.getSoundfxVol());

		((ToggleButton) menu.findViewById(R.id.sndfxbtn)).performClick();
		assertTrue(db.getSndfxStatus());
		assertEquals(199, bar.getProgress());
	}

	@Test
	public void levelButtonsStoreTheLevel() {
		MainMenu menu = launch();
		int[] buttons = { R.id.easy, R.id.medium, R.id.hard };
		// The button order makes index level - 1 the button for levels 1 to 3, and the asserts
		// confirm the level numbers are 1, 2 and 3.
		for (int level = 1; level <= 3; level++) {
			menu.findViewById(buttons[level - 1]).performClick();
			assertEquals(level, Constante.NIVEL);
			assertEquals(level, new DBHandler(menu).getNivel());
		}
		new DBHandler(menu).setNivel(7);
		menu = launch();
		// A stored level outside 1 to 3 falls back to medium, both in the radio buttons and in
		// Constante.NIVEL.
		assertTrue("an unknown level opens as medium", ((RadioButton) menu.findViewById(R.id.medium)).isChecked());
		assertEquals(Constante.NIVEL_MEDIU, Constante.NIVEL);
	}
}
