/*
 * Shows how to perform one movement: a video thumbnail, justified instruction text, and buttons
 * for calling, starting a score and adding to the game list. As on the detail screen, the movement
 * comes from the parent tab activity and the local database sets the initial favorite star. The
 * start button opens the score screen for a result. That screen's "back" extra tells the parent
 * tab which list to switch to. Both favorite buttons share clickFavorite, and the database helper
 * lives from create to destroy.
 */
package com.prilarex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaro.common.HegRestClient;
import com.veltaro.common.ImageLoader;
import com.veltaro.common.Movement;
import com.veltaro.db.DBManager;
import com.veltaro.util.CommonUtil;
import com.veltaro.util.TextJustification;

public class MovementInstructionActivity extends Activity
{
	private DBManager dbManager;
	/**
	 * Kept as a field so the click handlers and the score launch use the movement read in
	 * onCreate.
	 */
	private Movement movement;
	
	private MovementTabActivity movementTabActivity;
	private ImageButton btMovementInstructionBack, btMovementInstructionFavorite, btInstructionCall, btInstructionStart, btInstructionFavorite;
	private TextView txtMovementInstructionDescript;
	private ImageView imgMovementInstructionVideo;
	private int screenWidth;
	private boolean isFavorite = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movement_instruction);
		
		movementTabActivity = (MovementTabActivity) this.getParent();
		dbManager = new DBManager(this);
		
        DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		movement = movementTabActivity.movement;
		Movement tmpGame = dbManager.findGame(movement.ID);

		// Review Button
		ImageButton btReview = (ImageButton)findViewById(R.id.btReview);
		btReview.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				CommonUtil.sendReviewUrl(MovementInstructionActivity.this);
			}
		});
		
		// Video
		imgMovementInstructionVideo = (ImageView)findViewById(R.id.imgMovementInstructionVideo);
		imgMovementInstructionVideo.setScaleType(ImageView.ScaleType.FIT_XY);
		imgMovementInstructionVideo.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				// Nothing happens when no video id is set.
				if(movement.videolink!=null && movement.videolink.length()>0){
					// The video id is appended to a YouTube watch address and opened by whichever
					// app handles that view intent.
					String stringURL = "http://www.youtube.com/watch?v=" + movement.videolink;
					Uri uri = Uri.parse(stringURL);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}
		});
		
		// Without a thumbnail name, the image view keeps whatever the layout gives it.
		if(movement.videopicturelink!=null && !movement.videopicturelink.equals("")){
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			imageLoader.DisplayImage(HegRestClient.BASE_URL + "upload/video/" +movement.videopicturelink, imgMovementInstructionVideo);
		}
		
		txtMovementInstructionDescript = (TextView)findViewById(R.id.txtMovementInstructionDescript);
		txtMovementInstructionDescript.setMovementMethod(ScrollingMovementMethod.getInstance());
		int textWidth = screenWidth * 620 / 640;
		
		// Unlike the detail screen, the justified text is computed as a string here so that a span
		// can be added before it is shown.
		String instruction = TextJustification.justify(movement.instruction, txtMovementInstructionDescript.getPaint(), textWidth);

		// Text before the first colon is shown in bold
		int pos = instruction.indexOf(":");
		if(pos>=0){
			Spannable word = new SpannableString(instruction);
			// For example, "Doel: spring" gives pos 4, so characters 0 to 3 ("Doel") are bold;
			// text without a colon is set plainly below.
			word.setSpan(new StyleSpan(Typeface.BOLD), 0, pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtMovementInstructionDescript.setText(word);
		}
		else txtMovementInstructionDescript.setText(instruction);
		
		// Back Button
		btMovementInstructionBack = (ImageButton)findViewById(R.id.btMovementInstructionBack);
		btMovementInstructionBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back from here goes to the detail tab, not to the main tab.
				movementTabActivity.jumpTabDetail();
			}
		});
		
		btMovementInstructionFavorite = (ImageButton) findViewById(R.id.btMovementInstructionFavorite);
		if(tmpGame!=null) {
			btMovementInstructionFavorite.setBackgroundResource(R.drawable.star_yellow);
			isFavorite = true;
		}
		else isFavorite = false;

		btMovementInstructionFavorite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickFavorite();
			}
		});
		
		// A second favorite button with the same action; after a save only the first button's star
		// changes.
		btInstructionFavorite = (ImageButton) findViewById(R.id.btInstructionFavorite);
		btInstructionFavorite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickFavorite();
			}
		});
		
		// Call Button
		btInstructionCall = (ImageButton) findViewById(R.id.btInstructionCall);
		btInstructionCall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:0123-456789");
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);
			}
		});
		
		// Calling is offered only when the instructor field is exactly "*". Otherwise the button
		// is disabled and dimmed to alpha 100 of 255.
		if(movement.instructor!=null && movement.instructor.equals("*")) {
			btInstructionCall.getBackground().setAlpha(255);
		}
		else {
			btInstructionCall.setEnabled(false);
			btInstructionCall.getBackground().setAlpha(100);
		}
		
		btInstructionStart = (ImageButton) findViewById(R.id.btInstructionStart);
		// With both score rules empty there is nothing to score, so the start button is disabled
		// and dimmed.
		if(movement.scorerulea.equals("") && movement.scoreruleb.equals("")) {
			btInstructionStart.setEnabled(false);
			btInstructionStart.getBackground().setAlpha(100);
		} else btInstructionStart.getBackground().setAlpha(255);
		
		btInstructionStart.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Repeats the rule check so a click cannot start scoring without a rule.
				if(!movement.scorerulea.equals("") || !movement.scoreruleb.equals("")){
					Intent intent = new Intent(MovementInstructionActivity.this, MovementScoreActivity.class);
					Bundle mBundle = new Bundle();
					// The movement travels as a Serializable extra under the key "movement".
					mBundle.putSerializable("movement", movement);
					intent.putExtras(mBundle);
					// Uses request code 0, which onActivityResult does not check.
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	/**
	 * Unlike the detail screen, this also saves when a stored game has an empty or "0" score; only
	 * a stored game with a real score blocks the save. For example, score "0" gives isInsert true,
	 * while score "12" gives false.
	 */
	private void clickFavorite(){
		Movement movement = movementTabActivity.movement;
		Movement tbGame = dbManager.findGame(movement.ID);
		boolean isInsert = (tbGame != null && tbGame.score!=null && tbGame.score.length()>0 && !tbGame.score.equals("0")) ? false : true;

		if(isInsert && dbManager.saveGame(movement)){
			new AlertDialog.Builder(MovementInstructionActivity.this).setTitle("")
					.setMessage("Obstacle is toegevoegd aan Game!")
					.setPositiveButton("Sluiten", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The star changes only once the dialog is closed.
							btMovementInstructionFavorite.setBackgroundResource(R.drawable.star_yellow);
							movementTabActivity.jumpMainTabActivityList();
						}
					}).show();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply without data leaves the tabs unchanged.
		if(data!=null){
			String back = data.getStringExtra("back");
			// "backActivityList" switches to the activity list and "backGameList" to the game
			// list; any other value is ignored.
			if(back!=null && back.equals("backActivityList")) movementTabActivity.jumpMainTabActivityList();
			if(back!=null && back.equals("backGameList")) movementTabActivity.jumpMainTabGameList();
		}
	}

	

	@Override protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		dbManager.closeDB();
	}
}
