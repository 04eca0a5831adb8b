/*
 * Declares the sign-in, score and leaderboard calls that MainActivity implements.
 */
package com.priratix.race;

public interface GoogleInterface {
	boolean getSignedIn();
	void submitScore(int depasiri);
	void getScores();
	void getScoresData();
	void Login();
	void LogOut();
}
