/*
 * Checks DBHandler's settings store on the app context: a fresh handler reads the defaults, values
 * set through one handler are read back by a new one, and a cleared table falls back to the
 * defaults.
 */
package com.priratix.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBHandlerTest extends Host {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * These are the defaults both tests expect: music and effects on, both volumes 70, and the
	 * medium level.
	 */
	private static void assertDefaults(DBHandler db) {
		assertTrue(db.getMusicStatus());
		assertTrue(db.getSndfxStatus());
		assertEquals(70, db.getMusicVol());
		assertEquals(70, db.getSoundfxVol());
		assertEquals(Constante.NIVEL_MEDIU, db.getNivel());
	}

	@Test
	public void seededRowAndWhatTheSettersStore() {
		DBHandler db = new DBHandler(context);
		assertDefaults(db);

		db.setMusicOff();
		db.setSndfxOff();
		db.setMusicVol(12);
		db.setSndfxVol(180);
		db.setNivel(Constante.NIVEL_EASY);
		// A new handler must still see the values, so they live in storage rather than in the
		// handler object.
		db = new DBHandler(context);
		assertFalse(db.getMusicStatus());
		assertFalse(db.getSndfxStatus());
		assertEquals(12, db.getMusicVol());
		assertEquals(180, db.getSoundfxVol());
		assertEquals(Constante.NIVEL_EASY, db.getNivel());
		db.setMusicOn();
		db.setSndfxOn();
		assertTrue(db.getMusicStatus());
		assertTrue(db.getSndfxStatus());
	}

	@Test
	public void anEmptyTableReadsAsTheDefaults() {
		DBHandler db = new DBHandler(context);
		db.setMusicOff();
		db.setMusicVol(5);
		db.clearAll();
		assertDefaults(db);
	}
}
