/* Stand-in for Facebook's sign-in SDK (not rebuilt here): only the members the app calls. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestAsyncTask {
	/** What each executed request would post: its graph path, then its "message". */
	public static final List<String[]> sent = new ArrayList<String[]>();
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	/**
	 * Records the request instead of sending it; the SDK posts over the network.
	 */
	public void execute() {
		sent.add(new String[] { request.graphPath, request.parameters.getString("message") });
		request.callback.onCompleted(new Response());
	}
}
