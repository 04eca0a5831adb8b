/*
 * Stand-in for the Google Mobile Ads AdRequest, which no registry here serves. Plain stand-in:
 * a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
