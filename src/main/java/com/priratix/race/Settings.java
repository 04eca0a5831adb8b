/*
 * Settings screen for music and sound effects. On create it reads each on/off flag and volume from
 * DBHandler and shows them in two toggles and two seek bars. It then writes every change back to
 * the database, and music changes also drive MainMenu.mp. The toggle and bar listeners call into
 * each other: checking a toggle moves its bar, and a bar moving to or from zero flips its toggle.
 */
package com.priratix.race;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

public class Settings extends Activity {

    private RelativeLayout layout;

    private ToggleButton musicBtn;
    private ToggleButton sndfxBtn;
    private SeekBar musicVol;
    private SeekBar sndfxVol;

    private DBHandler dbman;

    /**
     * These four values are read once in onCreate and not refreshed when the listeners later
     * change the database.
     */
    private boolean musicON;
	private boolean sndfxON;
    private int mvol;
    private int sndfxvol;
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        dbman = new DBHandler( this );

		musicON = dbman.getMusicStatus();
		sndfxON = dbman.getSndfxStatus();
		
		mvol = dbman.getMusicVol();
        sndfxvol = dbman.getSoundfxVol();

        layout = (RelativeLayout) findViewById( R.id.layout_settings );

        musicBtn = (ToggleButton)findViewById(R.id.musicbtn);
		sndfxBtn = (ToggleButton)findViewById(R.id.sndfxbtn);
		musicVol = (SeekBar)findViewById(R.id.musicvol);
		sndfxVol = (SeekBar)findViewById(R.id.sndfxvol);
		
		musicBtn.setOnCheckedChangeListener(musicBtnFct);
		sndfxBtn.setOnCheckedChangeListener(sndfxBtnFct);
		musicVol.setOnSeekBarChangeListener(musicVolChange);
		sndfxVol.setOnSeekBarChangeListener(sndfxVolChange);

        // Listeners are attached above, so any change of checked state here already runs
        // musicBtnFct, which writes to the database and resumes or stops MainMenu.mp.
        if(musicON)
            musicBtn.setChecked(true);
        else
            musicBtn.setChecked(false);

        if(sndfxON)
            sndfxBtn.setChecked(true);
        else
            sndfxBtn.setChecked(false);

		// When music is off the bar shows 0, but the stored volume stays in the database and comes
		// back when the toggle is checked.
		if(musicON)
			musicVol.setProgress(mvol);
		else
			musicVol.setProgress(0);

        if(sndfxON)
            sndfxVol.setProgress(sndfxvol);
        else
            sndfxVol.setProgress(0);

    }


	@Override
	protected void onResume() {
        super.onResume();

	}


	
	@Override
	public void onPause() {
		super.onPause();
	}

    /**
     * Inflates the same settings layout without attaching it to the container.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.settings, container, false);
            return rootView;
        }

    }

    public SeekBar.OnSeekBarChangeListener musicVolChange = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

            // Music volume is acted on only when the drag ends, so intermediate positions are
            // never saved or played.
            int vol = seekBar.getProgress();

            // A zero volume means music off: unchecking runs musicBtnFct, which stores the off
            // flag and stops the player.
            if(vol != 0) {
                if(!musicBtn.isChecked())
                    musicBtn.setChecked(true);
                dbman.setMusicVol( vol );

                seekBar.setProgress( vol );
                MainMenu.mp.setMusicVolume( vol );
            }
            else
                musicBtn.setChecked(false);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			
		}
	};

    public SeekBar.OnSeekBarChangeListener sndfxVolChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if(progress != 0) {
                if(!sndfxBtn.isChecked())
                    sndfxBtn.setChecked(true);
                dbman.setSndfxVol( progress );
                // Checking the button above runs sndfxBtnFct, which moves the bar to the old stored
                // volume, so the new value is put back here.
                seekBar.setProgress( progress );

            }
            else
                sndfxBtn.setChecked(false);
        }
    };
	
	public CompoundButton.OnCheckedChangeListener musicBtnFct = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

            if(isChecked) {
            	dbman.setMusicOn();
            	// This moves the bar without saving anything, because musicVolChange acts only in
            	// onStopTrackingTouch.
            	musicVol.setProgress( dbman.getMusicVol() );
                //music
            	MainMenu.mp.resume();
            }
            else {
            	dbman.setMusicOff();
            	musicVol.setProgress( 0 );
            	//music
            	MainMenu.mp.stop();
            }

        }
    };

    public CompoundButton.OnCheckedChangeListener sndfxBtnFct = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

            if(isChecked) {
            	dbman.setSndfxOn();
            	// This move re-enters sndfxVolChange.onProgressChanged, which saves the same
            	// nonzero volume again and leaves the toggle checked.
            	sndfxVol.setProgress( dbman.getSoundfxVol()  );
            }
            else {
            	dbman.setSndfxOff();
            	// The resulting zero progress re-enters sndfxVolChange, which unchecks the already
            	// unchecked button, so no further callback runs.
            	sndfxVol.setProgress( 0 );
            }

        }
    };
	
}
