/*
 * Shared static state for the race game: fixed difficulty levels with per-level car counts, speeds
 * and generation delays, plus mutable flags and counters. MainActivity reads these to react to
 * crashes, pick leaderboards and award achievements.
 */
package com.priratix.race;

public class Constante {
	public static String DTAG = "dcrace";
	
	// niveluri jucator
	public static final int NIVEL_EASY = 1;
	public static final int NIVEL_MEDIU = 2;
	public static final int NIVEL_HARD = 3;
	
	// nr masini per nivel
	public static final int NRCARS_EASY = 10;
	public static final int NRCARS_MEDIU = 15;
	public static final int NRCARS_HARD = 20;
	
	// viteza masini
	public static final int SPEED_EASY = 50;
	public static final int SPEED_MEDIU = 60;
	public static final int SPEED_HARD = 70;
	
	// delay generare masini
	public static final int GENDELAY_EASY = 250;
	public static final int GENDELAY_MEDIU = 200;
	public static final int GENDELAY_HARD = 150;
	
	/**
	 * Mutable flags are plain static fields. A crash is signalled by setting crashed, which
	 * MainActivity's poll clears once it has handled it.
	 */
	public static boolean pause = false;
	public static boolean btnAction = false;
	public static boolean stopMusic = false;
	public static boolean crashed = false;
	public static boolean bullseye = false;
	public static int load_prg = 0;
	
	public static int sndfxVol = 70;
	public static boolean sndfxOn = true;
	
	/**
	 * depasiri is the score shown in the crash dialog and submitted to leaderboards.
	 */
	public static int depasiri = 0;
	public static int untouched_depasiri = 0;
	
	public static boolean signedin = false;
	
	public static int NIVEL = NIVEL_MEDIU;
	
	/**
	 * CTM is the millisecond timestamp that isScoreValid subtracts from the current time to get
	 * elapsed play time. JOCURI is increased on each restart.
	 */
	public static long CTM = 0;
	public static int JOCURI = 0;
}
