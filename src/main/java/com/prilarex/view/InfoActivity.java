/*
 * Builds the info tab: a logo fetched from the server and a set of image buttons, each wired in
 * onCreate to one action. Most buttons hand a fixed URI to another app through an ACTION_VIEW,
 * ACTION_CALL or ACTION_SENDTO intent. Three buttons show a bundled image in a scrollable dialog,
 * and one opens SettingActivity. The activity runs as a tab of MainTabActivity and keeps a
 * reference to it, so onActivityResult can switch the host to the game tab. Back presses are
 * swallowed.
 */
package com.prilarex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.veltaro.common.HegRestClient;
import com.veltaro.common.ImageLoader;
import com.veltaro.util.CommonUtil;

public class InfoActivity extends Activity{

	/**
	 * Same object as InfoActivity.this; the dialog listeners use it as their Context.
	 */
	private Activity self;
	/**
	 * Host tab activity, set from getParent() in onCreate. It is null when this activity has no
	 * parent, and the cast throws ClassCastException if the parent is another Activity type.
	 */
	private MainTabActivity mainTabActivity;
	private ImageButton btInfoHuisregels;
	private ImageButton btInfoSpeluitleg;
	private ImageButton btInfoDisclaimer;
	private ImageButton btInfoAddress;
	private ImageButton btInfoPhone;
	private ImageButton btInfomail;
	private ImageButton btInfoFacebook;
	private ImageButton btInfoLinkin;
	private ImageButton btInfoTwitter;
	private ImageButton btInfoGoogle;
	private ImageButton btInfoSetting;
	private ImageButton btInfoTripadvisor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		self = this;
		mainTabActivity = (MainTabActivity)getParent();
		
		// Load the logo from the server
		ImageView imgInfoLogo = (ImageView)findViewById(R.id.imgInfoLogo);
		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		// The image URL is HegRestClient.BASE_URL with the relative path appended directly, so the
		// path joins correctly only if BASE_URL ends with a slash.
		imageLoader.DisplayImage(HegRestClient.BASE_URL + "upload/logo/logo.png", imgInfoLogo);

