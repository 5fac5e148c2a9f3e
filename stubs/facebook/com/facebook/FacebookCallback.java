/* Stand-in for the Facebook SDK, which cannot be had here: only what the app calls; it posts nothing anywhere. */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
