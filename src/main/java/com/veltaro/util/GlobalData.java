/*
 * Application subclass whose only override makes toString return an empty string.
 */
package com.veltaro.util;

import android.app.Application;

public class GlobalData extends Application {

	@Override
	public String toString() {

		String result = "";

		return result;
	}
}
