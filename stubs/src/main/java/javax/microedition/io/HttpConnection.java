// Stands in for the J2ME (MIDP) javax.microedition.io.HttpConnection, absent on Android. Header
// indexes count the header fields only, from 0.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike MIDP, this extends Connection directly, not ContentConnection, and declares no method or
 * status constants.
 */
public interface HttpConnection extends Connection {
	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	int getResponseCode() throws IOException;

	int getHeaderFieldInt(String name, int def) throws IOException;

	String getHeaderFieldKey(int n) throws IOException;

	String getHeaderField(int n) throws IOException;

	String getHeaderField(String name) throws IOException;
}
