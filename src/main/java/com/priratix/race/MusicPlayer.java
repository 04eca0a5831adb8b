/*
 * Plays background music from mp3 assets through one MediaPlayer. The context-only constructor
 * picks a random track and, when a track ends, resets the player and plays another random one, so
 * the music runs on without a break. resume reads the stored music status and volume from
 * DBHandler and passes them to setMusicVolume, which sets the loudness or pauses the player.
 */
package com.priratix.race;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.IOException;
import java.util.Random;

public class MusicPlayer {

	private static final int MAX_VOLUME = 101;
	private String[] songlist = {"data/music/DST-AngryMod.mp3","data/music/DST-AngryRobotIII.mp3",
			"data/music/DST-CyberOps.mp3","data/music/DST-DasElectron.mp3","data/music/DST-Flak.mp3",
			"data/music/DST-FlexT.mp3","data/music/DST-Impuretechnology.mp3","data/music/DST-LevelFour.mp3",
			"data/music/DST-MysteriousMystery.mp3","data/music/DST-Neon+on.mp3","data/music/DST-NoSleep.mp3",
		    "data/music/DST-PirateSpaceStation.mp3","data/music/DST-Psykick.mp3","data/music/DST-Recombine.mp3",
		    "data/music/DST-X.mp3"};
	
	String fileName;
	MediaPlayer mp;
	Context contex;
	private DBHandler dbman;
	
	
	public MusicPlayer(Context c) {
		contex = c;
		dbman = new DBHandler(c);
		
		Random r = new Random();
		int rand = r.nextInt(songlist.length);
		fileName = songlist[rand];
		mp = new MediaPlayer();
		
		// when a song ends, pick another random one and play it
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer _mp) {
				// reset returns the player to its idle state, which setDataSource in playAudio
				// requires.
				mp.stop();
				mp.reset();
				Random r = new Random();
				int rand = r.nextInt(songlist.length);
				fileName = songlist[rand];
				playAudio();
			}
		});
		playAudio();
	}
	
	/**
	 * Sets no completion listener, so the given file plays once.
	 */
	public MusicPlayer(String audio, Context c){
		fileName = audio;
		contex = c;
		dbman = new DBHandler(c);
		mp = new MediaPlayer();
		playAudio();
	}
	
	public void playAudio() {
		
		if(fileName == null){
			Random r = new Random();
			int rand = r.nextInt(songlist.length);
			fileName = songlist[rand];
		}
		
		AssetFileDescriptor afd;
		try {
			afd = contex.getAssets().openFd(fileName);
			// Assets are read by descriptor with an offset and a length, since an asset is a
			// region inside a larger file. Any failure is printed and nothing plays.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepare();
			mp.start();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Pauses rather than stops: a stopped MediaPlayer can't start again without a new prepare.
	public void stop(){
		mp.pause();
	}
	
	
	// maps the 0..100 setting onto a logarithmic volume curve
	public void setMusicVolume(int soundVolume) {
	    // Example: 100 gives 1 - log 1 / log 101 = 1, 50 gives about 1 - 3.93 / 4.62 = 0.15, and 0
	    // gives exactly 0, which pauses the player.
	    final float volume = (float) (1 - (Math.log(MAX_VOLUME - soundVolume) / Math.log(MAX_VOLUME)));
	    mp.setVolume(volume, volume);
	    if(volume == 0)
	    	mp.pause();
	    else if(!mp.isPlaying() || !mp.isLooping()){
	    	mp.start();
	    }
	}
	
	public void pause(){
		mp.pause();
	}
	
	public void resume(){
		mp.start();
		if(dbman.getMusicStatus()){
			setMusicVolume(dbman.getMusicVol());
		}else{
			setMusicVolume(0);
		}
	}
	
	public void release(){
		mp.release();
	}
}
