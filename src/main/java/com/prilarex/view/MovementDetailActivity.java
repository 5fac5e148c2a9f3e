/*
 * Shows one movement's details inside the movement tab and lets the user add it to the game list.
 * The movement is read from the parent tab activity's field. A lookup in the local database
 * decides whether the star starts out yellow. Buttons hand navigation back to the parent tab: back
 * to the main tab, on to the instruction tab, or to the activity list after a successful save. The
 * database helper opened on create is closed on destroy.
 */
package com.prilarex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

public class MovementDetailActivity extends Activity
{
	/**
	 * Opened in onCreate and closed in onDestroy; every lookup and save here goes through it.
	 */
	private DBManager dbManager;
	
	private MovementTabActivity movementTabActivity;
	private ImageButton btMovementDetailBack, btMovementDetailFavorite, btInstruction;
	private TextView txtMovementDetailTitle, txtMovementDetailDescript;
	private TextView lblLevel, lblTime, lblLocation;
	private ImageView imgMovementDetailPicture;
	private int screenWidth;
	private boolean isFavorite = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movement_detail);
		
		movementTabActivity = (MovementTabActivity) this.getParent();
		dbManager = new DBManager(this);
		
        DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		
		Movement movement = movementTabActivity.movement;
		// A non-null result means the movement is already stored as a game, which marks it as a
		// favorite below.
		Movement tmpGame = dbManager.findGame(movement.ID);
		
		txtMovementDetailTitle = (TextView)findViewById(R.id.txtMovementDetailTitle);
		txtMovementDetailTitle.setText(movement.number + ". " + movement.title);
		
		imgMovementDetailPicture = (ImageView)findViewById(R.id.imgMovementDetailPicture);
		imgMovementDetailPicture.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		// The picture file name is appended to the server's activity upload folder.
		imageLoader.DisplayImage(HegRestClient.BASE_URL + "upload/activity/" + movement.picturelink, imgMovementDetailPicture);
		
		txtMovementDetailDescript = (TextView)findViewById(R.id.txtMovementDetailDescript);
		txtMovementDetailDescript.setText(movement.description);
		// Scales a 640-pixel design with 620 pixels of text to the real screen. For example, a
		// 720-pixel screen gives 720 * 620 / 640 = 697 with integer division.
		int textWidth = screenWidth * 620 / 640;
		TextJustification.justify(txtMovementDetailDescript, textWidth);
		
		txtMovementDetailDescript.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		lblLevel = (TextView)findViewById(R.id.lblLevel);
		lblLevel.setText(movement.level);
		
		lblTime = (TextView)findViewById(R.id.lblTime);
		if(!movement.scorerulea.equals("")) lblTime.setText(movement.scorerulea);
		// When both rules are set the second wins. For example, rule a "10 reps" and rule b "5"
		// show "5 min.".
		if(!movement.scoreruleb.equals("")) lblTime.setText(movement.scoreruleb + " min.");
		
		lblLocation = (TextView)findViewById(R.id.lblLocation);
		// Puts a space after each comma, so "red,blue" becomes "red, blue".
		String colorText = movement.colors.replaceAll(",", ", ");
		lblLocation.setText(colorText);
		
		// Review Button
		ImageButton btReview = (ImageButton)findViewById(R.id.btReview);
		btReview.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				CommonUtil.sendReviewUrl(MovementDetailActivity.this);
			}
		});
		
		// Back Button
		btMovementDetailBack = (ImageButton)findViewById(R.id.btMovementDetailBack);
		btMovementDetailBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				movementTabActivity.backMainTab();
			}
		});
		
		// Favorite Button
		btMovementDetailFavorite = (ImageButton)findViewById(R.id.btMovementDetailFavorite);
		if(tmpGame!=null) {
			btMovementDetailFavorite.setBackgroundResource(R.drawable.star_yellow);
			isFavorite = true;
		}
		else isFavorite = false;
		
		btMovementDetailFavorite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Movement movement = movementTabActivity.movement;
				// Looks the movement up again at click time, because the stored state may have
				// changed since create.
				Movement tbGame = dbManager.findGame(movement.ID);
				// isInsert is false only for a stored game whose score is neither empty nor "0".
				boolean isInsert = (tbGame != null && tbGame.score!=null && tbGame.score.length()>0 && !tbGame.score.equals("0")) ? false : true;

				// Saves only when the movement is not stored yet; an existing entry or a failed
				// save leaves the click without visible effect.
				if(isInsert && tbGame==null && dbManager.saveGame(movement)){
					new AlertDialog.Builder(MovementDetailActivity.this).setTitle("")
							.setMessage("Obstacle is toegevoegd aan Game!")
							.setPositiveButton("Sluiten", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The star change and the jump to the list both wait until the
									// dialog is closed.
									btMovementDetailFavorite.setBackgroundResource(R.drawable.star_yellow);
									movementTabActivity.jumpMainTabActivityList();
								}
							}).show();
				}
			}
		});

		// Instruction Button
		btInstruction = (ImageButton)findViewById(R.id.btInstruction);
		btInstruction.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				movementTabActivity.jumpTabInstruction();
			}
		});
	}
	

	@Override protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		dbManager.closeDB();
	}
}
