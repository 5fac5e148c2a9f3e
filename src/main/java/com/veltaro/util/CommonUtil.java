/*
 * Static helpers shared by the screens: the screen width and a scale factor, a fixed list of
 * movement colour names, an Ok-only alert dialog, and a launcher for a Facebook share page.
 */
package com.veltaro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	/**
	 * Returns the width in pixels of the default display, read through the WindowManager of the
	 * given activity.
	 */
	public static int getScreenWidth(Activity activity) {

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getWidth();

	}

	/**
	 * Scale factor relative to a 320-pixel-wide baseline. For example, a 720-pixel screen gives
	 * 720 / 320 = 2.25; the float cast keeps the fraction.
	 */
	public static float getRate(Activity activity) {
		float rate = ((float) CommonUtil.getScreenWidth(activity)) / 320;

		return rate;
	}

	/**
	 * Get Movement Color List
	 */
	public static List<String> getColorList() {

		// A new list is built on each call, so a caller can change its copy without affecting
		// others; the order is fixed.
		List<String> colorList = new ArrayList<String>();

		colorList.add("Kids");
		colorList.add("Red");
		colorList.add("Blue");
		colorList.add("White");
		colorList.add("Finals");
		colorList.add("HEG");
		colorList.add("Yellow");

		return colorList;
	}

	/**
	 * 
	 * Show AlertDialog with given Message and an Ok button
	 * 
	 * @param context
	 * @param message
	 */
	public static void displayPrompt(final Context context, final String message) {

		// The Ok listener is empty, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();

	}

	/**
	 * Launch the Facebook share page
	 */
	public static void sendReviewUrl(Context context) {

		String stringURL = "https://www.facebook.com/sharer/sharer.php?m2w&s=100&p[url]=http%3a%2f%2fwww.funpark.example&p[images][0]=https%3a%2f%2fwww.eventgroup.example%2fimages%2fcb_logo.jpg&p[title]=Welkom%20bij%20WIPEOUT!%20De%20enige%20echte!&__utma=152026303.1178145310.1432278306.1432714148.1433060385.5&__utmb=152026303.1.10.1433060385&__utmc=152026303&__utmx=-&__utmz=152026303.1432278306.1.1.utmcsr=%28direct%29|utmccn=%28direct%29|utmcmd=%28none%29&__utmv=-&__utmk=193825773";

		Uri uri = Uri.parse(stringURL);

		// The fixed share URL is opened with ACTION_VIEW in whatever app handles it, started from
		// the given context.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		context.startActivity(it);
	}

}
