/*
 * Opens the Settings screen over a launched menu and checks that its toggles and bars store
 * through DBHandler and start, stop and set the volume of the menu's static music player. It holds
 * them to the same zero rules as the menu.
 */
package com.priratix.race;

import static com.priratix.race.MainMenuTest.drag;
import static com.priratix.race.MainMenuTest.progress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends Host {
	@Test
	public void settingsStoreAndActOnTheMenusPlayer() {
		MainMenu menu = launch();
		// This is stored after the menu's creation, so the Settings screen must read 90 from
		// storage, while music keeps its default 70.
		new DBHandler(menu).setSndfxVol(90);
		Settings settings = Robolectric.buildActivity(Settings.class, new Intent(menu, Settings.class)).setup().get();
		DBHandler db = new DBHandler(settings);
		assertEquals(70, progress(settings, R.id.musicvol));
		assertEquals(90, progress(settings, R.id.sndfxvol));

		ToggleButton music = settings.findViewById(R.id.musicbtn);
		music.performClick();
		assertFalse(db.getMusicStatus());
		assertEquals(0, progress(settings, R.id.musicvol));
		assertFalse(MainMenu.mp.mp.isPlaying());

		drag((SeekBar) settings.findViewById(R.id.musicvol), 25);
		assertTrue(music.isChecked());
		assertEquals(25, db.getMusicVol());
		assertEquals(25, progress(settings, R.id.musicvol));
		assertTrue(MainMenu.mp.mp.isPlaying());
		// For music volume 25 this is 1 - ln 76 / ln 101, about 0.062.
		assertEquals(1 - Math.log(76) / Math.log(101), MainMenuTest.player().getLeftVolume(), 1e-6);

		drag((SeekBar) settings.findViewById(R.id.musicvol), 0);
		assertFalse(music.isChecked());
		// Dragging to 0 turns music off and leaves 25 stored.
		assertEquals(25, db.getMusicVol());
		assertFalse(MainMenu.mp.mp.isPlaying());

		SeekBar effects = settings.findViewById(R.id.sndfxvol);
		effects.setProgress(0);
		assertFalse(((ToggleButton) settings.findViewById(R.id.sndfxbtn)).isChecked());
		assertFalse(db.getSndfxStatus());
		assertEquals(90, db.getSoundfxVol());
		// A non-zero value turns effects back on and is stored, so the bar shows 10, not the older
		// 90.
		effects.setProgress(10);
		assertTrue(db.getSndfxStatus());
		assertEquals(10, db.getSoundfxVol());
		assertEquals("the bar shows what is stored", 10, progress(settings, R.id.sndfxvol));
	}
}
