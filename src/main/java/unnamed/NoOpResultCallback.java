/*
 * A ResultCallback whose three hooks do nothing, so a request can be sent with its success, error
 * and finish all ignored.
 */
package unnamed;

/**
 * A callback that ignores the outcome (for requests whose answer nobody reads, such as saveNextUrl).
 */
public class NoOpResultCallback implements ResultCallback {

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onError(String errorMessage) {
	}

	@Override
	public void onFinish() {
	}
}
