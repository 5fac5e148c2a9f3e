/* Stand-in for the Facebook SDK's share dialog: there is no Facebook here to post to, so it keeps
 * the content it was shown and reports it to the registered callback as shared. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private FacebookCallback<Sharer.Result> callback;
	private ShareLinkContent shownContent;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		shownContent = content;
		if (callback != null) {
			callback.onSuccess(new Sharer.Result());
		}
	}

	public ShareLinkContent getShownContent() {
		return shownContent;
	}
}
