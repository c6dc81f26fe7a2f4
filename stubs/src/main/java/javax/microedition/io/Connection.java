// Stands in for the J2ME (CLDC) javax.microedition.io.Connection, absent on Android.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
