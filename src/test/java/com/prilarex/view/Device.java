package com.prilarex.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.veltaro.common.HegRestClient;

import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import parkserver.ParkServer;

/** Plays the device's part: the park server replacement on heg.baseurl, the tabs' activities, the main looper. */
public class Device {

	private static boolean serverStarted;

	public static void startServer() throws Exception {
		if (serverStarted) return;
		try {
			new ParkServer(URI.create(HegRestClient.BASE_URL).getPort(), Paths.get("target", "park-server"));
		} catch (BindException alreadyRunning) {
		}
		serverStarted = true;
	}

	/** MainTabActivity as Android starts it, with the radio button of tab checked. */
	public static MainTabActivity start(int tab) throws Exception {
		startServer();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		RadioGroup mainTab = (RadioGroup) main.findViewById(R.id.main_tab);
		mainTab.check(mainTab.getChildAt(tab).getId());
		return main;
	}

	/** Starts the current tab's activity with the tab activity as its parent, as a device's TabHost does. */
	public static Activity currentTab(TabActivity parent) throws Exception {
		Intent intent = shadowOf(shadowOf(parent.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<? extends Activity> child = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		shadowOf(child.get()).setParent(parent);
		ReflectionHelpers.setField(child.get(), "mParent", parent);
		return child.setup().get();
	}

	/** Lets the main looper run until done holds, 10 s at most. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}
}
