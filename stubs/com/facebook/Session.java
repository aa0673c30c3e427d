/* Stand-in for Facebook's sign-in SDK (not rebuilt here): only the members the app calls. */
package com.facebook;

public class Session {
	private static Session active;
	private final SessionState state;

	/** No session is active unless a caller opens one, as a test does. */
	public Session(SessionState state) {
		this.state = state;
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
