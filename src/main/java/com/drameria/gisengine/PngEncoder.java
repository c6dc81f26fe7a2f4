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
     * Runs the CRC-32 over the bytes, continuing from crc. The table is built on first use.
     */
    private static int updateCrc(int crc, byte bytes[])
    {
        if (crcTable == null)
            buildCrcTable();
        for (int i = 0; i < bytes.length; i++)
            crc = crcTable[(crc ^ bytes[i]) & 0xff] ^ crc >>> 8;

        return crc;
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
            int crc = i;
            for (int k = 0; k < 8; k++)
                if ((crc & 1) > 0)
                    crc = crc >>> 1 ^ 0xedb88320;
                else
                    crc >>>= 1;

            table[i] = crc;
        }
        crcTable = table;

    }

    private static byte[] createIendChunk() throws IOException
    {
        return createChunk("IEND", new byte[0]);
    }

    /**
     * width and height are each written as four big-endian bytes.
     */
    private static byte[] createIhdrChunk(int width, int height) throws IOException
    {
        byte data[] = new byte[13];
        int value = width;
        data[0] = (byte) ((value & 0xff000000) >> 24);
        data[1] = (byte) ((value & 0xff0000) >> 16);
        data[2] = (byte) ((value & 0xff00) >> 8);
        data[3] = (byte) (value & 255);
        value = height;
        data[4] = (byte) ((value & 0xff000000) >> 24);
        data[5] = (byte) ((value & 0xff0000) >> 16);
        data[6] = (byte) ((value & 0xff00) >> 8);
        data[7] = (byte) (value & 255);
        // 8 bits per sample, colour type 6 (RGBA)
        data[8] = 8;
        data[9] = 6;
        // Compression, filter and interlace methods are all 0; the last means no interlacing.
        data[10] = 0;
        data[11] = 0;
        data[12] = 0;
        return createChunk("IHDR", data);
    }

    /**
     * pixels holds width*height pixels row by row as ARGB ints.
     */
    public static byte[] encode(int width, int height, int pixels[])
        throws IOException
    {
        byte ihdr[] = createIhdrChunk(width, height);
        byte idat[] = createIdatChunk(width, height, pixels);
        byte iend[] = createIendChunk();
        byte png[] = new byte[PNG_SIGNATURE.length + ihdr.length
            + idat.length + iend.length];
        int offset = 0;
        System.arraycopy(PNG_SIGNATURE, 0, png, offset, PNG_SIGNATURE.length);
        offset += PNG_SIGNATURE.length;
        System.arraycopy(ihdr, 0, png, offset, ihdr.length);
        offset += ihdr.length;
        System.arraycopy(idat, 0, png, offset, idat.length);
        offset += idat.length;
        System.arraycopy(iend, 0, png, offset, iend.length);
        System.gc();
        System.gc();
        return png;
    }

    /**
     * Chunk layout is data length, four-byte type, data, then CRC. The CRC covers type and data
     * but not the length; it starts from all ones and is inverted at the end. Only the first four
     * characters of type are used, each cast to a byte.
     */
    private static byte[] createChunk(String type, byte data[])
        throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(data.length
            + 12);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(data.length);
        byte typeBytes[] = new byte[4];
        for (int i = 0; i < typeBytes.length; i++)
            typeBytes[i] = (byte) type.charAt(i);

        out.write(typeBytes);
        out.write(data);
        int crc = updateCrc(updateCrc(-1,
            typeBytes), data);
        out.writeInt(~crc);
        return buffer.toByteArray();
    }

    /**
     * The output buffer holds deflate's worst case (the input plus its own headers and checksum),
     * and the result is cut to the bytes actually produced.
     */
    private static byte[] deflate(byte input[])
        throws IOException
    {
        byte output[] = new byte[input.length + input.length / 1000 + 64];
        DeflateStream deflateStream = new DeflateStream();
        if (deflateStream.deflateInit(9) != 0)
            throw new IOException("Failure in deflateInit(BEST_COMPRESSION)");
        deflateStream.nextIn = input;
        deflateStream.nextInIndex = 0;
        deflateStream.nextOut = output;
        deflateStream.nextOutIndex = 0;
        do
        {
            if (deflateStream.totalIn == input.length)
                break;
            if (deflateStream.totalOut >= output.length)
                break;
            // Each call takes one byte in and gives one byte out, until all input is taken or the
            // output is full.
            deflateStream.availOut = 1;
            deflateStream.availIn = 1;
            if (deflateStream.deflate(0) != 0)
                throw new IOException("Failure in deflate(NO_FLUSH)");
        } while (true);
        int status;
        // Keep finishing while the call returns 0. Only 1, stream end, counts as success.
        do
        {
            deflateStream.availOut = 1;
            status = deflateStream.deflate(4);
        } while (status == 0);
        if (status == 1)
        {
            if (deflateStream.end() != 0)
                throw new IOException("Failure in deflateEnd()");
            byte trimmed[] = new byte[(int) deflateStream.totalOut];
            System.arraycopy(output, 0, trimmed, 0, (int) deflateStream.totalOut);
            output = trimmed;
        }
        else
        {
            throw new IOException("Failure in deflate(FINISH)");
        }
        return output;
    }

    private static byte[] createIdatChunk(int width, int height, int pixels[])
        throws IOException
    {
        // Four bytes per pixel plus one filter byte per row: a 2x2 image needs 2*2*4 + 2 = 18
        // bytes.
        byte scanlines[] = new byte[width * height * 4 + height];
        int pos = 0;
        int pixel = 0;
        for (int y = 0; y < height; y++)
        {
            // filter type "none" at the start of each scanline
            scanlines[pos++] = 0;
            for (int x = 0; x < width; x++)
            {
                // Pixel ints are ARGB, but PNG wants R, G, B, A, so alpha moves last.
                scanlines[pos++] = (byte) ((pixels[pixel] & 0xff0000) >> 16);
                scanlines[pos++] = (byte) ((pixels[pixel] & 0xff00) >> 8);
                scanlines[pos++] = (byte) (pixels[pixel] & 0xff);
                scanlines[pos++] = (byte) ((pixels[pixel] & 0xff000000) >> 24);
                pixel++;
            }

        }

        return createChunk("IDAT", deflate(scanlines));
    }

    private static volatile int crcTable[] = null;
    private static final byte PNG_SIGNATURE[] = {
        (byte) 0x89, (byte) 80, (byte) 78, (byte) 71, (byte) 13,
        (byte) 10, (byte) 26, (byte) 10
    };

}
