/*
 * Feeds a list of Movement objects to a list view, inflating the game row layout or reusing a
 * recycled view, and forcing each row to the height given at construction. Each row shows the
 * justified description, a title image loaded through ImageLoader from the server's upload/title
 * path, and a high-score badge whose text and background depend on the movement's score and score
 * rules. The constructor reads the window width once for text wrapping, while header label sizes
 * are picked on each call from CommonUtil's width.
 */
package com.veltaro.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaro.util.CommonUtil;
import com.veltaro.util.TextJustification;
import com.prilarex.view.R;

import java.util.List;

/**
 * GameAdapter
 */
public class LazyGameAdapter extends BaseAdapter {

	private Activity activity;
	private List<Movement> data;
	/**
	 * Static, so every adapter shares one inflater, and each new adapter overwrites it with its
	 * own activity's inflater.
	 */
	private static LayoutInflater inflater = null;
	private int screenWidth;
	public ImageLoader imageLoader;
	private int rowHeight;

	/**
	 * Constructor
	 * @param a Activity instance
	 * @param d Movement list
	 * @param rh row height
	 */
	public LazyGameAdapter(Activity a, List<Movement> d,int rh) {
		activity = a;
		data = d;
		rowHeight = rh;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		a.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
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
			vi = inflater.inflate(R.layout.activity_game_row, null);

		LinearLayout llMovementRow = (LinearLayout) vi
				.findViewById(R.id.llGameRow); 
		ViewGroup.LayoutParams lp = llMovementRow.getLayoutParams();
		// Changes the row's existing layout params in place, giving every row the same fixed
		// height.
		lp.height=rowHeight;
		
		TextView txtTitleHighScore = (TextView)vi.findViewById(R.id.txtTitleHighScore);
		TextView txtTitleName = (TextView)vi.findViewById(R.id.txtTitleName);
		int screenwidth = CommonUtil.getScreenWidth(activity);
		
		// Width bands: below 500 gives 6dip, 500 to 849 gives 8dip, 850 to 1199 gives 6dip again,
		// and 1200 or more leaves the size set by the layout or by the view's earlier use; a
		// 720-pixel width gives 8dip.
		if(screenwidth<500)
		{
		txtTitleHighScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6);
		txtTitleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6);
		}
		else if(screenwidth<850)
		{
		txtTitleHighScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
		txtTitleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
		}
		else if(screenwidth<1200)
		{
		txtTitleHighScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6);
		txtTitleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6);
		}
		
		TextView content = (TextView) vi.findViewById(R.id.txtGameListContent);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.imgGameListTitle); // thumbnail
		thumb_image.setScaleType(ScaleType.FIT_XY);
		
		TextView txtScore = (TextView) vi.findViewById(R.id.txtScore);
		ImageButton imgGameListScore = (ImageButton) vi.findViewById(R.id.imgGameListScore);

		// getting movement data for the row
		Movement movement = data.get(position);

		content.setText(movement.description);
		// Integer arithmetic: on a 1080-pixel screen the text wraps at 1080*330/640 = 556 pixels.
		int w = screenWidth*330/640; // the width you need
		TextJustification.justify(content, w);

		imageLoader.DisplayImage(HegRestClient.BASE_URL + "upload/title/"+movement.titlepicturelink, thumb_image);

		String strScore = "SCORE";
		String name = strScore;
		// A score of "0" or an empty score shows 0 on the second background and leaves the name as
		// "SCORE"; otherwise the stored score and scoreusername are shown, the name cut to its
		// first 8 characters.
		if(movement.score.equals("0")||movement.score.length()<=0)
		{
		strScore = "0";
		txtScore.setText(strScore);

		imgGameListScore.setBackgroundResource(R.drawable.game_scorebg2);
		}
		else
		{
		strScore = movement.score;
		name = movement.scoreusername;
		if(name.length()>8)
		   name = name.substring(0,8);
		txtScore.setText(strScore);

		imgGameListScore.setBackgroundResource(R.drawable.game_scorebg);
		}
		
		// When both score rules are empty, all three score labels are blanked, overriding the text
		// set just above.
		if(movement.scorerulea.equals("") && movement.scoreruleb.equals(""))
		{
			txtScore.setText("");
			txtTitleHighScore.setText("");
			txtTitleName.setText("");
		}
		else
		{
		   txtScore.setText(strScore);
           
           txtTitleHighScore.setText("HIGH SCORE");
           txtTitleName.setText(name);
		}
		return vi;
	}
}
