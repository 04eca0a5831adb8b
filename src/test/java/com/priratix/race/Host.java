package com.priratix.race;

import android.content.Intent;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.games.Games;
import com.priratix.race.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that Robolectric lacks: media info for MediaPlayer, and no libGDX natives,
 * which don't load there. Also clears the static state that a sandbox keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	@Before
	public void host() {
		GdxNativesLoader.disableNativesLoading = true;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A device's MediaPlayer goes to its error state on a call in the wrong state.
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		new GameHelper(null, 1).signOut();
		Games.Leaderboards.best.clear();
		Games.Achievements.unlocked.clear();
		Constante.signedin = false;
		Constante.btnAction = false;
		Constante.pause = false;
		Constante.crashed = false;
	}

	/** The launcher's start of the main menu. */
	static ActivityController<MainMenu> controller() {
		return Robolectric.buildActivity(MainMenu.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	static MainMenu launch() {
		return controller().get();
	}
}
