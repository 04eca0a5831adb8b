/*
 * Runs the game's main menu: it launches the race, opens the leaderboard and achievements screens
 * once signed in, shows an about dialog, and edits the difficulty, music and sound-effect
 * settings. Each setting is written through DBHandler and mirrored into static Constante fields,
 * while the static mp player is shared with the static pause and resume methods. onCreate reads
 * the stored settings and attaches the listeners before it sets the widgets, so those first
 * changes pass through the same listeners as taps.
 */
package com.priratix.race;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.priratix.race.basegameutils.BaseGameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;

public class MainMenu extends BaseGameActivity{
	private Button btnPlay;
	private Button btnLeaderboard;
	private Button btnAchievements;
	private Button btnAbout;
	private SignInButton btnSignIn;
	
	public static MusicPlayer mp;
	private AdView adView;
	private AdRequest adRequest;
	
	private ToggleButton musicBtn;
	private ToggleButton sndfxBtn;
	private SeekBar musicVol;
	private SeekBar sndfxVol;
	
	private int nivel;
	
	private RadioButton easybtn;
	private RadioButton medbtn;
	private RadioButton hardbtn;
	
	private DBHandler dbman;
	
	/**
	 * Snapshots taken once in onCreate to set up the widgets; later edits go straight to
	 * DBHandler, not to these fields.
	 */
	private boolean musicON;
	private boolean sndfxON;
	
	private int mvol;
	private int sndfxvol;
	
	//click functions
	private OnClickListener fctPlay = new OnClickListener() {
		// Copies the stored sound-effect settings into Constante and clears the pause and crash
		// flags before the game starts. btnAction keeps onPause from pausing the music during this
		// launch, and JOCURI counts Play presses since onCreate reset it to 0.
		public void onClick(View v) {
			Constante.sndfxVol = dbman.getSoundfxVol();
			Constante.sndfxOn = dbman.getSndfxStatus();
			Constante.pause = false; 
			Constante.btnAction = true;
			Constante.crashed = false;
			Constante.JOCURI ++;
			// start the game activity
			Intent i = new Intent(MainMenu.this, MainActivity.class);
			startActivityForResult(i, 0);
		}
	};
	
	private OnClickListener fctLeaderboard = new OnClickListener() {
		// signedin is set by onSignInSucceeded and cleared by onSignInFailed; while it is false, a
		// toast is shown instead of the games-service screen.
		public void onClick(View v) {
			//start leaderboard activity
			if (Constante.signedin){
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
			}else{
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.not_signed_in_l), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private OnClickListener fctAchievements = new OnClickListener() {
		public void onClick(View v) {
			//start achievements activity
			if (Constante.signedin){
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 3);
			}else{
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.not_signed_in_a), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private OnClickListener fctAbout = new OnClickListener() {
		// LinkMovementMethod is what makes the HTML anchors respond to taps; without it they show
		// as styled text only.
		public void onClick(View v) {
			final Dialog dlgAbout = new Dialog(MainMenu.this);
			dlgAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgAbout.setContentView(R.layout.about);
			TextView tv = (TextView) dlgAbout.findViewById(R.id.about_msg);
			tv.setText(Html.fromHtml("Developed by <a href=\"http://developer.example/\">Game Developer</a> | <a href=\"mailto:developer@mail.example\">email</a>" + "<br><br>Soundtrack by <a href=\"http://composer.example/\">Composer</a>" 
										+"<br><br>UI elements by <a href=\"http://designer.example/downloads/ui-elements/\">UI Designer</a>"
										+"<br><br>The 3d car models used in the game are available for free on <a href=\"http://3dlenta.com/\">3dlenta</a>"));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			View btnOK = dlgAbout.findViewById(R.id.btn_OK);
			btnOK.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlgAbout.dismiss();
				}
			});
			dlgAbout.show();
		}
	};
	
