/*
 * Makes no assertions, so it fails only if launching or a lookup throws, for example when a view
 * id is missing or a cast meets another widget type.
 */
package com.priratix.race;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;

/** Opens the launcher activity as the launcher would and prints what the screen shows. */
public class Start extends Host {
	@Test
	public void start() {
		MainMenu menu = launch();
		for (int id : new int[] { R.id.btn_play, R.id.btn_leaderboard, R.id.btn_achievements, R.id.btn_about })
			System.out.println("button: " + ((Button) menu.findViewById(id)).getText());
		for (int id : new int[] { R.id.musicbtn, R.id.sndfxbtn })
			System.out.println("toggle: " + ((ToggleButton) menu.findViewById(id)).getText());
		System.out.println("music bar: " + ((SeekBar) menu.findViewById(R.id.musicvol)).getProgress());
		System.out.println("effects bar: " + ((SeekBar) menu.findViewById(R.id.sndfxvol)).getProgress());
		// Only the checked level is printed.
		for (int id : new int[] { R.id.easy, R.id.medium, R.id.hard }) {
			RadioButton level = (RadioButton) menu.findViewById(id);
			if (level.isChecked())
				System.out.println("level: " + level.getText());
		}
		View signIn = menu.findViewById(R.id.sign_in_button);
		// Host signs out before the launch, so the silent sign-in fails and this prints true.
		System.out.println("sign-in button shows: " + (signIn.getVisibility() == View.VISIBLE));
	}
}
