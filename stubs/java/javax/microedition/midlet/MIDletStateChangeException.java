/* Stand-in for the J2ME class of that name, on Android. */
package javax.microedition.midlet;

/**
 * Only the no-argument constructor here; MIDP also takes a message.
 */
public class MIDletStateChangeException extends Exception
{
}
