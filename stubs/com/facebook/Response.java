/* Stand-in for Facebook's sign-in SDK (not rebuilt here): only the members the app calls. */
package com.facebook;

public class Response {
	/**
	 * Always null, whereas the SDK returns an error when a request fails.
	 */
	public FacebookRequestError getError() {
		return null;
	}
}
