/* Stand-in for Facebook's sign-in SDK (not rebuilt here): only the members the app calls. */
package com.facebook;

import android.os.Bundle;

public class Request {
	final String graphPath;
	final Bundle parameters;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * Session and method are ignored, unlike the SDK.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method,
			Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}
}