	private OnClickListener fctSignIn = new OnClickListener() {
		public void onClick(View v) {
			beginUserInitiatedSignIn();
		}
	};

	
	/**
	 * Music volume is applied only when the finger is lifted. Example: stored 40, music off, bar
	 * released at 70: checking the toggle runs musicBtnFct, which moves the bar back to 40 and
	 * resumes playback; then 70 is stored, put back on the bar and applied to the player. Without
	 * that setProgress the bar would still show 40.
	 */
	private SeekBar.OnSeekBarChangeListener musicVolChange = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int vol = seekBar.getProgress();
			if(vol != 0){
				if(!musicBtn.isChecked())
					musicBtn.setChecked(true);
				dbman.setMusicVol(vol);
				seekBar.setProgress(vol);
				mp.setMusicVolume(vol);
				
			}else{
				// Dragging to 0 switches music off through musicBtnFct but keeps the stored volume
				// for when music is switched on again.
				musicBtn.setChecked(false);
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
		}
	};

	private SeekBar.OnSeekBarChangeListener sndfxVolChange = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		// Runs on every change, programmatic ones included, since fromUser is ignored; the stored
		// sound-effect volume follows the bar as it moves. Reaching 0 switches the toggle off
		// without overwriting the stored volume.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(progress != 0){
				if(!sndfxBtn.isChecked())
					sndfxBtn.setChecked(true);
				dbman.setSndfxVol(progress);
				// If the toggle was off, checking it moved the bar to the old stored volume.
				seekBar.setProgress(progress);
			}else{
				sndfxBtn.setChecked(false);
			}
		}
	};
	
	private OnCheckedChangeListener musicBtnFct = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// setMusicOn must come before mp.resume, because resume reads the stored status and
			// mutes and pauses the player unless it is on. Unchecking pauses playback through
			// MusicPlayer.stop.
			if(isChecked){
				dbman.setMusicOn();
				musicVol.setProgress(dbman.getMusicVol());
				mp.resume();
			}else{
				dbman.setMusicOff();
				musicVol.setProgress(0);
				mp.stop();
			}
		}
	};
	
	private OnCheckedChangeListener sndfxBtnFct = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Moving the bar here runs sndfxVolChange, which writes a nonzero value back to the
			// database unchanged.
			if(isChecked){
				dbman.setSndfxOn();
				sndfxVol.setProgress(dbman.getSoundfxVol());
			}else{
				dbman.setSndfxOff();
				sndfxVol.setProgress(0);
			}
		}
	};
	
	
	
	/**
	 * Each difficulty button stores its level and also updates Constante.NIVEL at once.
	 */
	private OnClickListener fctEasy = new OnClickListener() {
		public void onClick(View v) {
			dbman.setNivel(Constante.NIVEL_EASY);
			Constante.NIVEL = Constante.NIVEL_EASY;
		}
	};
	
	private OnClickListener fctMed = new OnClickListener() {
		public void onClick(View v) {
			dbman.setNivel(Constante.NIVEL_MEDIU);
			Constante.NIVEL = Constante.NIVEL_MEDIU;
		}
	};
	
	private OnClickListener fctHard = new OnClickListener() {
		public void onClick(View v) {
			dbman.setNivel(Constante.NIVEL_HARD);
			Constante.NIVEL = Constante.NIVEL_HARD;
		}
	};	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.main);
		 Constante.JOCURI = 0;
		 
		 dbman = new DBHandler(this);
		 
		 // A menu started again (after a rotation, say) releases the player of the one before.
		 if (mp != null) mp.release();
		 mp = new MusicPlayer(this);
		 mp.setMusicVolume(dbman.getMusicVol());
		 
		 Constante.sndfxVol = dbman.getSoundfxVol();
		 
		// last level played 
		 nivel = dbman.getNivel();
		 Constante.NIVEL = nivel;
		 
		 
		 adView = (AdView)findViewById(R.id.adView);
	 	 btnPlay = (Button) findViewById(R.id.btn_play);
	 	 btnLeaderboard = (Button)findViewById(R.id.btn_leaderboard);
	 	 btnAchievements = (Button)findViewById(R.id.btn_achievements);
	 	 btnAbout = (Button)findViewById(R.id.btn_about);
	 	 btnSignIn = (SignInButton)findViewById(R.id.sign_in_button);
	 	 
	 	 easybtn = (RadioButton)findViewById(R.id.easy);
	 	 medbtn = (RadioButton)findViewById(R.id.medium);
	 	 hardbtn = (RadioButton)findViewById(R.id.hard);
	 	
	 	 // button actions setup 
	 	 btnPlay.setOnClickListener(fctPlay);
	 	 btnLeaderboard.setOnClickListener(fctLeaderboard);
	 	 btnAchievements.setOnClickListener(fctAchievements);
	 	 btnAbout.setOnClickListener(fctAbout);
	 	 btnSignIn.setOnClickListener(fctSignIn);
	 	 
	 	 easybtn.setOnClickListener(fctEasy);
	 	 medbtn.setOnClickListener(fctMed);
	 	 hardbtn.setOnClickListener(fctHard);
	 	 
	 	 
	 	 // settings menu
	 	 musicON = dbman.getMusicStatus();
	 	 sndfxON = dbman.getSndfxStatus();
	 	 mvol = dbman.getMusicVol();
	 	 sndfxvol = dbman.getSoundfxVol();
	 	 
	 	 musicBtn = (ToggleButton)findViewById(R.id.musicbtn);
	 	 sndfxBtn = (ToggleButton)findViewById(R.id.sndfxbtn);
	 	
	 	 musicVol = (SeekBar)findViewById(R.id.musicvol);
	 	 sndfxVol = (SeekBar)findViewById(R.id.sndfxvol);
	 	 
	 	 musicBtn.setOnCheckedChangeListener(musicBtnFct);
	 	 sndfxBtn.setOnCheckedChangeListener(sndfxBtnFct);
	 	 
	 	 musicVol.setOnSeekBarChangeListener(musicVolChange);
	 	 sndfxVol.setOnSeekBarChangeListener(sndfxVolChange);
	 	 
	 	 //setup buttons layout
	 	 if(musicON)
	 		musicBtn.setChecked(true); 
	 	 else
	 		musicBtn.setChecked(false);
	 	 
	 	 if(sndfxON)
		 	sndfxBtn.setChecked(true); 
		 	else
		 	sndfxBtn.setChecked(false);
	 	 
	 	 // setup seekbar values based on what is in the DB
	 	 if(musicON)
	 		musicVol.setProgress(mvol);
	 	 else
	 		musicVol.setProgress(0);
	 	 
	 	 if(sndfxON)
	 		sndfxVol.setProgress(sndfxvol);
	 	 else
	 		 sndfxVol.setProgress(0);
	 	 
	 	 
	 	// radio button setup for level
	 	 if(nivel == Constante.NIVEL_EASY ){
	 		 easybtn.setChecked(true);
	 		Constante.NIVEL = nivel;
	 	 }else if(nivel == Constante.NIVEL_HARD){
	 		 hardbtn.setChecked(true);
	 		Constante.NIVEL = nivel;
	 	 }else{
	 		 // Any stored level other than easy or hard, an unknown value included, falls back to
	 		 // medium and replaces the Constante.NIVEL set earlier.
	 		 medbtn.setChecked(true);
	 		Constante.NIVEL = Constante.NIVEL_MEDIU;
	 	 }
	 	 
	 	
	 	adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    
	    // btnAction is true after Play, so the music keeps playing while the game activity covers
	    // the menu; any other pause pauses it.
	    if(!Constante.btnAction) mp.pause(); // pause the music player until the next run
	    adView.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // resume starts playback and then reapplies the stored setting, pausing again when music
	    // is stored as off.
	    mp.resume();
	    
	    adView.resume();
	}
	
	/**
	 * Both rely on onCreate having created mp; before that, mp is null.
	 */
	public static void pause(){
		mp.pause();
	}
	
	public static void resume(){
		mp.resume();
	}

	
	@Override
	public void onSignInFailed() {
		// The flag gates the leaderboard and achievements buttons; the sign-in button is shown
		// again after a failed sign-in and hidden after a successful one.
		Constante.signedin = false;
		btnSignIn.setVisibility(View.VISIBLE);
	}


	@Override
	public void onSignInSucceeded() {
		Constante.signedin = true;
		btnSignIn.setVisibility(View.GONE);
	}
	
	
}
