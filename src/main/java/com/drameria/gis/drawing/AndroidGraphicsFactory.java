/*
 * Implements the engine's image and graphics interfaces on android.graphics.Bitmap. Every image is
 * a mutable ARGB_8888 bitmap, created blank, filled from an int array, or decoded and copied into
 * that format. Image reads and writes pixels through getPixels and setPixels, and Graphics copies
 * or blends int arrays into the bitmap inside its clip, doing the pixel work in Java rather than
 * with android.graphics.Canvas.
 */
package com.drameria.gis.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The engine's graphics on Android: images are mutable ARGB bitmaps, drawn pixel by pixel with
 * source-over blending inside a clip that setClip replaces. New blank images are white.
 */
public class AndroidGraphicsFactory extends AbstractGraphicsFactory {

	/**
	 * Fonts and the display are left out: nothing in the engine asks for them.
	 */
	@Override
	public IFont createFont(Object type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IDisplay getDisplayInstance() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IImage createImage(int[] rgb, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Stride w: rgb is read as rows w pixels wide, so it needs at least w * h entries.
		b.setPixels(rgb, 0, w, 0, 0, w, h);
		return new Image(b);
	}

	@Override
	public IImage createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Erased to opaque white, which is why new blank images read back as white.
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/**
	 * A blank 1x1 image.
	 */
	@Override
	public IImage createImage() {
		return createImage(1, 1);
	}

	/**
	 * @throws IllegalArgumentException if the stream holds no image
	 */
	@Override
	public IImage createImage(InputStream in) {
		// BitmapFactory returns null for data it cannot decode, which decoded turns into the
		// exception.
		return decoded(BitmapFactory.decodeStream(in));
	}

	/**
	 * @throws IllegalArgumentException if the bytes are no image
	 */
	@Override
	public IImage createImage(byte[] buf, int offset, int length) {
		return decoded(BitmapFactory.decodeByteArray(buf, offset, length));
	}

	private static IImage decoded(Bitmap b) {
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		// A decoded bitmap may be immutable or in another format, so a mutable ARGB_8888 copy is
		// kept for Graphics to write into.
		return new Image(b.copy(Bitmap.Config.ARGB_8888, true));
	}

	static final class Image implements IImage {
		final Bitmap bitmap;

		Image(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Object getNativeImage() {
			return bitmap;
		}

		public IGraphics getGraphics() {
			// A new Graphics on every call, starting with black and a full clip; colour and clip
			// are not shared between calls.
			return new Graphics(bitmap);
		}

		public int getWidth() {
			return bitmap.getWidth();
		}

		public int getHeight() {
			return bitmap.getHeight();
		}

		public int[] getRGB() {
			// Row-major with stride getWidth, the layout that drawRGB and createImage(int[], w, h)
			// expect.
			int[] px = new int[getWidth() * getHeight()];
			bitmap.getPixels(px, 0, getWidth(), 0, 0, getWidth(), getHeight());
			return px;
		}

		public IImage subImage(int x, int y, int width, int height, boolean processAlpha) {
			int[] px = new int[width * height];
			bitmap.getPixels(px, 0, width, x, y, width, height);
			// Without processAlpha every pixel is made opaque; with it the loop condition skips
			// the whole pass.
			for (int i = 0; !processAlpha && i < px.length; i++) {
				px[i] |= 0xFF000000;
			}
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.setPixels(px, 0, width, 0, 0, width, height);
			return new Image(b);
		}

		/**
		 * A copy where pixels of the colour (RGB) become transparent and the others take alpha.
		 */
		public IImage modifyAlpha(byte alpha, int color) {
			int[] px = getRGB();
			for (int i = 0; i < px.length; i++) {
				int rgb = px[i] & 0xFFFFFF;
				// Example with alpha (byte) 0x80 and colour 0xFFFFFF: a white pixel becomes
				// 0x00FFFFFF, a pixel that was fully transparent stays at alpha 0, and 0xFFFF0000
				// becomes 0x80FF0000.
				px[i] = rgb == (color & 0xFFFFFF) || px[i] >>> 24 == 0 ? rgb : (alpha & 0xFF) << 24 | rgb;
			}
			Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			b.setPixels(px, 0, getWidth(), 0, 0, getWidth(), getHeight());
			return new Image(b);
		}
	}

	static final class Graphics implements IGraphics {
		private final Bitmap bitmap;
		/**
		 * Opaque black until setColor; the clip starts as the whole bitmap.
		 */
		private int color = 0xFF000000;
		private int clipX, clipY, clipW, clipH;

		Graphics(Bitmap bitmap) {
			this.bitmap = bitmap;
			clipW = bitmap.getWidth();
			clipH = bitmap.getHeight();
		}

		/**
		 * Text is left out: nothing in the engine draws any.
		 */
		public void setFont(IFont f) {
			throw new UnsupportedOperationException();
		}

		/**
		 * RGB; the colour is opaque.
		 */
		public void setColor(int color) {
			this.color = 0xFF000000 | color;
		}

		public void drawString(String s, int x, int y) {
			throw new UnsupportedOperationException();
		}

		public void drawImage(IImage img, int x, int y) {
			drawRGB(img.getRGB(), 0, img.getWidth(), x, y, img.getWidth(), img.getHeight(), true);
		}

		public void drawRect(int x, int y, int w, int h) {
			throw new UnsupportedOperationException();
		}

		public void setClip(int x, int y, int w, int h) {
			clipX = x;
			clipY = y;
			clipW = w;
			clipH = h;
		}

		public void fillRect(int x, int y, int w, int h) {
			// A negative size gives a zero-length array instead of an exception, and drawRGB
			// returns before reading it.
			int[] px = new int[Math.max(w * h, 0)];
			java.util.Arrays.fill(px, color);
			// Passed with processAlpha false, so the fill replaces pixels instead of blending.
			drawRGB(px, 0, w, x, y, w, h, false);
		}

		public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
				boolean processAlpha) {
			// Intersects the target rectangle with the clip and the bitmap bounds; only that
			// overlap is read, changed and written back.
			int x0 = Math.max(x, Math.max(clipX, 0)), y0 = Math.max(y, Math.max(clipY, 0));
			int x1 = Math.min(x + width, Math.min(clipX + clipW, bitmap.getWidth()));
			int y1 = Math.min(y + height, Math.min(clipY + clipH, bitmap.getHeight()));
			int w = x1 - x0, h = y1 - y0;
			if (w <= 0 || h <= 0) {
				return;
			}
			int[] dst = new int[w * h];
			bitmap.getPixels(dst, 0, w, x0, y0, w, h);
			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					// The source index skips what was clipped away: x = -3 on a 100-wide bitmap
					// gives x0 = 0, so source column 3 lands on pixel 0.
					int s = rgbData[offset + (y0 - y + j) * scanlength + (x0 - x + i)];
					// With processAlpha the source blends over the pixel; without it the source
					// replaces the pixel and is made opaque.
					dst[j * w + i] = processAlpha ? over(s, dst[j * w + i]) : s | 0xFF000000;
				}
			}
			bitmap.setPixels(dst, 0, w, x0, y0, w, h);
		}

		private static int over(int s, int d) {
			int sa = s >>> 24, da = d >>> 24;
			// An opaque source or a fully transparent destination yields just the source.
			if (sa == 255 || da == 0) {
				return s;
			}
			if (sa == 0) {
				return d;
			}
			// Non-premultiplied source-over; past the early returns sa is 1 to 254, so oa is never
			// zero. Example: 0x80FF0000 over 0xFF0000FF gives dw 127, oa 255, r 128, b 127, so
			// 0xFF80007F.
			int dw = da * (255 - sa) / 255, oa = sa + dw;
			int r = (((s >> 16) & 255) * sa + ((d >> 16) & 255) * dw) / oa;
			int g = (((s >> 8) & 255) * sa + ((d >> 8) & 255) * dw) / oa;
			int b = ((s & 255) * sa + (d & 255) * dw) / oa;
			return oa << 24 | r << 16 | g << 8 | b;
		}
	}
}
