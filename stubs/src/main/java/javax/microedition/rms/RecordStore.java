// Stands in for the J2ME (MIDP) javax.microedition.rms.RecordStore, absent on Android: a named
// store of byte records kept in one file under RecordStore.directory. Record ids start at 1.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordStore {

	/**
	 * Where stores are kept.
	 */
	private static final File directory = new File(System.getProperty("java.io.tmpdir"), "rms");

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		// MIDP gives back the already open instance for a name; this always builds a new one.
		RecordStore rs = new RecordStore(new File(directory, name + ".rms"));
		try {
			if (!rs.file.exists()) {
				if (!create) {
					throw new RecordStoreNotFoundException(name);
				}
				directory.mkdirs();
				new FileOutputStream(rs.file).close();
			}
			DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
			try {
				while (true) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.add(data);
				}
			} catch (EOFException end) {
				// all records read
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		byte[] copy = new byte[numBytes];
		System.arraycopy(data, offset, copy, 0, numBytes);
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true));
			try {
				out.writeInt(numBytes);
				out.write(copy);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		records.add(copy);
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			// MIDP throws InvalidRecordIDException here, not a plain RecordStoreException.
			throw new RecordStoreException("Invalid record id " + recordId);
		}
		return records.get(recordId - 1).clone();
	}

	/**
	 * Empty here, so the store stays usable, unlike MIDP's close.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}
}
