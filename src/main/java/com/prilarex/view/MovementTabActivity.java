/*
 * Hosts a five-tab screen for one movement, with a RadioGroup serving as the tab bar. onCreate
 * builds one intent per tab and registers every tab. It then reads defaultTab and movement from
 * the launching intent and selects the instruction tab for 2, or the detail tab otherwise. Only
 * the detail and instruction buttons switch tabs; the others finish with a return code, open a
 * mail chooser or start a phone call.
 */
package com.prilarex.view;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.veltaro.common.Movement;

public class MovementTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private TabHost mTabHost;
	private RadioGroup mainTab;
	private Intent mFirstIntent;
	private Intent mDetailIntent;
	private Intent mInstructionIntent;
	private Intent mProtestIntent;
	private Intent mAlarmIntent;

	public static final String TAB_TAG_FIRST = "tab_tag_first";
	public static final String TAB_TAG_DETAIL = "tab_tag_detail";
	public static final String TAB_TAG_INSTRUCTION = "tab_tag_instruction";
	public static final String TAB_TAG_PROTEST = "tab_tag_protest";
	public static final String TAB_TAG_ALARM = "tab_tag_alarm";

	private int defaultTab;
	/**
	 * Public so other code can read the movement passed in; it is assigned after the tabs are
	 * added.
	 */
	public Movement movement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movement_tab);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mainTab = (RadioGroup) findViewById(R.id.movement_tab);
		mainTab.setOnCheckedChangeListener(this);

		prepareIntent();
		setupIntent();

		Intent intent = this.getIntent();
		// A missing extra gives 1, which selects the detail tab below.
		defaultTab = intent.getIntExtra("defaultTab", 1);
		movement = (Movement) intent.getSerializableExtra("movement");

		if (defaultTab == 2) {
			jumpTabInstruction();
		} else {
			jumpTabDetail();
		}
	}

	private void prepareIntent() {
		mFirstIntent = new Intent(this, MovementHomeActivity.class);
		mDetailIntent = new Intent(this, MovementDetailActivity.class);
		mInstructionIntent = new Intent(this, MovementInstructionActivity.class);
		mProtestIntent = new Intent(this, MovementProtestActivity.class);
		mAlarmIntent = new Intent(this, MovementAlarmActivity.class);

	}

	/**
	 * Tags are the keys setCurrentTabByTag looks up; the labels are only indicators, since tab
	 * changes come through the RadioGroup.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();

		this.mTabHost.addTab(buildTabSpec(TAB_TAG_FIRST, "first", mFirstIntent));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_DETAIL, "detail",
				mDetailIntent));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_INSTRUCTION, "instruction",
				mInstructionIntent));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_PROTEST, "protest",
				mProtestIntent));
		this.mTabHost.addTab(buildTabSpec(TAB_TAG_ALARM, "alarm", mAlarmIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, String label,
			Intent content) {
		return this.mTabHost.newTabSpec(tag).setIndicator(label)
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio_button0, 3 and 4 leave the visible tab unchanged: they finish, send mail or dial.
		switch (checkedId) {
		case R.id.radio_button0:
			jumpTabFirst();
			break;
		case R.id.radio_button1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_DETAIL);
			break;
		case R.id.radio_button2:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_INSTRUCTION);
			break;
		case R.id.radio_button3:
			jumpTabProtest();
			break;
		case R.id.radio_button4:
			jumpTabAlarm();
			break;
		}
	}

	/**
	 * Reuses the launching intent as the result, so the caller gets return=0, while the list and
	 * game-list variants below send 1 and 2.
	 */
	public void jumpTabFirst() {
		Intent intentResult = getIntent();
		intentResult.putExtra("return", 0);
		setResult(RESULT_OK, intentResult);
		finish();
	}

	public void jumpMainTabActivityList() {
		Intent intentResult = getIntent();
		intentResult.putExtra("return", 1);
		setResult(RESULT_OK, intentResult);
		finish();
	}

	public void jumpMainTabGameList() {
		Intent intentResult = getIntent();
		intentResult.putExtra("return", 2);
		setResult(RESULT_OK, intentResult);
		finish();
	}

	public void jumpTabDetail() {
		// Checking the button also runs onCheckedChanged, which keeps the bar and the visible tab
		// in step.
		this.mainTab.check(R.id.radio_button1);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_DETAIL);
	}

	public void jumpTabInstruction() {
		this.mainTab.check(R.id.radio_button2);
		this.mTabHost.setCurrentTabByTag(TAB_TAG_INSTRUCTION);
	}

	public void jumpTabProtest() {
		// Opens a chooser for a plain-text mail with a fixed recipient, subject and body, so the
		// user picks the mail app and can attach photos.
		Intent it = new Intent(Intent.ACTION_SEND);
		String[] tos = { "protest@scores.example" };
		it.putExtra(Intent.EXTRA_EMAIL, tos);
		it.putExtra(Intent.EXTRA_SUBJECT, "PROTEST!");
		it.putExtra(Intent.EXTRA_TEXT,
				"Wij maken protest op grond van de volgende geconstateerde feiten en eventueel bijgevoegd fotomateriaal:");
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "Sending mail..."));
	}

	public void jumpTabAlarm() {
		// ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
		// permission.
		Uri uri = Uri.parse("tel:0000-000000");
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}

	public void backMainTab() {
		finish();

	}

}
