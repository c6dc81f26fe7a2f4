/*
 * Checks the DigitalMap licence. After the licence manager accepts the licence, its six keys are
 * read. Keys 2–3 and keys 4–5 each go through a block cipher as one sixteen-byte block, and the
 * two results must be equal. computeCheckValue packs two longs into bytes, widens them to 0..255
 * ints for the cipher, then narrows the output and reads two longs back. Any mismatch or read
 * failure surfaces as InvalidLicenceException.
 */
package com.drameria.gisengine;

import com.drameria.licence.InvalidLicenceException;
import com.drameria.licence.LicenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LicenceChecker {
    /**
     * Disabled constructor.
     */
    private LicenceChecker() {
    }

    /**
     * Returns the first decrypted long. Throws IOException when the two decrypted halves differ,
     * or when the cipher returns fewer than sixteen bytes so readLong runs out of data.
     */
    private static long computeCheckValue(BlockCipher cipher, long[] keys) throws IOException {
        // Prepare array for decription
        // Read encrypted data    
        ByteArrayOutputStream outByteArray = new ByteArrayOutputStream(8);
        DataOutputStream out = new DataOutputStream(outByteArray);
        out.writeLong(keys[0]);
        out.writeLong(keys[1]);
        // Two longs into array of sixteen bytes
        long[] outData = new long[2];  // Decrypted values are placed here

			// DataOutputStream writes big-endian, so inData holds the eight bytes of keys[0]
			// followed by those of keys[1]; the buffer grows past its initial eight bytes.
			byte[] inData = outByteArray.toByteArray();
        out.close();
        outByteArray.close();
        int[] inDataInt = new int[inData.length];

        // Java bytes are signed; adding 256 turns e.g. -1 into 255, so each int passed to the
        // cipher lies in 0..255.
        for(int i = 0; i < inData.length ; i++) {
            if(inData[i] < 0)
                inDataInt[i] = inData[i] + 256;
            else
                inDataInt[i] = inData[i];
        }
        int[] outDataInt = cipher.cryptBlocks(inDataInt);
  
        byte[] outDataBytes = new byte[ outDataInt.length ];
        // The cast keeps only the low eight bits, so 255 becomes -1 again and the longs rebuild
        // from the exact byte pattern.
        for(int i = 0; i < outDataBytes.length; i++)
            outDataBytes[i] = (byte)outDataInt[i];

        ByteArrayInputStream inByteArray = new ByteArrayInputStream(outDataBytes);
        DataInputStream in = new DataInputStream(inByteArray);

        outData[0] = in.readLong();
        outData[1] = in.readLong();
        
        if(outData[0] != outData[1])
            throw new IOException();
        
        in.close();
        inByteArray.close();

        // Return decrypted data
        return outData[0];
    }

    /**
     * Check if is licence OK.
     */
    public static void verifyLicence() throws InvalidLicenceException {
        // Check if we have valid DigitalMap liceence
        LicenceManager.checkLicence("DigitalMap");
        long[] licenceKeys = LicenceManager.getKeys("DigitalMap");
        if(licenceKeys == null) throw new  InvalidLicenceException("No DigitalMap licence found!");
        // Indexes 2 to 5 are read below, so the length must be checked before indexing.
        if(licenceKeys.length != 6) throw new  InvalidLicenceException("Invalid DigitalMap licence key!");

        // Check if correct value was encrypted. ( use simple encryption schema )
        try {
            // Compute first encrypted value
            // Cipher key placeholders
            int cipherKey1[] = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
            int cipherKey2[] = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
            BlockCipher cipher = new BlockCipher(cipherKey1,16);
            long firstValue = computeCheckValue(cipher, new long[] {licenceKeys[2],licenceKeys[3]});
            cipher = new BlockCipher(cipherKey2,16);
            long secondValue = computeCheckValue(cipher, new long[] {licenceKeys[4],licenceKeys[5]});

            // Throw exception when not the same licence
            if (firstValue != secondValue)
                throw new InvalidLicenceException("Invalid DigitalMap licence key!");
        } catch (IOException ex) {
            // Unequal decrypted halves also arrive here as IOException, so every failure in the
            // check gives the same message.
            throw new InvalidLicenceException("Invalid DigitalMap licence key!");
        }

    }
}
