/*
 * Plays two kinds of audio from the app's "sfx/" asset folder. LoadPlayList gives each music track
 * its own MediaPlayer, and Play starts a track by preparing it asynchronously so that onPrepared
 * sets looping and starts it. Effects go through a shared SoundPool: PlaySfx loads a file on first
 * use, caches its sample id by name, plays it and records the stream id so Stop can silence it
 * along with the music. Most state is static and gated by bSoundsOn, and Play and PlaySfx read
 * X.mainCanvas, so the canvas must exist first.
 */
package sk.minotra.tappyzoo.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;
import java.util.HashSet;

import javax.microedition.midlet.MIDlet;

import sk.minotra.tappyzoo.X;

public class SoundManager implements MediaPlayer.OnPreparedListener
{
	static SoundPool pSoundPool;							

	public static boolean bSoundsOn = false;
	
	/**
	 * Indexed by position in the list given to LoadPlayList. An entry stays null for an
	 * unsupported extension or a failed load, and Play skips it.
	 */
	private static MediaPlayer[] apPlayers = null;
	
	/**
	 * Sample ids by file name, filled by LoadSfxList or by the first PlaySfx of a name.
	 */
	static HashMap<String, Integer> mapSfxPlayers 			= new HashMap<String, Integer>();
	static HashMap<String, Boolean> mapSfxPlayersLoaded 	= new HashMap<String, Boolean>();
	static HashSet<Integer> setSfxStreams 				= new HashSet<Integer>();
	
	/**
	 * Raised on every PlaySfx so newer effects outrank older ones; LoadSfxList resets it to 0.
	 */
	static int priority 			= 0;
	static boolean failed 			= false;
	
	static long lPlaySfxTime		= 0;
	/**
	 * Stream of the last effect played with bCheck set, or -1 when there is none; stopSfx stops it
	 * and resets it.
	 */
	public static int sfxStreamID 	= -1;
	
	private boolean[] abPaused = null;
	/**
	 * -1 means loop. There is one field for all players, so onPrepared applies the value from the
	 * latest Play call.
	 */
	int loops = -1;
	
