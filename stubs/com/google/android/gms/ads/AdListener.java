/*
 * Stand-in for the ads library's listener: nothing calls it, as no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
