/*
 * Hosts the app's five main screens as tabs of a TabHost, each tab running its own activity, with
 * a RadioGroup bar driving the tab switches. onCreate must build the intents in prepareIntent
 * before setupIntent adds the tabs, because each tab spec takes its intent as content. Child
 * screens call the jumpTab methods to move between tabs. Movement pages are started for result
 * with request code 999, so their "return" extra picks the tab shown afterwards. A Facebook share
 * prompt is also offered through the SDK's ShareDialog.
 */
package com.prilarex.view;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.veltaro.common.Movement;

public class MainTabActivity extends TabActivity implements OnCheckedChangeListener{
	
	/**
	 * Tab tags. onCheckedChanged and the jumpTab methods select tabs by these strings, so each
	 * must match the tag registered in setupIntent.
	 */
	public static final String TAB_TAG_HOME = "tab_tag_home";
	public static final String TAB_TAG_ACTIVITY = "tab_tag_activity";
	public static final String TAB_TAG_GAME = "tab_tag_game";
	public static final String TAB_TAG_MAP = "tab_tag_map";
	public static final String TAB_TAG_INFO = "tab_tag_info";
	
	private RadioGroup mainTab;
	private TabHost mTabHost;
	private Intent mHomeIntent;
	private Intent mActivityIntent;
	private Intent mGameIntent;
	private Intent mMapIntent;
	private Intent mInfoIntent;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// Keeps the display awake while this activity and its tabs are in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The SDK is initialised first, so the ShareDialog created two lines later is built
		// against an initialised SDK.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		mainTab = (RadioGroup)findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		
		prepareIntent();
		setupIntent();
	}

	private void prepareIntent() {
		mHomeIntent = new Intent(this,HomeActivity.class);
		mActivityIntent = new Intent(this,ActivityActivity.class);
		mGameIntent = new Intent(this,GameActivity.class);
		mMapIntent = new Intent(this,MapCustomActivity.class);
		mInfoIntent = new Intent(this,InfoActivity.class);
	}

	/**
	 * Tabs are added in the order home, activity, game, map, info, matching radio_button0 to
	 * radio_button4 in onCheckedChanged.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, "home", mHomeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ACTIVITY, "To Do", mActivityIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_GAME, "game", mGameIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_MAP, "map", mMapIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_INFO, "info", mInfoIntent));
	}

	/**
	 * Wraps the tag, a text indicator and the activity intent into one TabSpec. mTabHost must
	 * already be set, as setupIntent does before its first call.
	 */
	private TabSpec buildTabSpec(String tag, String label, Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(label).setContent(content);
	}

	/**
	 * Maps each radio button id to its tab tag; any id not listed leaves the current tab
	 * unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(TAB_TAG_ACTIVITY);
			break;
		case R.id.radio_button2:
			mTabHost.setCurrentTabByTag(TAB_TAG_GAME);
			break;
		case R.id.radio_button3:
			mTabHost.setCurrentTabByTag(TAB_TAG_MAP);
			break;
		case R.id.radio_button4:
			mTabHost.setCurrentTabByTag(TAB_TAG_INFO);
			break;
		}
	}
	
	/**
	 * Checking the button fires onCheckedChanged, which selects the same tab. The explicit
	 * setCurrentTabByTag still switches the tab when the button was already checked and no change
	 * event fires.
	 */
	public void jumpTabHome(){
		this.mainTab.check(R.id.radio_button0);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
	}
	public void jumpTabMovement(){
		this.mainTab.check(R.id.radio_button1);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_ACTIVITY);
	}
	/**
	 * Here the tab is switched before the button is checked; the end state is the same as in the
	 * other jump methods.
	 */
	public void jumpTabGame(){
		this.mTabHost.setCurrentTabByTag(TAB_TAG_GAME);
		this.mainTab.check(R.id.radio_button2);
		
	}
	public void jumpTabMap(){
		this.mainTab.check(R.id.radio_button3);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_MAP);
	}
	public void jumpTabInfo(){
		this.mainTab.check(R.id.radio_button4);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_INFO);
	}

	/**
	 * Opens MovementTabActivity for the given movement with defaultTab 1. Request code 999 routes
	 * its result to onActivityResult.
	 */
	public void callMovementDetailPage(Movement movement){
		Intent intent = new Intent(this, MovementTabActivity.class);
		intent.putExtra("movement",movement);
		intent.putExtra("defaultTab",1);
		startActivityForResult(intent, 999);
	}
	
	/**
	 * Same as callMovementDetailPage, but with defaultTab 2.
	 */
	public void callMovementInstructionPage(Movement movement){
		Intent intent = new Intent(this, MovementTabActivity.class);
		intent.putExtra("movement",movement);
		intent.putExtra("defaultTab",2);
		startActivityForResult(intent, 999);
	}
	/**
	 * Only results for request 999 are handled. A "return" value of 0, 1 or 2 jumps to the home,
	 * activity or game tab. A missing extra yields -1, and it leaves the tab unchanged, as does
	 * any other value. For example, return=2 calls jumpTabGame.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("call onActivityResult()");
		super.onActivityResult(requestCode,resultCode,data);
		if (requestCode == 999){
			if (data != null){
				int backTab = data.getIntExtra("return", -1);
				if (backTab == 0){
					jumpTabHome();
				}
				if (backTab == 1){
					jumpTabMovement();
				}
				if (backTab == 2){
					jumpTabGame();
				}
			}
		}
	}

	
	/**
	 * Asks whether to share on Facebook. "Ja" shares a link built from fname and "Nee" does not;
	 * both buttons then return to the home tab.
	 */
	public void displayFacebook(String fname) {
		// Copied to a final local so the anonymous listener can read it.
		final String filename = fname;
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("")
				.setMessage("Deel je prestatie op Facebook!")
				.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The share is skipped without notice when the dialog cannot show link
						// content, but the jump to home below still happens.
						if (ShareDialog.canShow(ShareLinkContent.class)) {
							// The content URL and the image URL are the same server path with
							// fname appended as its last segment.
							ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle("WipeOut").setContentDescription("WipeOut! I did it! Dit is de winnaar!").setContentUrl(Uri.parse("http://203.0.113.10:9003/upload/pdf/"+filename)).setImageUrl(Uri.parse("http://203.0.113.10:9003/upload/pdf/"+filename)).build();

							shareDialog.show(linkContent);
						}
						jumpTabHome();
					}
				})
				.setNegativeButton("Nee", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						jumpTabHome();
					}

				}).show();
		
	}
	
	

}
