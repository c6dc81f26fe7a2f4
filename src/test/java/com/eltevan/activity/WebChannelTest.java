package com.eltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.testutil.Launch;
import com.eltevan.testutil.Web;
import com.eltevan.widget.TabNavigationBarButtonClickSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A14: the web channels load their pages; pages go to history and the title bar's left button goes back. */
@RunWith(RobolectricTestRunner.class)
public class WebChannelTest {
	@Test
	public void channelsHistoryAndBack() throws Exception {
		ReflectionHelpers.setStaticField(TabNavigationBarButtonClickSubject.class, "instance", null);
		MainActivity main = Launch.main();
		TextView title = (TextView) main.findViewById(R.id.tv_common_title), left = (TextView) main.findViewById(R.id.tv_navigation_left);
		String[] urls = {"http://portal.example/3g/lbs/information/index.jsp", "http://portal.example/3g/lbs/member/index.jsp",
				"http://deals.example/3g/lbs/tuangou/index.jsp"};
		int[] tabs = {2, 3, 6};
		for (int i = 0; i < tabs.length; i++)
			assertEquals(urls[i], shadowOf(Web.view(Web.tab(main, tabs[i]))).getLastLoadedUrl());

		WebView view = Web.view(Web.tab(main, 1));
		String index = Web.show(view);
		assertEquals("Activities", title.getText().toString());
		assertEquals(View.INVISIBLE, left.getVisibility());
		Web.follow(view, Web.follow(view, index, "hdId=301"), "csid=1002");
		assertEquals("Square Cafe", title.getText().toString());
		assertEquals("Spring food trail", left.getText().toString());
		left.performClick();
		assertEquals("http://lbs-portal.example/3g/lbs/activity/activity.jsp?hdId=301", shadowOf(view).getLastLoadedUrl());
		Web.show(view);
		assertEquals("Activities", left.getText().toString());
		left.performClick();
		Web.show(view);
		assertEquals("http://portal.example/3g/lbs/activity/index.jsp", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, left.getVisibility());

		// the group-buy index hides the back button too
		view = Web.view(Web.tab(main, 6));
		Web.show(view);
		assertEquals("Group buys", title.getText().toString());
		assertEquals(View.INVISIBLE, left.getVisibility());
	}
}
