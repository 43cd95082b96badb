/*
 * MIDlet entry point that keeps itself in a static singleton, turns off the wake lock for packages
 * whose name contains ".nook", and registers screen sizes with the hosting activity. startApp
 * builds the MainCanvas once, shows it and starts the game, and later startApp and pauseApp calls
 * only forward showNotify and hideNotify to it. SoundManager reads the static mainCanvas, and
 * quitApp stops sound through MainCanvas.soundManager before ending the MIDlet.
 */
package sk.minotra.tappyzoo;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet
{
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;
	
	public X() 
	{
		if(InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")) 
			InlogicMidletActivity.bDisableWakeLock = true;
		
		singleton = this;
		
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);

		// Each call pairs a device size (first two numbers) with a smaller size whose width is
		// always 480 and whose shape stays close: 1080x1920 goes with 480x854, and 768x1024 with
		// 480x640.
		InlogicMidletActivity.addReplacementResolution(540, 960,  480, 854);
		InlogicMidletActivity.addReplacementResolution(600, 1024, 480, 820);
		InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 768);
		InlogicMidletActivity.addReplacementResolution(720, 1280, 480, 854);
		InlogicMidletActivity.addReplacementResolution(768, 1024, 480, 640);
		InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
		InlogicMidletActivity.addReplacementResolution(800, 1280, 480, 768);
		InlogicMidletActivity.addReplacementResolution(900, 1440, 480, 768);
		InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
		InlogicMidletActivity.addReplacementResolution(1080, 1920, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1200, 1920, 480, 768);
		InlogicMidletActivity.addReplacementResolution(1280, 1920, 480, 720);
		InlogicMidletActivity.addReplacementResolution(1440, 2560, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1600, 2560, 480, 800);
		InlogicMidletActivity.addReplacementResolution(900, 1356, 480, 720);
		InlogicMidletActivity.addReplacementResolution(1280, 1836, 480, 688);
	}

	protected void startApp() throws MIDletStateChangeException 
	{
		// Later starts, after a pause, only resume the existing canvas, so the game is not started
		// a second time.
		if(mainCanvas == null)
		{
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.startGame();
		}
		else
			mainCanvas.showNotify();
	}

	protected void pauseApp() 
	{
		if(mainCanvas != null)
			mainCanvas.hideNotify();
	}
	
	public void destroyApp(boolean unconditional) 
	{
	}
	
    /**
     * Exceptions from platformRequest are swallowed, so a link that cannot be opened leaves the
     * caller running.
     */
    public void requestLink(String link) 
    {
		try 
		{
	    	platformRequest(link);
		} 
		catch (Exception ex) 
		{
		}	
    }
    
    public static void quitApp() 
    {
    	// Needs the constructor and startApp to have run, because it uses singleton and
    	// MainCanvas.soundManager. Sound is stopped before notifyDestroyed ends the MIDlet.
    	MainCanvas.soundManager.Stop();
        singleton.destroyApp( true );
        singleton.notifyDestroyed();
    }
}
