/*
 * Keeps licence records for named applications in two static tables: one decrypted by getInstance
 * from a bundled licence resource, and one built by addLicence from six key values the application
 * passes in. addLicence decodes those keys into an id and expiry and marks the entry valid only
 * when a loaded record with the same name, id and expiry exists. checkLicence then compares the
 * two records and, in strict mode, also checks them against a record kept in an RMS record store,
 * written on the first successful check. The expected order is getInstance, then addLicence, then
 * checkLicence, which reports every failure by throwing InvalidLicenceException without declaring
 * it.
 */
package com.drameria.licence;

import com.drameria.gisengine.BlockCipher;
import com.drameria.gisengine.DigitTable;
import com.drameria.gisengine.KeyTableC;
import com.drameria.gisengine.LookupTable;
import com.drameria.gisengine.LookupTable2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Licence Manager of GIS map Engine.
 */
public final class LicenceManager
{

    /**
     * Entries built by addLicence, keyed by application name; each holds the six keys, the decoded
     * id and expiry and the valid flag.
     */
    private static Hashtable licences = new Hashtable();
    /**
     * Entries read from the licence resource by getInstance, keyed by application name.
     */
    private static Hashtable loadedLicences = new Hashtable();
    private static LicenceManager instance = null;

    /**
     * Set from the first byte of the licence header; picks the table that decrypts the entries and
     * decides whether checkLicence uses the record store.
     */
    private static boolean strictMode = true;

    /**
     * RMS store that persists the licence record between runs in strict mode.
     */
    private static String recordStoreName = "Guidebee_Licence";

    /**
     * Construct a LicenceManager object.
     */
    private LicenceManager()
    {
    }

    /**
     * Writes both longs as 16 big-endian bytes, turns them into ints, runs them through the cipher
     * and reads two longs back. The pair is accepted only if both halves decode to the same value,
     * which is returned; a mismatch, or fewer than 16 bytes back, gives an IOException.
     */
    private static long decodeKeyPair(BlockCipher cipher,
                                      long[] decryptKeys) throws IOException
    {
        // The initial size of 8 is only a hint; the stream grows to hold the 16 bytes written.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(8);
        DataOutputStream dout = new DataOutputStream(bo);
        dout.writeLong(decryptKeys[0]);
        dout.writeLong(decryptKeys[1]);

        long[] keys = new long[2];

        byte[] bytes = bo.toByteArray();
        dout.close();
        bo.close();
        int[] ints = new int[bytes.length];
        for (int s = 0; s < bytes.length; s++)
        {
            // Makes each byte unsigned, so -1 becomes 255 and 127 stays 127, because cryptBlocks
            // works on ints.
            if (bytes[s] < 0)
            {
                ints[s] = bytes[s] + 256;
            }
            else
            {
                ints[s] = bytes[s];
            }
        }
        ints = cipher.cryptBlocks(ints);
        bytes = new byte[ints.length];
        for (int s = 0; s < bytes.length; s++)
        {
            // The cast keeps the low 8 bits of each result.
            bytes[s] = (byte) ints[s];
        }
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        DataInputStream din = new DataInputStream(bi);
        keys[0] = din.readLong();
        keys[1] = din.readLong();
        if (keys[0] != keys[1])
        {
            throw new IOException();
        }
        din.close();
        bi.close();
        return keys[0];
    }

