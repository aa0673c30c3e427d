/* Stand-in for Google's ads SDK (not rebuilt here): ads never load. */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
