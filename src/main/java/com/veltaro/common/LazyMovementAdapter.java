/*
 * Adapts a Movement list for a list view using the activity list row layout, forcing each row to
 * the height passed to the constructor. A row shows the movement's description justified to a
 * fixed share of the screen width, and a title image loaded through ImageLoader from the server's
 * upload/title path. A recycled view is reused rather than inflated again.
 */
package com.veltaro.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaro.util.TextJustification;
import com.prilarex.view.R;

import java.util.List;

/**
 * MovementAdapter
 */
public class LazyMovementAdapter extends BaseAdapter {

	private Activity activity;
	private List<Movement> data;
	/**
	 * Static and shared by all adapters; each constructor replaces it with the inflater of its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	private int screenWidth;
	public ImageLoader imageLoader;
	private int rowHeight;

	/**
	 * Constructor
	 * 
	 * @param a
	 *            Activity instance
	 * @param d
	 *            Movement list
	 * @param rh
	 *            row height
	 */
	public LazyMovementAdapter(Activity a, List<Movement> d, int rh) {
		activity = a;
		data = d;
		rowHeight = rh;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		DisplayMetrics displayMetrics = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Pixel width of the default display, read once here and used only to size the justified
		// text.
		screenWidth = displayMetrics.widthPixels;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.activity_list_row, null);

		LinearLayout llMovementRow = (LinearLayout) vi
				.findViewById(R.id.llMovementRow);
		ViewGroup.LayoutParams lp = llMovementRow.getLayoutParams();
		lp.height = rowHeight;

		TextView content = (TextView) vi
				.findViewById(R.id.txtActivityListContent);
		ImageView thumb_image = (ImageView) vi
				.findViewById(R.id.imgActivityListTitle); // thumbnail
		thumb_image.setScaleType(ScaleType.FIT_XY);

		// getting movement data for the row
		Movement movement = data.get(position);

		content.setText(movement.description);
		// Integer arithmetic: a 720-pixel screen wraps the description at 720*390/640 = 438
		// pixels.
		int w = screenWidth * 390 / 640; // the width you need
		TextJustification.justify(content, w);

		imageLoader.DisplayImage(HegRestClient.BASE_URL + "upload/title/"
				+ movement.titlepicturelink, thumb_image);

		return vi;
	}
}
