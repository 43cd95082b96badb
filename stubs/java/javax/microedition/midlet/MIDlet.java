/*
 * Stand-in for the J2ME MIDlet on Android: the porting framework's activity creates it and drives
 * its life cycle. Only the members that this project calls.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet
{
	public static MIDlet DEFAULT_MIDLET = null;

	private final InlogicMidletActivity activity;

	protected MIDlet()
	{
		DEFAULT_MIDLET = this;
		activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	public InlogicMidletActivity getActivity()
	{
		return activity;
	}

	/** The manifest's meta-data; "locale" answers the device's locale, such as de_DE. */
	public final String getAppProperty(String key)
	{
		if (key.equals("locale"))
			return activity.getResources().getConfiguration().getLocales().get(0).toString();
		try
		{
			Object value = activity.getMetaData().get(key);
			return value == null ? null : value.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final boolean platformRequest(String url)
	{
		// With no app for the URL, Android throws ActivityNotFoundException here, where MIDP
		// throws ConnectionNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	public final void notifyDestroyed()
	{
		activity.finish();
	}

	/** The framework's way in to the protected life cycle: startApp on each resume. */
	public final void callStartApp() throws MIDletStateChangeException
	{
		startApp();
	}

	/** pauseApp on each pause. */
	public final void callPauseApp()
	{
		pauseApp();
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;
}
