package com.drameria.gisengine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a truecolour-with-alpha PNG in memory: signature, IHDR, one IDAT and IEND.
 */
public class PngEncoder
{

    private PngEncoder()
    {
    }

    /**
     * Runs the CRC-32 over the bytes, continuing from i. The table is built on first use.
     */
    private static int updateCrc(int i, byte abyte0[])
    {
        if (crcTable == null)
            buildCrcTable();
        for (int j = 0; j < abyte0.length; j++)
            i = crcTable[(i ^ abyte0[j]) & 0xff] ^ i >>> 8;

        return i;
    }

    /**
     * Reflected CRC-32 lookup table, one entry per byte value. The table is published only once
     * filled, so a thread encoding at the same time never reads a partial one.
     */
    private static void buildCrcTable()
    {
        int[] table = new int[256];
        for (int i = 0; i < table.length; i++)
        {
            int j = i;
            for (int k = 0; k < 8; k++)
                if ((j & 1) > 0)
                    j = j >>> 1 ^ 0xedb88320;
                else
                    j >>>= 1;

            table[i] = j;
        }
        crcTable = table;

    }

    private static byte[] createIendChunk() throws IOException
    {
        return createChunk("IEND", new byte[0]);
    }

    /**
     * i is the width and j the height, each written as four big-endian bytes.
     */
    private static byte[] createIhdrChunk(int i, int j) throws IOException
    {
        byte abyte0[] = new byte[13];
        int k = i;
        abyte0[0] = (byte) ((k & 0xff000000) >> 24);
        abyte0[1] = (byte) ((k & 0xff0000) >> 16);
        abyte0[2] = (byte) ((k & 0xff00) >> 8);
        abyte0[3] = (byte) (k & 255);
        k = j;
        abyte0[4] = (byte) ((k & 0xff000000) >> 24);
        abyte0[5] = (byte) ((k & 0xff0000) >> 16);
        abyte0[6] = (byte) ((k & 0xff00) >> 8);
        abyte0[7] = (byte) (k & 255);
        // 8 bits per sample, colour type 6 (RGBA)
        abyte0[8] = 8;
        abyte0[9] = 6;
        // Compression, filter and interlace methods are all 0; the last means no interlacing.
        abyte0[10] = 0;
        abyte0[11] = 0;
        abyte0[12] = 0;
        return createChunk("IHDR", abyte0);
    }

    /**
     * ai holds i*j pixels row by row as ARGB ints.
     */
    public static byte[] encode(int i, int j, int ai[])
        throws IOException
    {
        byte abyte0[] = createIhdrChunk(i, j);
        byte abyte1[] = createIdatChunk(i, j, ai);
        byte abyte2[] = createIendChunk();
        byte abyte3[] = new byte[PNG_SIGNATURE.length + abyte0.length
            + abyte1.length + abyte2.length];
        int k = 0;
        System.arraycopy(PNG_SIGNATURE, 0, abyte3, k, PNG_SIGNATURE.length);
        k += PNG_SIGNATURE.length;
        System.arraycopy(abyte0, 0, abyte3, k, abyte0.length);
        k += abyte0.length;
        System.arraycopy(abyte1, 0, abyte3, k, abyte1.length);
        k += abyte1.length;
        System.arraycopy(abyte2, 0, abyte3, k, abyte2.length);
        System.gc();
        System.gc();
        return abyte3;
    }

    /**
     * Chunk layout is data length, four-byte type, data, then CRC. The CRC covers type and data
     * but not the length; it starts from all ones and is inverted at the end. Only the first four
     * characters of s are used, each cast to a byte.
     */
    private static byte[] createChunk(String s, byte abyte0[])
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(abyte0.length
            + 12);
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        dataoutputstream.writeInt(abyte0.length);
        byte abyte1[] = new byte[4];
        for (int i = 0; i < abyte1.length; i++)
            abyte1[i] = (byte) s.charAt(i);

        dataoutputstream.write(abyte1);
        dataoutputstream.write(abyte0);
        int j = updateCrc(updateCrc(-1,
            abyte1), abyte0);
        dataoutputstream.writeInt(~j);
        return bytearrayoutputstream.toByteArray();
    }

    /**
     * The output buffer holds deflate's worst case (the input plus its own headers and checksum),
     * and the result is cut to the bytes actually produced.
     */
    private static byte[] deflate(byte abyte0[])
        throws IOException
    {
        byte abyte1[] = new byte[abyte0.length + abyte0.length / 1000 + 64];
        DeflateStream deflateStream = new DeflateStream();
        if (deflateStream.deflateInit(9) != 0)
            throw new IOException("Failure in deflateInit(BEST_COMPRESSION)");
        deflateStream.nextIn = abyte0;
        deflateStream.nextInIndex = 0;
        deflateStream.nextOut = abyte1;
        deflateStream.nextOutIndex = 0;
        do
        {
            if (deflateStream.totalIn == abyte0.length)
                break;
            if (deflateStream.totalOut >= abyte1.length)
                break;
            // Each call takes one byte in and gives one byte out, until all input is taken or the
            // output is full.
            deflateStream.availOut = 1;
            deflateStream.availIn = 1;
            if (deflateStream.deflate(0) != 0)
                throw new IOException("Failure in deflate(NO_FLUSH)");
        } while (true);
        int i;
        // Keep finishing while the call returns 0. Only 1, stream end, counts as success.
        do
        {
            deflateStream.availOut = 1;
            i = deflateStream.deflate(4);
        } while (i == 0);
        if (i == 1)
        {
            if (deflateStream.end() != 0)
                throw new IOException("Failure in deflateEnd()");
            byte abyte2[] = new byte[(int) deflateStream.totalOut];
            System.arraycopy(abyte1, 0, abyte2, 0, (int) deflateStream.totalOut);
            abyte1 = abyte2;
        }
        else
        {
            throw new IOException("Failure in deflate(FINISH)");
        }
        return abyte1;
    }

    private static byte[] createIdatChunk(int i, int j, int ai[])
        throws IOException
    {
        // Four bytes per pixel plus one filter byte per row: a 2x2 image needs 2*2*4 + 2 = 18
        // bytes.
        byte abyte0[] = new byte[i * j * 4 + j];
        int k = 0;
        int l = 0;
        for (int i1 = 0; i1 < j; i1++)
        {
            // filter type "none" at the start of each scanline
            abyte0[k++] = 0;
            for (int j1 = 0; j1 < i; j1++)
            {
                // Pixel ints are ARGB, but PNG wants R, G, B, A, so alpha moves last.
                abyte0[k++] = (byte) ((ai[l] & 0xff0000) >> 16);
                abyte0[k++] = (byte) ((ai[l] & 0xff00) >> 8);
                abyte0[k++] = (byte) (ai[l] & 0xff);
                abyte0[k++] = (byte) ((ai[l] & 0xff000000) >> 24);
                l++;
            }

        }

        return createChunk("IDAT", deflate(abyte0));
    }

    private static volatile int crcTable[] = null;
    private static final byte PNG_SIGNATURE[] = {
        (byte) 0x89, (byte) 80, (byte) 78, (byte) 71, (byte) 13,
        (byte) 10, (byte) 26, (byte) 10
    };

}
