/*
 * Keeps game settings (music and effects switches, both volumes, difficulty level) in a single-row
 * SQLite table named setari. The Context constructor creates the table and seeds row 1 with
 * defaults, then closes the connection. Every getter and setter after that reopens the file by
 * path with opendb, runs one query, and closes it again. Setters insert when the table is empty
 * and otherwise update rowid 1. Getters fall back to fixed defaults when the table is empty and
 * otherwise read the lowest rowid.
 */
package com.priratix.race;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHandler {
	private String dbname = "race.db";
	/**
	 * This hard-coded path is kept only by the no-argument constructor. The Context constructor
	 * replaces it with the platform's database path.
	 */
	private String dbpath = "/data/data/com.priratix.race/databases/" + dbname;
	private SQLiteDatabase db;

	public DBHandler() {}

	public DBHandler(Context ctx) {
		dbpath = ctx.getDatabasePath(dbname).getPath();
		// Any exception during table creation or seeding is swallowed, so construction never
		// throws.
		try {
			db = ctx.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS setari (rowid integer primary key autoincrement, muzica INTEGER, sndfx INTEGER, volm INTEGER, volsndfx INTEGER, nivel INTEGER);");

			// The projection is passed as one string, which SQLite reads as two columns. Only the
			// row count is used here.
			Cursor c = db.query("setari", new String[] { "rowid, muzica" },
					null, null, null, null, "rowid");
			int numRows = c.getCount();
			if (numRows == 0) {
				// Seeds music on, effects on, both volumes 70 and medium level at rowid 1, the row
				// that the setters later update.
				db.execSQL("INSERT INTO setari VALUES (1, 1, 1, " + 70 + ", " + 70 + ", "+Constante.NIVEL_MEDIU+");");
			}

			c.close();
			// The connection is closed right away. Every later call reopens it through opendb
			// using dbpath.
			db.close();
		} catch (Exception ce) {}
	}
	
	public void closedb() {
		db.close();
	}
	
	public void opendb() {
		// Opens read-write without the create flag, so the file must already exist, which the
		// Context constructor ensures.
		db = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void onClose() {
		db.close();
	}
	
	/**
	 * Deletes every row and compacts the file. Afterwards each getter returns its default until a
	 * setter inserts a row again.
	 */
	public void clearAll() {
		opendb();
		db.delete("setari", null, null);
		db.execSQL("vacuum;");
		closedb();
	}
	
	/**
	 * Same pattern as every setter: open, count rows, insert or update, close.
	 */
	public void setMusicOn() {
		opendb();
		ContentValues date = new ContentValues();
		date.put("muzica", 1);
		
		Cursor c = db.query("setari", new String[] { "muzica" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		// On an empty table the inserted row carries only this one column.
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'",	null);
		
		c.close();
		closedb();
	}
	
	public void setMusicOff() {
		opendb();
		ContentValues date = new ContentValues();
		date.put("muzica", 0);
		
		Cursor c = db.query("setari", new String[] { "muzica" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'",	null);
		
		c.close();
		closedb();
	}
	
	public void setSndfxOn() {
		opendb();
		ContentValues date = new ContentValues();
		date.put("sndfx", 1);
		
		Cursor c = db.query("setari", new String[] { "sndfx" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'", null);
		
		c.close();
		closedb();
	}
	
	public void setSndfxOff() {
		opendb();
		ContentValues date = new ContentValues();
		date.put("sndfx", 0);
		
		Cursor c = db.query("setari", new String[] { "sndfx" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'", null);
		
		c.close();
		closedb();
	}
	
	/**
	 * Returns true on an empty table. Otherwise a stored 0 gives false and any other value gives
	 * true.
	 */
	public boolean getMusicStatus() {
		opendb();
		boolean rval;

		Cursor c = db.query("setari", new String[] { "muzica" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		if (numRows == 0)
			rval = true;
		else {
			c.moveToFirst();
			if (c.getInt(0) == 0)
				rval = false;
			else
				rval = true;
		}

		c.close();
		closedb();

		return rval;
	}
	
	public boolean getSndfxStatus() {
		opendb();
		boolean rval;

		Cursor c = db.query("setari", new String[] { "sndfx" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		if (numRows == 0)
			rval = true;
		else {
			c.moveToFirst();
			if (c.getInt(0) == 0)
				rval = false;
			else
				rval = true;
		}

		c.close();
		closedb();

		return rval;
	}
	
	public void setMusicVol(int volum) {
		opendb();
		ContentValues date = new ContentValues();
		date.put("volm", volum);
		
		Cursor c = db.query("setari", new String[] { "volm" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'", null);
		
		c.close();
		closedb();
	}
	
	public void setSndfxVol(int volum) {
		opendb();
		ContentValues date = new ContentValues();
		date.put("volsndfx", volum);
		
		Cursor c = db.query("setari", new String[] { "volsndfx" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'", null);
		
		c.close();
		closedb();
	}
	
	/**
	 * The fallback of 70 matches the value seeded by the constructor.
	 */
	public int getMusicVol() {
		opendb();
		int rval;

		Cursor c = db.query("setari", new String[] { "volm" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		if (numRows == 0)
			rval = 70;
		else {
			c.moveToFirst();
			rval = c.getInt(0);
		}

		c.close();
		closedb();

		return rval;
	}
	
	public int getSoundfxVol() {
		opendb();
		int rval;

		Cursor c = db.query("setari", new String[] { "volsndfx" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		if (numRows == 0)
			rval = 70;
		else {
			c.moveToFirst();
			rval = c.getInt(0);
		}

		c.close();
		closedb();

		return rval;
	}
	
	/**
	 * Falls back to medium, the same level the constructor seeds.
	 */
	public int getNivel() {
		opendb();
		int rval;

		Cursor c = db.query("setari", new String[] { "nivel" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		if (numRows == 0)
			rval = Constante.NIVEL_MEDIU;
		else {
			c.moveToFirst();
			rval = c.getInt(0);
		}

		c.close();
		closedb();

		return rval;
	}
	
	public void setNivel(int nivel) {
		opendb();
		ContentValues date = new ContentValues();
		date.put("nivel", nivel);
		
		Cursor c = db.query("setari", new String[] { "nivel" }, null, null, null, null, "rowid");
		int numRows = c.getCount();
		
		if (numRows == 0)
			db.insert("setari", null, date);
		else
			db.update("setari", date, "rowid = '1'", null);
		
		c.close();
		closedb();
	}
}
