/*
 * Runs a batch of command objects against the portal as one HTTP request. execute turns every
 * command into JSON on the calling thread, adds the client, city and login ids from
 * PreferenceStore, then posts from a new thread. Answers are matched to the sent commands by
 * position and handed out on the UI thread. On failure an optional error dialog is shown, and the
 * callback gets onError followed by onFinish.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a batch of commands in one POST and hands each answer to its command's fillParams, in order, on
 * the UI thread; then calls the callback's onFinish once. The wire format is in README.md.
 */
public class CommandExecutor {

	/**
	 * Every batch, whatever its commands, goes to this one endpoint.
	 */
	public static final String COMMAND_URL = "http://portal.example/3g/lbs/cmd";

	private List commands;
	private Activity activity;
	private String progressTitle;
	/**
	 * 0 means no error dialog is shown.
	 */
	private int errorTitleRes;
	private ResultCallback callback;
	private ProgressDialog progress;

	public CommandExecutor(List commands, Activity activity, ResultCallback callback) {
		// No progress dialog and no error dialog, so failures reach the caller only through the
		// callback.
		this(commands, activity, null, 0, callback);
	}

	/** progressTitle, when not null, is shown while the request runs; errorTitleRes titles the error dialog. */
	public CommandExecutor(List commands, Activity activity, String progressTitle, int errorTitleRes,
			ResultCallback callback) {
		this.commands = commands;
		this.activity = activity;
		this.progressTitle = progressTitle;
		this.errorTitleRes = errorTitleRes;
		this.callback = callback;
	}

	/**
	 * Same as execute. The JSONException comes from building the request, before any thread
	 * starts.
	 */
	public void start() throws JSONException {
		execute();
	}

	/** Builds the request here (a command whose toJson() is null is left out); the network part runs in the background. */
	public void execute() throws JSONException {
		// Only commands that produced JSON are kept, in the same order as the array, so answer i
		// belongs to sent.get(i).
		final List sent = new ArrayList();
		JSONArray array = new JSONArray();
		for (Object command : commands) {
			JSONObject json = ((JsonConvertible) command).toJson();
			if (json != null) {
				sent.add(command);
				array.put(json);
			}
		}
		Context context = activity.getApplicationContext();
		final JSONObject request = new JSONObject();
		// A missing preference gives null, and JSONObject.put with a null value removes the key,
		// so the request then lacks that field.
		request.put("clientId", PreferenceStore.getString(context, "clientId", null));
		request.put("cityId", PreferenceStore.getString(context, "cityId", null));
		request.put("gid", PreferenceStore.getString(context, "gid", null));
		request.put("os", "Android");
		request.put("commands", array);

		if (progressTitle != null) {
			// The dialog is created on the calling thread, so with a title given execute must run
			// on the UI thread.
			progress = ProgressDialog.show(activity, null, progressTitle, true);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// Network and parsing run off the UI thread; only the delivery below touches
					// the dialog, the commands and the callback.
					final List answers = post(request.toString(), sent.size());
					activity.runOnUiThread(new Runnable() {
						public void run() {
							dismissProgress();
							// An empty batch still makes the request, and when the status is 0 it
							// goes straight to onFinish.
							for (int i = 0; i < sent.size(); i++) {
								((JsonConvertible) sent.get(i)).fillParams((HashMap) answers.get(i));
							}
							callback.onFinish();
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							dismissProgress();
							// No dialog is shown once the activity is finishing, but the callback
							// still runs.
							if (errorTitleRes != 0 && !activity.isFinishing()) {
								new AlertDialog.Builder(activity).setTitle(errorTitleRes).setMessage(e.toString())
										.setPositiveButton(android.R.string.ok, null).show();
							}
							// The message is the exception's toString with its class name, e.g.
							// "java.net.ConnectException: no network".
							callback.onError(e.toString());
							callback.onFinish();
						}
					});
				}
			}
		}.start();
	}

	private void dismissProgress() {
		// progress is null when no title was given, and isShowing skips a dialog that is already
		// closed.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/** One map (see toMap) per command sent. */
	private List post(String body, int count) throws IOException, JSONException {
		HttpURLConnection conn = NetworkUtil.openConnection(COMMAND_URL, activity.getApplicationContext());
		// A missing connection is reported like a failed connect, so it takes the error path in
		// execute.
		if (conn == null) {
			throw new ConnectException("no network");
		}
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			// The request body is UTF-8 JSON, and closing the stream before getResponseCode
			// completes the upload.
			out.close();
			int code = conn.getResponseCode();
			// Any code other than 200 fails the whole batch, e.g. a 500 becomes IOException "HTTP
			// 500".
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Collects the whole body in 4 KB reads before decoding, so a multi-byte character
			// split across two reads is still decoded correctly.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
			// Only status "0" counts as success. A missing status gives an empty string from
			// optString and fails too.
			if (!"0".equals(answer.optString("status"))) {
				throw new IOException("status " + answer.optString("status"));
			}
			JSONArray results = answer.getJSONArray("results");
			List maps = new ArrayList();
			// Reads exactly count results. Extra results are ignored, and too few make
			// getJSONObject throw, which fails the whole batch.
			for (int i = 0; i < count; i++) {
				maps.add(toMap(results.getJSONObject(i)));
			}
			return maps;
		} finally {
			// Runs on success and on every exception.
			conn.disconnect();
		}
	}

	/** The object's values as strings: a JSON list or object as its JSON text, JSON null as null. */
	public static HashMap toMap(JSONObject json) throws JSONException {
		HashMap map = new HashMap();
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// Example: {"a":1,"b":null,"c":[1]} gives a = "1", b = null and c = "[1]".
			map.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
		}
		return map;
	}
}
