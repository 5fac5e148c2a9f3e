/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
