package com.priratix.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainMenuTest extends Host {
	static MainMenu launch() {
		return Robolectric.buildActivity(MainMenu.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	@Test
	public void opensWithStoredSettings() {
		MainMenu menu = launch();
		DBHandler db = new DBHandler(menu);
		db.setSndfxVol(150);
		db.setNivel(Constante.NIVEL_HARD);
		db.setMusicVol(40);
		menu = launch();

		assertTrue(((ToggleButton) menu.findViewById(R.id.musicbtn)).isChecked());
		assertTrue(((ToggleButton) menu.findViewById(R.id.sndfxbtn)).isChecked());
		assertEquals(40, ((SeekBar) menu.findViewById(R.id.musicvol)).getProgress());
		assertEquals(150, ((SeekBar) menu.findViewById(R.id.sndfxvol)).getProgress());
		assertTrue(((RadioButton) menu.findViewById(R.id.hard)).isChecked());
		assertEquals(Constante.NIVEL_HARD, Constante.NIVEL);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
		ShadowMediaPlayer player = Shadow.extract(MainMenu.mp.mp);
		assertTrue(MainMenu.mp.mp.isPlaying());
		assertTrue(player.getDataSource() != null);
	}
}
