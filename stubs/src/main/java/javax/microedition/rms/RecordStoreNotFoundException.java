// Stands in for the J2ME (MIDP) javax.microedition.rms.RecordStoreNotFoundException, absent on Android.
package javax.microedition.rms;

/**
 * Lacks MIDP's no-argument constructor.
 */
public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
