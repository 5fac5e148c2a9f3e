package com.prilarex.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.veltaro.common.HegRestClient;

import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import parkserver.ParkServer;

/** Plays the device's part: the park server replacement on heg.baseurl, starting activities, the main looper. */
public class Device {

	/**
	 * Folder where the server replacement stores uploads and outgoing mail. The tests read it.
	 */
	public static final Path SERVER_FOLDER = Paths.get("target", "park-server");
	private static boolean serverStarted;
	private static ParkServer server;

	/** MainTabActivity as Android starts it (with the server replacement running), the radio button of tab checked. */
	public static MainTabActivity start(int tab) throws Exception {
		if (!serverStarted) {
			try {
				// Listening on BASE_URL's port makes the app's requests reach this server. A bind
				// failure means one already listens there, and that one is used.
				server = new ParkServer(URI.create(HegRestClient.BASE_URL).getPort(), SERVER_FOLDER);
			} catch (BindException alreadyRunning) {
			}
			serverStarted = true;
		}
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		RadioGroup mainTab = (RadioGroup) main.findViewById(R.id.main_tab);
		// tab is the child index of the radio button to check.
		mainTab.check(mainTab.getChildAt(tab).getId());
		return main;
	}

	/** Takes the park server replacement off the network until the next start. */
	public static void stopServer() {
		server.stop();
		serverStarted = false;
	}

	/** Starts the current tab's activity with the tab activity as its parent, as a device's TabHost does. */
	public static Activity currentTab(TabActivity parent) throws Exception {
		// Starts the current spec's intent here, with the tab activity as parent.
		return launch(shadowOf(shadowOf(parent.getTabHost()).getCurrentTabSpec()).getContentAsIntent(), parent);
	}

	/** Starts the activity that the app asked for last. */
	public static Activity next() throws Exception {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// launched once.
		return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), null);
	}

	private static Activity launch(Intent intent, Activity parent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		if (parent != null) {
			shadowOf(controller.get()).setParent(parent);
			// Set before setup, since tab content such as ActivityActivity reads getParent() in
			// onCreate.
			ReflectionHelpers.setField(controller.get(), "mParent", parent);
		}
		return controller.setup().get();
	}

	/** Lets the main looper run until done holds, 10 s at most. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			// Idling runs what background threads posted to the main looper, such as network
			// callbacks. A timeout returns false instead of throwing.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** The context menu's item itemId, chosen on the list row at position. */
	public static MenuItem contextMenuItem(int itemId, int position) {
		// The row id is set equal to position.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// Every other method answers null, so code calling one that returns a primitive would get
		// a NullPointerException.
		return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getItemId") ? itemId
						: method.getName().equals("getMenuInfo") ? info : null);
	}
}
