package com.eltevan.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ImageGalleryAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlashGalleryTest {

	@Test
	public void pagesWrapAroundAndAutoScrollWaitsWhileTouched() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlashGallery gallery = new FlashGallery(activity, null);
		gallery.setGalleryAdapter(new ImageGalleryAdapter(Arrays.asList(null, null, null), activity, false));
		final List<Integer> selected = new ArrayList<Integer>();
		gallery.setSelectionListener(new FlashGallery.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				selected.add(position);
			}
		});

		gallery.movePrevious();
		gallery.moveNext();
		gallery.moveNext();
		gallery.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		gallery.showNext();
		gallery.handleTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		gallery.showNext();
		gallery.showNext();

		assertEquals(Arrays.asList(2, 0, 1, 2, 0), selected);
	}
}
