// Stands in for the J2ME (MIDP) javax.microedition.rms.RecordStoreException, absent on Android.
package javax.microedition.rms;

/**
 * Lacks MIDP's no-argument constructor.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
