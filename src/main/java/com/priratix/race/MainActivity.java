/*
 * Hosts the libGDX race game and wires it to Google Play Games and two ad-bearing dialogs. The
 * game signals a crash by setting Constante.crashed. A Runnable on the main Handler polls that
 * flag every 300 ms and, on a crash, submits the score, shows the crash dialog and checks
 * achievements. onPause marks the game paused and stops the poll. onResume restarts the poll and
 * shows the pause dialog. Leaderboard and achievement calls run only when the API client is
 * connected and isScoreValid accepts the score.
 */
package com.priratix.race;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.priratix.race.basegameutils.GameHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

public class MainActivity extends AndroidApplication implements GameHelper.GameHelperListener, GoogleInterface {

    /**
     * Polling task: it re-posts itself, so one post keeps it running until removeCallbacks stops
     * it.
     */
    private Runnable r;
    private Handler handler;
    /**
     * True while the crash dialog is up, so onResume does not open the pause dialog over it.
     */
    private boolean dlgCrashOn = false;
	private AdRequest.Builder adBuilder;
    private AdRequest adRequest;
	
    private Dialog dlgPause;
	private Dialog dlgCrash;
	
	private Race race;
	
	private AdView adViewPause;
	private AdView adViewCrash;
	
    private GameHelper gHelper;
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	dlgCrashOn = false;
    	
    	// games
    	gHelper = new GameHelper(this, 1);
    	// Registers this activity as the listener for sign-in success or failure callbacks.
    	gHelper.setup(this);
    	
    	Constante.btnAction = false;
    	
    	// create our application listener
    	race = new Race(this);    	
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = true;
        cfg.useGL20 = false;
        // Starts libGDX with race as the application listener. Race received this activity in its
        // constructor.
        initialize(race, cfg); 
        
        adBuilder = new AdRequest.Builder();
        // One built request is shared by both ad views.
        adRequest = adBuilder.build();
        
        dlgPause = new Dialog(this);
        dlgPause.setTitle(getResources().getString(R.string.dlg_pause_title));
        dlgPause.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgPause.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dlgPause.setCancelable(false);
        dlgPause.setContentView(R.layout.pause_dialog);
        
        adViewPause = (AdView) dlgPause.findViewById(R.id.myad);
        adViewPause.loadAd(adRequest);
        // The ad is loaded up front but paused until the pause dialog is shown.
        adViewPause.pause();
	    
        dlgCrash = new Dialog(this);
		dlgCrash.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The crash dialog clears dimming, whereas the pause dialog blurs what is behind it.
		dlgCrash.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dlgCrash.setCancelable(false);
        dlgCrash.setContentView(R.layout.crash_dialog);
        
        adViewCrash = (AdView) dlgCrash.findViewById(R.id.myad);
        adViewCrash.loadAd(adRequest);
        adViewCrash.pause();
        
		handler = new Handler();
		r = new Runnable() {
			public void run() {
				if (Constante.crashed) {
					// The flag is cleared before handling so each crash is processed only once.
					// The score is submitted before the dialog shows and achievements are checked
					// after.
					Constante.crashed = false;
					submitScore(Constante.depasiri);
					showCrashDialog();
					
					checkAchievement();
					
				}
				handler.postDelayed(this, 300);
			}
		};
		handler.postDelayed(r, 300);
		
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();
    	
    	MainMenu.resume();
    	
    	// onPause sets pause and removes r, so a resume after it re-posts the poll and reopens the
    	// pause dialog unless the crash dialog is already showing.
    	if (Constante.pause) {
    		
    		handler.postDelayed(r, 300);
			if (!dlgCrashOn) showPauseDialog();
			
		}
    	
