/*
 * Checks the crash path end to end. An exception thrown on a plain thread reaches the app's
 * uncaught-exception handler, which writes an .err file in the files directory. The upload to
 * StandInServer, the file's removal and a later System.exit must all happen before the wait ends.
 * Host.start must come first so that the exit is counted instead of ending the JVM.
 */
package com.eltevan.app;

import android.app.Application;

import com.eltevan.testutil.Host;
import com.eltevan.testutil.Launch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/** An uncaught exception is written to an .err file, which MyService uploads and then removes. */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

	@Test
	public void uncaughtExceptionIsUploadedAndItsFileRemovedThenTheAppExits() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		// The count is taken before the crash, because reports from earlier tests stay in the same
		// server.
		int before = StandInServer.crashReports().size();
		// The handler ends the app two seconds later with System.exit, which Host keeps from ending this JVM.
		int exits = Host.exits();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		crashing.start();
		crashing.join();
		// Polls for up to 15 s, running the main looper each time, until the report, the empty
		// directory and the extra exit all hold together.
		assertTrue(Launch.waitFor(() -> StandInServer.crashReports().size() > before
				&& app.getFilesDir().list((dir, name) -> name.endsWith(".err")).length == 0 && Host.exits() > exits));
		List<String[]> reports = StandInServer.crashReports();
		// This is the newest report: its first element is the file name and its second the
		// uploaded text.
		String[] report = reports.get(reports.size() - 1);
		assertTrue(report[0], report[0].endsWith(".err"));
		assertTrue(report[1].contains("package : com.eltevan"));
		assertTrue(report[1].contains("IllegalStateException: boom in a worker"));
	}
}
