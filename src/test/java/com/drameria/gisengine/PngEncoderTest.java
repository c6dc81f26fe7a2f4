/*
 * Encodes ARGB arrays to PNG and decodes them back, once with Android's BitmapFactory under native
 * graphics and once with ImageIO. Every pixel must come back unchanged in both cases.
 */
package com.drameria.gisengine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PngEncoderTest {

	@Test
	public void encodedPngDecodesToTheSamePixels() throws Exception {
		int w = 40, h = 30;
		int[] argb = new int[w * h];
		for (int i = 0; i < argb.length; i++) {
			// Red is column × 6 (at most 234), green is row × 8 (at most 232) and blue is i × 7
			// masked to a byte. Alpha is fully opaque, so the comparison does not depend on how
			// the decoder treats alpha.
			argb[i] = 0xff000000 | ((i % w) * 6) << 16 | ((i / w) * 8) << 8 | (i * 7 & 0xff);
		}
		byte[] png = PngEncoder.encode(w, h, argb);
		Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(w, bmp.getWidth());
		assertEquals(h, bmp.getHeight());
		int[] out = new int[w * h];
		bmp.getPixels(out, 0, w, 0, 0, w, h);
		for (int i = 0; i < argb.length; i++) {
			assertEquals("pixel " + i, argb[i], out[i]);
		}
	}

	@Test
	public void smallAndNoisyImagesFitTheDeflatedOutput() throws Exception {
		Random random = new Random(7);
		// Seed 7 makes the pixels repeatable. Random ints include random alpha, so translucent
		// pixels are checked too. Such data barely compresses, and size 1 is the smallest possible
		// image.
		for (int size : new int[] {1, 32}) {
			int[] argb = new int[size * size];
			for (int i = 0; i < argb.length; i++) {
				argb[i] = random.nextInt();
			}
			// ImageIO takes the same encoder output as the first test but decodes it independently
			// of the Android graphics path.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(PngEncoder.encode(size, size, argb)));
			for (int i = 0; i < argb.length; i++) {
				assertEquals(size + "x" + size + " pixel " + i, argb[i], image.getRGB(i % size, i / size));
			}
		}
	}
}
