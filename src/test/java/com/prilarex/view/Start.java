package com.prilarex.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: bash stubs/start TAB (0-4: home, To Do, game, map, info) prints what that tab shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity screen = Device.currentTab(Device.start(Integer.getInteger("tab", 0)));
		View root = screen.getWindow().getDecorView();
		Device.waitFor(() -> allListsFilled(root) && !(screen instanceof MapCustomActivity && markers(screen) == 0));
		System.out.println("\n== " + screen.getClass().getSimpleName());
		print(root);
		if (screen instanceof MapCustomActivity) {
			for (Marker marker : map(screen).getMarkers()) System.out.println("marker: " + marker.getTitle());
		}
	}

	private static com.google.android.gms.maps.GoogleMap map(Activity screen) {
		return ((SupportMapFragment) ((MapCustomActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static int markers(Activity screen) {
		return map(screen).getMarkers().size();
	}

	private static boolean allListsFilled(View view) {
		if (view instanceof ListView) return ((ListView) view).getAdapter() != null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!allListsFilled(((ViewGroup) view).getChildAt(i))) return false;
			}
		}
		return true;
	}

	private static void print(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("-- row " + i);
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
	}
}