    	adViewCrash.resume();
    	adViewPause.resume();
    	
    }
    
    @Override
    public void onPause() {
    	
    	super.onPause();
    	
    	adViewCrash.pause();
    	adViewPause.pause();

    	Constante.pause = true;
		// Stops crash polling while the activity is in the background.
		handler.removeCallbacks(r);
		
		MainMenu.pause();
    	
    }
    
    @Override
	public void onBackPressed() {
    	
    	// Back is ignored while the game is still loading.
    	if (!race.loading) {
    		Constante.pause = true;
    		showPauseDialog();
    	}

	}
    
	/**
	 * The listeners are set again on each show, replacing earlier ones. Restart counts a new game
	 * in JOCURI, and Quit stops polling and disposes the game before finishing.
	 */
	public void showPauseDialog() {
		
		adViewPause.resume();

		dlgPause.findViewById(R.id.btn_restart).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				Constante.JOCURI++;
				race.restart();
				dlgPause.dismiss();
				adViewPause.pause();
			}
		});
		
		dlgPause.findViewById(R.id.btn_quit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				handler.removeCallbacks(r);
				race.dispose();
				dlgPause.dismiss();
				finish();
			}
		});
		
		dlgPause.findViewById(R.id.btn_resume).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				dlgPause.dismiss();
				adViewPause.pause();
			}
		});
		
				
		dlgPause.show();
		
	}
	
	/**
	 * Shows the crash dialog with the current depasiri score. Its buttons mirror the pause dialog
	 * and also clear dlgCrashOn.
	 */
	public void showCrashDialog() {
		
		dlgCrashOn = true;
		adViewCrash.resume();
		
		TextView valScor = (TextView) dlgCrash.findViewById(R.id.valscor);
		valScor.setText(" "+Constante.depasiri);		
		
		dlgCrash.findViewById(R.id.btn_crash_restart).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				Constante.JOCURI++;
				race.restart();
				dlgCrash.dismiss();
				dlgCrashOn = false;
				adViewCrash.pause();
			}
		});
		
		dlgCrash.findViewById(R.id.btn_crash_quit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				handler.removeCallbacks(r);
				race.dispose();
				dlgCrash.dismiss();
				dlgCrashOn = false;
				finish();
			}
		});
		
		dlgCrash.findViewById(R.id.btn_crash_resume).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Constante.pause = false;
				dlgCrashOn = false;
				dlgCrash.dismiss();
				adViewCrash.pause();
			}
		});		
		
		dlgCrash.show();
		
	}

	@Override
	public void onSignInFailed() {
		// Sign-in results are mirrored into Constante.signedin.
		Constante.signedin = false;
	}

	@Override
	public void onSignInSucceeded() {
		Constante.signedin = true;
	}

	@Override
	public void Login() {
		// Sign-in starts only when Constante.signedin is already true. The helper call is posted
		// to the UI thread, and any exception while posting is ignored.
		if (Constante.signedin) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						gHelper.beginUserInitiatedSignIn();
					}
				});
			} catch (Exception e) {}
		}
	}

	@Override
	public void LogOut() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					gHelper.signOut();
				}
			});
		} catch (Exception e) {}
	}

	@Override
	public boolean getSignedIn() {
		// Asks the helper directly rather than reading Constante.signedin.
		return gHelper.isSignedIn();
	}

	@Override
	public void submitScore(int depasiri) {
		// Validity is checked on Constante.depasiri while the parameter is what gets submitted;
		// the poll passes the same value. The leaderboard is chosen by NIVEL, and a level other
		// than the three constants submits nothing.
		if (gHelper.getApiClient().isConnected() && isScoreValid(Constante.depasiri, System.currentTimeMillis())) {
			if (Constante.NIVEL == Constante.NIVEL_EASY)
				Games.Leaderboards.submitScore(gHelper.getApiClient(), getString(R.string.leaderboard_noobs), depasiri);
			else if (Constante.NIVEL == Constante.NIVEL_MEDIU)
				Games.Leaderboards.submitScore(gHelper.getApiClient(), getString(R.string.leaderboard_soso), depasiri);
			else if (Constante.NIVEL == Constante.NIVEL_HARD)
				Games.Leaderboards.submitScore(gHelper.getApiClient(), getString(R.string.leaderboard_insane), depasiri);
		}
	}
	
	/**
	 * Thresholds are strict, so 120 passes on easy unlocks the over-25 and over-100 achievements
	 * but not the over-250 one. Game-count achievements fire only when JOCURI equals 15, 50, 150,
	 * 250 or 500 exactly.
	 */
	public void checkAchievement() {
		int dep = Constante.depasiri;
		int jocuri = Constante.JOCURI;
		
		if (gHelper.getApiClient().isConnected() && isScoreValid(Constante.depasiri, System.currentTimeMillis())) {
			if (Constante.NIVEL == Constante.NIVEL_EASY) {
				if (dep == 0) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_facepalm));
				if (dep == 1) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_uber_noob));
				if (dep > 25) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_driving_school));
				if (dep > 100) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_sunday_driver));
				if (dep > 250) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_whats_the_rush));
				if (dep > 1000) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_easy_does_it));
			}
			
			if (Constante.NIVEL == Constante.NIVEL_MEDIU) {
				if (dep == 1) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_like_a_noob));
				if (dep > 50) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_on_the_right_track));
				if (dep > 250) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_soso));
				if (dep > 500) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_smarter_than_the_average_driver));
				if (dep > 1000) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_thats_how_its_done));			
			}
			
			if (Constante.NIVEL == Constante.NIVEL_HARD) {
				if (dep == 1) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_too_soon));
				if (dep > 250) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_yeah_baby));
				if (dep > 500) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_motion_is_tranquility));
				if (dep > 750) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_speed_has_never_killed_anyone));
				if (dep > 1000) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_king_of_the_hill));
				if (dep > 2000) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_truly_insane));
			}
			
			if (jocuri == 15) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_casual_player));
			if (jocuri == 50) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_serious_player));
			if (jocuri == 150) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_dedicated_player));
			if (jocuri == 250) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_addict));
			if (jocuri == 500) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_resistance_is_futile));
			if (Constante.untouched_depasiri > 25) Games.Achievements.unlock(gHelper.getApiClient(), getString(R.string.achievement_bullseye));
		}
	}
	
	public boolean isScoreValid(int score, long _tm) {
		boolean res = false;	
		// maxim 8 depasiri pe secunda de joc
		long mps = ((_tm - Constante.CTM) / 1000) * 8;
		
		if(score < mps)
			res = true;
		else if(score < 10) {
			res = true;
		}
		
		if(!res) Log.d(Constante.DTAG, "Scor invalid");
		return res;
	}

	@Override
	public void getScores() {
		// Opens the all-leaderboards screen with request code 2.
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gHelper.getApiClient()), 2);
	}

	@Override
	public void getScoresData() {
	}

}
