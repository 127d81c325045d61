package api;

/**
 * Callbacks of API requests, in the forms of
 * onStart, onSuccess, onFailure, and onFinish.
 *
 */
public abstract class ResponseCallback<M> {

	/**
	 * Simple text message
	 */
	private String message;

	public ResponseCallback() {
		message = "";
	}


	/**
	 * Called before a request is sent.
	 */
	public void onStart() {
	}

	/**
	 * Called when a request gets a successful result.
	 *
	 * @param statusCode Result status text
	 * @param model Model object of the response
	 */
	public abstract void onSuccess(String statusCode, Object model);

	/**
	 * Called when a request gets a failure message.
	 *
	 * @param errorCode Error code from network
	 * @param errorMessage Error message
	 */
	public abstract void onFailure(String errorCode, String errorMessage);

	/**
	 * Called when a request has finished.
	 */
	public void onFinish() {
	}

}
