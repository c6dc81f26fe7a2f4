/*
 * Turns a text of letter pairs back into plain text by rebuilding 8-byte blocks and decrypting
 * each block with a fixed-key LongCipher.
 */
package com.ellaza.android.maps.util;

public class StringDecoder {

	public StringDecoder() {
	}

	public static String decode(String mData) {
		String mResult = "";
		LongCipher mLongCipher = new LongCipher(123231312L);
		byte[] mSource = mData.getBytes();
		// Only whole 16-character blocks are read, and a shorter remainder is ignored.
		for (int i = 0; i < mSource.length / 16; i++) {

			byte mY[] = new byte[8];

			// 每两个字符还原一个字节：高四位由 'A' 起，低四位由 'a' 起
			for (int m = 0; m <= 7; m++) {
				// For example, "Bc" gives (1 << 4) + 2 = 18.
				mY[m] = (byte) (((byte) (mSource[i * 16 + m * 2] - 65) << 4) + (byte) (mSource[i * 16 + m * 2 + 1] - 'a'));

			}

			long mX = LongCipher.toLong(mY);

			byte[] mK = new byte[8];

			LongCipher.toBytes(mLongCipher.decrypt(mX), mK);

			String mDecString = new String(mK);

			mResult += mDecString;
		}

		return mResult.trim();
	}
}
