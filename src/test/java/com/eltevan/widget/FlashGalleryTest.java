/*
 * Tests FlashGallery with an ImageGalleryAdapter under a plain Application. The first test records
 * selection callbacks while moving through three items. It checks wrap-around in both directions
 * and that showNext does nothing while a touch is down. The second test puts a bitmap in
 * BitmapCache and reuses one page's view for another item. It waits for the serial AsyncTask
 * executor so that the first item's load has posted before the view is checked.
 */
package com.eltevan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.eltevan.testutil.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.BitmapCache;
import unnamed.ImageGalleryAdapter;
import unnamed.KeyValueHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlashGalleryTest {

	@Test
	public void pagesWrapAroundAndAutoScrollWaitsWhileTouched() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlashGallery gallery = new FlashGallery(activity, null);
		// Three null items are enough, because this test checks positions only, not images.
		gallery.setGalleryAdapter(new ImageGalleryAdapter(Arrays.asList(null, null, null), activity, false));
		final List<Integer> selected = new ArrayList<Integer>();
		gallery.setSelectionListener(new FlashGallery.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				selected.add(position);
			}
		});

		// Starting from 0, previous wraps to 2, then next wraps to 0 and moves on to 1.
		gallery.movePrevious();
		gallery.moveNext();
		gallery.moveNext();
		gallery.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Ignored while the finger is down, which is why no selection falls between the two touch
		// events.
		gallery.showNext();
		gallery.handleTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		gallery.showNext();
		gallery.showNext();

		assertEquals(Arrays.asList(2, 0, 1, 2, 0), selected);
	}

	/** A page's view taken for the next page before its image arrives shows the next page's image. */
	@Test
	public void reusedViewKeepsTheImageOfItsNewItem() throws Exception {
		Host.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyValueHolder first = new KeyValueHolder(), second = new KeyValueHolder();
		first.setKey("http://portal.example/3g/img3/401_8_.jpg");
		second.setKey("http://portal.example/3g/img3/402_8_.jpg");
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Only the second item's image is cached; the first one's must be fetched through Host's
		// proxy.
		BitmapCache.getInstance().put(second.getKey(), cached);
		ImageGalleryAdapter adapter = new ImageGalleryAdapter(Arrays.asList(first, second), activity, false);
		ImageView view = (ImageView) adapter.getView(0, null, null);
		// The view made for item 0 is handed back for item 1 before item 0's load has finished.
		adapter.getView(1, view, null);
		// runs after the first page's load, which has posted its result by then
		CountDownLatch loaded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(15, TimeUnit.SECONDS));
		// Idling delivers the posted result of item 0's load; the check shows it did not replace
		// the cached bitmap of the view's new item.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