    /**
     * Passes only if both a loaded and an added entry exist for appName, the added one is valid,
     * and name, id and expiry agree. Without strict mode it also rejects an expiry before the
     * current time; in strict mode the record store decides instead.
     */
    public static void checkLicence(String appName)
    {
        // The checked InvalidLicenceException is rethrown without being declared.
        try
        {
            // entry2 comes from the licence resource, entry1 from addLicence.
            LicenceEntry entry2 = (LicenceEntry) loadedLicences.get(appName);
            LicenceEntry entry1 = (LicenceEntry) licences.get(appName);
            if (entry2 != null && entry1 != null)
            {
                if (entry1.valid)
                {
                    if (strictMode)
                    {
                        if (entry2.appName.equals(entry1.appName)
                                && entry2.id == entry1.id
                                &&
                                entry2.expiry == entry1.expiry)
                        {
                            RecordStore rs = null;
                            boolean firstTime = false;
                            try
                            {
                                // Passing false means the store is not created, so its absence
                                // marks the first check on this device.
                                rs = RecordStore.openRecordStore(recordStoreName, false);
                            }
                            catch (RecordStoreNotFoundException ex0)
                            {
                                ex0.printStackTrace();
                                // A missing store is not an error; control moves on to the
                                // first-run branch.
                                firstTime = true;
                            }
                            catch (RecordStoreException ex1)
                            {
                                throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
                            }

                            if (firstTime)
                            {
                                // In strict mode the clock is read only on this first run; later
                                // runs compare against the stored record instead.
                                if (entry2.expiry >= System.currentTimeMillis())
                                {
                                    try
                                    {
                                        // Creates the store and writes one record holding id,
                                        // expiry and name. A RecordStoreException here is printed,
                                        // not thrown, so the check still passes.
                                        rs = RecordStore.openRecordStore(recordStoreName, true);
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        DataOutputStream out = new DataOutputStream(bos);
                                        out.writeLong(entry1.id);
                                        out.writeLong(entry1.expiry);
                                        out.writeUTF(entry1.appName);
                                        byte[] data = bos.toByteArray();
                                        rs.addRecord(data, 0, data.length);
                                        rs.closeRecordStore();
                                        bos.close();
                                        out.close();
                                    }
                                    catch (RecordStoreException ex1)
                                    {
                                        ex1.printStackTrace();
                                    }
                                    catch (IOException ie)
                                    {
                                        throw new InvalidLicenceException(appName + " " + "Licence expired!");
                                    }

                                }
                                else
                                {

                                    throw new InvalidLicenceException(appName + " " + "Licence expired!");
                                }
                            }
                            else
                            {
                                try
                                {
                                    // Record IDs in a new RMS store start at 1, so this is the
                                    // record written on the first run.
                                    byte[] data = rs.getRecord(1);
                                    ByteArrayInputStream bis = new ByteArrayInputStream(data);
                                    DataInputStream in = new DataInputStream(bis);
                                    long id = in.readLong();
                                    long expiry = in.readLong();
                                    String name = in.readUTF();
                                    // Any difference in name, id or expiry between the stored
                                    // record and the added licence fails the check.
                                    if (!(name.equals(entry1.appName))
                                            || (id != entry1.id)
                                            ||
                                            (expiry != entry1.expiry))
                                    {
                                        throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
                                    }
                                    in.close();
                                    bis.close();
                                    rs.closeRecordStore();
                                }
                                catch (IOException ie)
                                {
                                    ie.printStackTrace();
                                    throw new InvalidLicenceException(appName + " " + "Licence expired!");
                                }
                                catch (RecordStoreException ie2)
                                {
                                    ie2.printStackTrace();
                                    throw new InvalidLicenceException(appName + " " + "Licence expired!");
                                }
                            }
                        }
                        else
                        {
                            throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
                        }
                    }
                    else
                    {
                        // Without strict mode, matching entries are still rejected once their
                        // expiry is earlier than the current time.
                        if (entry2.appName.equals(entry1.appName)
                                && entry2.id == entry1.id
                                &&
                                entry2.expiry == entry1.expiry)
                        {
                            if (entry2.expiry < System.currentTimeMillis())
                            {
                                throw new InvalidLicenceException(appName + " " + "Licence expired!");
                            }
                        }
                        else
                        {
                            throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
                        }
                    }
                }
                else
                {
                    throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
                }
            }
            else
            {
                // Either getInstance loaded no entry for this name or addLicence was never called
                // for it.
                throw new InvalidLicenceException(appName + " " + "No licence found!");
            }
        }
        catch (Throwable undeclared)
        {
            // Lets the checked InvalidLicenceException leave a method that does not declare it.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gets the instance of LicenceManager.
     *
     * @return The instance value
     */
    public static LicenceManager getInstance() throws InvalidLicenceException
    {
        // Creates the single instance and reads the licence resource. It expects a 24-byte header
        // whose byte at index 8 is the entry count, then a 40-byte licence header, then that many
        // 48-byte encrypted entries.
        if (instance == null)
        {
            instance = new LicenceManager();

            Object o = new Object();
            // The resource path is absolute, so it is looked up from the root of the class path.
            InputStream in = o.getClass().getResourceAsStream("/guidebee.lic");
            if (in == null)
            {
                throw new InvalidLicenceException("No licence file found!");
            }
            byte[] header = new byte[24];
            int entryNum = 0;
            byte[] licenceHeader = new byte[40];
            byte[] input = new byte[48];
            BlockCipher cipher;
            try
            {
                in.read(header);
                // A signed byte: values above 127 give a negative count, and then no entries are
                // read.
                entryNum = header[8];
                in.read(licenceHeader);
                ByteArrayInputStream bi = new ByteArrayInputStream(licenceHeader);
                DataInputStream din = new DataInputStream(bi);
                int mode = din.read();
                // A mode byte of 0 turns strict mode off; any other value turns it on.
                if (mode == 0)
                {
                    strictMode = false;
                }
                else
                {
                    strictMode = true;
                }
                // The mode picks which table decrypts the entries.
                if (strictMode)
                {
                    cipher = new BlockCipher(LookupTable2.table, 24);
                }
                else
                {
                    cipher = new BlockCipher(DigitTable.WIDTHS, 24);
                }
                for (int i = 0; i < entryNum; i++)
                {
                    in.read(input);

                    // Same unsigned conversion as in decodeKeyPair.
                    int[] ints = new int[input.length];
                    for (int s = 0; s < input.length; s++)
                    {
                        if (input[s] < 0)
                        {
                            ints[s] = input[s] + 256;
                        }
                        else
                        {
                            ints[s] = input[s];
                        }
                    }
                    ints = cipher.cryptBlocks(ints);
                    for (int s = 0; s < ints.length; s++)
                    {
                        // Decrypted bytes overwrite the input buffer, which is then read as a UTF
                        // name, an id and an expiry.
                        input[s] = (byte) ints[s];
                    }
                    bi = new ByteArrayInputStream(input);
                    din = new DataInputStream(bi);

                    LicenceEntry entry = new LicenceEntry();
                    entry.appName = din.readUTF();
                    entry.id = din.readLong();
                    entry.expiry = din.readLong();
                    // A later entry with the same name replaces an earlier one.
                    loadedLicences.put(entry.appName, entry);
                    din.close();
                    bi.close();
                }

            }
            catch (IOException ex)
            {
                // Any read failure, including a short file, is reported as an invalid licence
                // file.
                throw new InvalidLicenceException("Invalid licence file!");
            }

        }
        return instance;
    }

    /**
     * Gets the keys added for an application.
     *
     * @param appName application name
     * @return The keys value
     */
    public static long[] getKeys(String appName)
    {
        // Returns the array held by the entry itself, so changes made by the caller reach the
        // stored keys.
        return licences.get(appName) == null ? null : ((LicenceEntry) licences.get(appName)).keys;
    }

    /**
     * 加入解密 Key
     *
     * @param appName appName 名稱
     * @param keys    keys解密keys
     */
    public void addLicence(String appName,
                           long[] keys) throws InvalidLicenceException
    {
        // Rejects a null or empty name and a null key array.
        if (appName == null || appName.length() == 0 || keys == null)
        {
            throw new InvalidLicenceException("appName or keys cannot be empty!");
        }
        // Exactly six keys are needed: pairs 0–1 give the id, 2–3 the expiry, and 4–5 a second
        // copy of the expiry.
        if (keys.length != 6)
        {
            throw new InvalidLicenceException(appName + " " + "Invalid licence key!");

        }
        LicenceEntry entry = new LicenceEntry();
        // Copies the name and keys, so later changes to the caller's array do not affect the
        // entry.
        entry.appName = new String(appName);
        entry.keys = new long[keys.length];
        // Starts valid; cleared below when no matching loaded record exists.
        entry.valid = true;
        for (int i = 0; i < keys.length; i++)
        {
            entry.keys[i] = keys[i];
        }
        try
        {
            // The id and expiry pairs are both decoded with this first table.
            BlockCipher cipher1 = new BlockCipher(KeyTableC.table, 16);
            long[] encryptKeys = new long[2];
            encryptKeys[0] = keys[0];
            encryptKeys[1] = keys[1];
            entry.id = decodeKeyPair(cipher1, encryptKeys);

            encryptKeys[0] = keys[2];
            encryptKeys[1] = keys[3];
            entry.expiry = decodeKeyPair(cipher1, encryptKeys);

            // The last pair uses a different table and must decode to the same expiry, or the keys
            // are rejected.
            BlockCipher cipher2 = new BlockCipher(LookupTable.codes, 16);
            encryptKeys[0] = keys[4];
            encryptKeys[1] = keys[5];

            if (entry.expiry != decodeKeyPair(cipher2, encryptKeys))
            {
                throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new InvalidLicenceException(appName + " " + "Invalid licence key!");
        }
        // Entries that fail to match are still stored, so queryLicence reports them as false and
        // checkLicence as invalid rather than missing.
        LicenceEntry entry2 = (LicenceEntry) loadedLicences.get(appName);
        if (entry2 == null)
        {
            entry.valid = false;
        }
        else if (strictMode)
        {
            if (!(entry2.appName.equals(entry.appName))
                    || (entry2.id != entry.id)
                    ||
                    (entry2.expiry != entry.expiry))
            {
                entry.valid = false;
            }
        }
        else
        {
            if (!(entry2.appName.equals(entry.appName))
                    || (entry2.id != entry.id)
                    ||
                    (entry2.expiry != entry.expiry))
            {
                entry.valid = false;
            }
        }
        // Adding again for the same name replaces the previous entry.
        licences.put(appName, entry);
    }

    /**
     * Queries whether the licence added for an application is valid.
     *
     * @param appName application name
     * @return true if the licence is valid
     */
    public boolean queryLicence(String appName)
    {
        // False both when nothing was added for the name and when the added keys did not match a
        // loaded record.
        return licences.get(appName) == null ? false : ((LicenceEntry) licences.get(appName)).valid;
    }

    /**
     * The unchecked cast to T does nothing at run time, so thrown is rethrown as it is; T is
     * inferred as an unchecked type at the call site, so no throws clause is required.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
