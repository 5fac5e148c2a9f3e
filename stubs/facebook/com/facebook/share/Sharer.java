/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook.share;

public interface Sharer {

	final class Result {
	}
}
