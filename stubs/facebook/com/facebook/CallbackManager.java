/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook;

public interface CallbackManager {

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
