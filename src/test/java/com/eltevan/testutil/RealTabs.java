/*
 * Replaces Robolectric's handling of TabHost, TabSpec, ActivityGroup and LocalActivityManager. The
 * first three are empty shadows, so the framework's own code for them runs. Manager keeps one
 * controller per tab id, tracks which tab is current, and passes the group's resume, pause and
 * destroy on to that tab. groupResumed and resumed together keep the rule that at most the current
 * tab is resumed, and only while the group is.
 */
package com.eltevan.testutil;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's own shadows of TabHost, TabSpec and ActivityGroup keep tabs in a list and start no tab
 * activity, and its ActivityThread cannot start an embedded activity. These shadows (robolectric.properties)
 * let Android's TabHost and ActivityGroup code run, and play the part of the host in LocalActivityManager:
 * a tab's Intent starts its activity as a child of the group, resumed while the group is, one at a time, and
 * destroyed with the group.
 */
public class RealTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		/**
		 * This is the LocalActivityManager being shadowed; its mParent field is read for the group
		 * activity.
		 */
		@RealObject
		private LocalActivityManager real;
		/**
		 * Controllers by tab id, kept until dispatchDestroy; starting the same id again reuses its
		 * activity.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private String currentId;
		/**
		 * True while the current tab has been resumed and not paused since, so resume and pause
		 * are never sent twice.
		 */
		private boolean resumed;
		/**
		 * Set by the group's own resume and pause. A tab started while this is false is created
		 * but stays unresumed until dispatchResume.
		 */
		private boolean groupResumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> tab = started.get(id);
			if (tab == null) {
				try {
					// The activity is built from the intent's class only the first time an id is
					// started; later intents for that id are ignored.
					tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
				// Setting the parent makes the tab a child of the group activity.
				shadowOf(tab.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				// The tab is created and started but not resumed; resuming is left to
				// resumeCurrent.
				tab.create().start().postCreate(null);
				started.put(id, tab);
			}
			// Switching tabs pauses the old one first, so two tabs are never resumed together.
			if (!id.equals(currentId)) {
				pauseCurrent();
				currentId = id;
			}
			if (groupResumed) resumeCurrent();
			// Android's TabHost takes the tab's content from the window returned here.
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> tab = id == null ? null : started.get(id);
			return tab == null ? null : tab.get();
		}

		@Implementation
		protected void dispatchResume() {
			groupResumed = true;
			resumeCurrent();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			groupResumed = false;
			pauseCurrent();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			pauseCurrent();
			for (ActivityController<? extends Activity> tab : started.values())
				tab.stop().destroy();
			started.clear();
		}

		private void resumeCurrent() {
			// Only a current tab that is not yet resumed gets resume and postResume.
			if (!resumed && currentId != null) started.get(currentId).resume().postResume();
			// With no current tab, resumed stays false, so the next tab that starts gets resumed.
			resumed = currentId != null;
		}

		private void pauseCurrent() {
			if (resumed) started.get(currentId).pause();
			resumed = false;
		}
	}
}
