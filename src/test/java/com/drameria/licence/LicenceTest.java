/*
 * Checks that both the licence check and the licence manager refuse with their own message when no
 * licence is present. It also checks that BlockCipher maps known 16-byte blocks under a 16-byte
 * and a 24-byte key to the expected plaintext.
 */
package com.drameria.licence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drameria.gisengine.BlockCipher;
import com.drameria.gisengine.LicenceChecker;

import org.junit.Test;

public class LicenceTest {

	private static int[] hex(String s) {
		// Each pair of hex digits becomes an int from 0 to 255, e.g. "0f" gives 15; a trailing odd
		// digit is dropped because the length is halved.
		int[] b = new int[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	@Test
	public void verifyLicenceRefusesWithoutLicence() {
		try {
			LicenceChecker.verifyLicence();
			// fail sits inside the try after the call, so it is only reached when the call returns
			// without throwing.
			fail("no licence present, yet the check passed");
		} catch (InvalidLicenceException e) {
			assertTrue(e.getMessage().contains("No licence found"));
		}
	}

	@Test
	public void licenceFileAbsentRefuses() {
		try {
			LicenceManager.getInstance();
			fail();
		} catch (InvalidLicenceException e) {
			assertTrue(e.getMessage().contains("No licence file"));
		}
	}

	@Test
	public void blockCipherDecryptsAesVectors() {
		// FIPS-197 appendix C: AES-128 and AES-192
		BlockCipher c = new BlockCipher(hex("000102030405060708090a0b0c0d0e0f"), 16);
		assertArrayEquals(hex("00112233445566778899aabbccddeeff"),
				c.cryptBlocks(hex("69c4e0d86a7b0430d8cdb78070b4c55a")));
		// A 24-byte key; the second argument stays 16 and the expected plaintext is the same as
		// for the 16-byte key.
		c = new BlockCipher(hex("000102030405060708090a0b0c0d0e0f1011121314151617"), 16);
		assertArrayEquals(hex("00112233445566778899aabbccddeeff"),
				c.cryptBlocks(hex("dda97ca4864cdfe06eaf70a0ec0d7191")));
	}
}