		ImageButton btReview = (ImageButton)findViewById(R.id.btReview);
		btReview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The review button delegates to CommonUtil.sendReviewUrl, which opens a fixed
				// share URL with ACTION_VIEW.
				CommonUtil.sendReviewUrl(InfoActivity.this);
			}
		});

		// Settings Button
		btInfoSetting = (ImageButton) findViewById(R.id.btInfoSetting);
		btInfoSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(InfoActivity.this, SettingActivity.class);
				// This is a plain startActivity, so SettingActivity delivers no result to
				// onActivityResult here.
				startActivity(intent);
			}
		});

		// Map Button
		btInfoAddress = (ImageButton) findViewById(R.id.btInfoAddress);
		btInfoAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Google Maps URL
				String stringURL = "https://maps.google.com/maps?q=Example+Event+Company,+Samplestraat,+Sampletown,Nederland&hl=nl&ll=52.000000,5.000000&spn=0.009527,0.022724&sll=52.000000,5.000000&sspn=0.009527,0.022724&oq=example+event+company&t=m&z=16";
				Uri uri = Uri.parse(stringURL);
				// The map query and coordinates are fixed in the URL; ACTION_VIEW lets any app
				// that handles the https link open it.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(it);
			}
		});

		// Phone Button
		btInfoPhone = (ImageButton) findViewById(R.id.btInfoPhone);
		btInfoPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String stringURL = "tel:0123-456789";
				Uri uri = Uri.parse(stringURL);
				// ACTION_CALL places the call directly instead of only opening the dialer with the
				// number filled in.
				Intent it = new Intent(Intent.ACTION_CALL, uri);

				startActivity(it);
			}
		});

		// Mail Button
		btInfomail = (ImageButton) findViewById(R.id.btInfomail);
		btInfomail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String stringURL = "mailto:info@funpark.example";
				Uri uri = Uri.parse(stringURL);
				// ACTION_SENDTO with a mailto URI narrows the choice to apps that handle mail
				// addresses.
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);

				InfoActivity.this.startActivity(it);
			}
		});

		// Faceboook Button
		btInfoFacebook = (ImageButton) findViewById(R.id.btInfoFacebook);
		btInfoFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Facebook URL -> Facebook Page
				Uri uri = Uri.parse("https://www.facebook.com/funparkpage");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(it);
			}
		});

		// LinkedIn Button
		btInfoLinkin = (ImageButton) findViewById(R.id.btInfoLinkin);
		btInfoLinkin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// LinkedIn URL -> LinkedIn Page
				Uri uri = Uri.parse("https://www.linkedin.com/company/funpark-company");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(it);
			}
		});

		// Twitter Button
		btInfoTwitter = (ImageButton) findViewById(R.id.btInfoTwitter);
		btInfoTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Twitter URL -> Twitter Page
				Uri uri = Uri.parse("https://twitter.com/funparkpage");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(it);
			}
		});

		// Google Button
		btInfoGoogle = (ImageButton) findViewById(R.id.btInfoGoogle);
		btInfoGoogle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Google URL -> Google Page
				Uri uri = Uri.parse("https://plus.google.com/+FunParkSampletown/about");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(it);
			}
		});

		// Disclaimer Button
		btInfoDisclaimer = (ImageButton) findViewById(R.id.btInfoDisclaimer);
		btInfoDisclaimer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawable is set as the ImageView background and wrapped in a ScrollView, so
				// an image taller than the dialog can be scrolled.
				ScrollView sv = new ScrollView(self);
				ImageView img = new ImageView(self);
				img.setBackgroundResource(R.drawable.info_disclaimer);

				sv.addView(img);

				// A null listener on the positive button means tapping it only dismisses the
				// dialog; the empty title leaves the title text blank.
				new AlertDialog.Builder(self).setTitle("").setView(sv).setPositiveButton("Sluiten", null).show();

			}
		});

		// Huisregels Button
		btInfoHuisregels = (ImageButton) findViewById(R.id.btInfoHuisregels);
		btInfoHuisregels.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ScrollView sv = new ScrollView(self);
				ImageView img = new ImageView(self);
				img.setBackgroundResource(R.drawable.info_huisregels);

				sv.addView(img);

				new AlertDialog.Builder(self).setTitle("").setView(sv).setPositiveButton("Sluiten", null).show();
			}
		});

		// Spel Uitleg Button
		btInfoSpeluitleg = (ImageButton) findViewById(R.id.btInfoSpeluitleg);
		btInfoSpeluitleg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener uses InfoActivity.this where the other two image dialogs use self;
				// both refer to the same object.
				ScrollView sv = new ScrollView(InfoActivity.this);
				ImageView img = new ImageView(InfoActivity.this);
				img.setBackgroundResource(R.drawable.info_spelu);

				sv.addView(img);
				new AlertDialog.Builder(InfoActivity.this).setTitle("").setView(sv).setPositiveButton("Sluiten", null).show();
			}
		});

		// Trip Advisor Button
		btInfoTripadvisor = (ImageButton) findViewById(R.id.btInfoTripadvisor);
		btInfoTripadvisor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a review-writing page for the listing in whatever app handles the link.
				Uri uri = Uri.parse("https://www.tripadvisor.nl/UserReviewEdit-g0000000-d0000000-FunPark-Sampletown.html");

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}
		});
	}
	

	/**
	 * Handles results from screens started for result. A non-null data Intent whose "back" extra
	 * equals "backGameList" makes the host switch to the game tab; null data or any other value
	 * leaves the tab as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if (data != null){
			String back = data.getStringExtra("back");
			// The null check must come first because getStringExtra returns null when the extra is
			// absent.
			if (back != null && back.equals("backGameList")){
				mainTabActivity.jumpTabGame();
			}
		}
	}

	/**
	 * Empty override: Back does nothing on this tab, so the user leaves it only through the tab
	 * bar or the buttons above.
	 */
	@Override
	public void onBackPressed(){
		return;
	}

}
