/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook;

public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
