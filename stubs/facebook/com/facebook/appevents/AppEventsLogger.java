/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