	public SoundManager()
	{
		pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	public void LoadPlayList(String[] asSoundFiles) 
	{
		apPlayers = null;
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for (int i = 0; i < asSoundFiles.length; i++) 
		{
			abPaused[i] = false;
			if (asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3") || asSoundFiles[i].endsWith("ogg")) 
			{
				try 
				{
					String sAudioFile = asSoundFiles[i];
							
					apPlayers[i] = new MediaPlayer();
					apPlayers[i].setOnPreparedListener(this);
							
					// The name is appended to "sfx/", so a leading slash is dropped: "/a.mp3"
					// opens "sfx/a.mp3".
					if (sAudioFile.startsWith("/"))
						sAudioFile = sAudioFile.substring(1);
							
					AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + sAudioFile);
							
					apPlayers[i].reset();
					apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				} 
				catch (Exception e) 
				{
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
	}

	public void onPrepared(MediaPlayer mp) 
	{
		mp.seekTo(0);

		if (loops == -1)
			mp.setLooping(true);
		else
			mp.setLooping(false);

		mp.start();
	}

	public void Stop() 
	{
		pauseAll();
		
		// Stops every effect stream started since the last Stop; the pool ignores ids of streams
		// that have already ended.
		for(int streamID : setSfxStreams)
			pSoundPool.stop(streamID);
		setSfxStreams.clear();
	}
	
	public void stop(int ID) 
	{
		try 
		{
			apPlayers[ID].stop();
		} 
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Uses stop rather than pause, and a stopped player needs a new prepare before it can replay;
	 * Play always calls prepareAsync, so a stopped track can be played again.
	 */
	public void pauseAll() 
	{
		if (apPlayers != null) 
		{
			for (int i = 0; i < apPlayers.length; i++) 
			{
				if ((apPlayers[i] != null) && apPlayers[i].isPlaying()) 
				{
					abPaused[i] = true;
					apPlayers[i].stop();
				}
			}
		}
	}
	
	public boolean IsSoundOn() 
	{
		return bSoundsOn;
	}
	
	public void SetSoundOn(boolean val) 
	{
		bSoundsOn = val;
		if(val == false)
			Stop();
	}

	public void Play(int iSoundID, int iLoops) 
	{
		if ((bSoundsOn && !X.mainCanvas.isInterrupted() && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) && (apPlayers != null)) 
		{
			if (apPlayers[iSoundID] != null) 
			{
				try 
				{
					// Only -1 makes onPrepared loop, so any positive count plays once: Play(2, 1)
					// plays once, while Play(2, 0) loops.
					if (iLoops > 0)
						loops = iLoops;
					else
						loops = -1;
					
					apPlayers[iSoundID].prepareAsync();
					abPaused[iSoundID] = false;
					apPlayers[iSoundID].setVolume(0.5f, 0.5f);
				} 
				catch (Exception e) 
				{
				}
			}
		}
	}
	
	public static void playSfx(String strFileName)
	{
		if(bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
			PlaySfx(strFileName, 1.0f, false);
	}
	
	public static void playSfx(String strFileName, boolean bCheck)
	{
		if(bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
			PlaySfx(strFileName, 1.0f, bCheck);
	}

	public static void PlaySfx(String strFileName, float fRate, boolean bCheck)
	{
		//try two times incase of exception !
		if ((bSoundsOn && !X.mainCanvas.isInterrupted() && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)) 
		{
			lPlaySfxTime = System.currentTimeMillis();
			
			priority++;
			
			Integer pID = null;
			failed = false;
			
			if (mapSfxPlayers.containsKey(strFileName))
			{
				//already loaded
				pID = mapSfxPlayers.get(strFileName);
			}
			else
			{
				try
				{
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					failed = true;
				}
			}
			
			// Repeats the same open and load once more when the first attempt threw.
			if(pSoundPool == null || failed)
			{
				//das könnte ein failed load sein
				try
				{
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					failed = true;
				}
			}
			
			// play returns 0 while a freshly loaded sample is not ready, so it is retried every 10
			// ms up to 1000 times, which blocks the caller for at most about 10 seconds.
			int waitLimit = 1000;
			int waitCounter = 0;
			int throttle = 10;
			
			int streamID = pSoundPool.play(pID, 1.0f, 1.0f, priority, 0, fRate);
			while(streamID == 0 && waitCounter < waitLimit)
			{
				waitCounter++;
				SystemClock.sleep(throttle);
				streamID = pSoundPool.play(pID, 1.0f, 1.0f, priority, 0, fRate);
			}
			// Every stream id, even a 0 left after the retries, is recorded for Stop.
			setSfxStreams.add(streamID);
			
			if(bCheck) 
			{
				sfxStreamID = streamID;
				lPlaySfxTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * Spins until 1000 ms have passed since the last PlaySfx, then sleeps 100 ms more before
	 * stopping the marked stream; called 300 ms after a play, it spins for about 700 ms.
	 */
	public static void stopSfx()
	{
		int counter = 0;
		while(System.currentTimeMillis() - lPlaySfxTime < 1000)
			counter++;
		
		try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}

		try {if(sfxStreamID != -1){pSoundPool.stop(sfxStreamID);sfxStreamID = -1;}} catch (Exception e) {e.printStackTrace();}
	}
	
	public static void LoadSfxList(String[] strFileNames)
	{
		System.out.println("loading " + strFileNames.length + " sounds");
		
		// The new pool has room for one fifth as many streams as there are files, by integer
		// division, so 23 files give 4. The first file that fails ends the loop, and later names
		// are then loaded by PlaySfx on first use.
		pSoundPool = new SoundPool(strFileNames.length / 5, AudioManager.STREAM_MUSIC, 0);
		priority = 0;
		
		try 
		{ 
			for (String name : strFileNames) 
			{
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + name);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(name, pID);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
};
