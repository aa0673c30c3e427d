/* Stand-in for Facebook's sign-in SDK (not rebuilt here): only the members the app calls. */
package com.facebook;

public class FacebookRequestError {
	public String getErrorMessage() {
		return "";
	}
}
