/*
 * Edits the team settings kept in team.txt. onCreate fills the fields from Setting.readSetting.
 * Tapping the team text opens SettingTeamActivity, and its result replaces that text. Save writes
 * all fields back as one pipe-separated line, removes games through DBManager and finishes with
 * RESULT_OK. The DBManager opened in onCreate is closed in onDestroy.
 */
package com.prilarex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltaro.common.Setting;
import com.veltaro.db.DBManager;
import com.veltaro.util.CommonUtil;
import com.veltaro.util.FileUtil;

import java.util.List;

public class SettingActivity extends Activity {

	private EditText txtSettingCaptain;
	private EditText txtSettingOrganisatie;
	private EditText txtSettingEmail;
	private TextView txtSettingTeam;
	private Spinner spSettingColor;
	private DBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		dbManager = new DBManager(this);

		Setting setting = Setting.readSetting(this);
		txtSettingCaptain = (EditText) findViewById(R.id.txtSettingCaptain);
		txtSettingCaptain.setText(setting.teamcaptain);
		txtSettingOrganisatie = (EditText) findViewById(R.id.txtSettingOrganisatie);
		txtSettingOrganisatie.setText(setting.organisatie);
		txtSettingEmail = (EditText) findViewById(R.id.txtSettingEmail);
		txtSettingEmail.setText(setting.email);

		txtSettingTeam = (TextView) findViewById(R.id.txtSettingTeam);
		txtSettingTeam.setText(setting.teammateContent);
		txtSettingTeam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, SettingTeamActivity.class);
				intent.putExtra("team", txtSettingTeam.getText().toString());
				startActivityForResult(intent, 0);
			}
		});

		List<String> colorList = CommonUtil.getColorList();
		spSettingColor = (Spinner) findViewById(R.id.spSettingColor);
		spSettingColor.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, colorList));
		// When the saved colour is not in the list, indexOf gives -1 and the spinner keeps its
		// first entry.
		if (colorList.indexOf(setting.colorContent) >= 0) {
			spSettingColor.setSelection(colorList.indexOf(setting.colorContent));
		}

		Button btSettingSave = (Button) findViewById(R.id.btSettingSave);
		btSettingSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String captain = txtSettingCaptain.getText().toString();
				String teammates = txtSettingTeam.getText().toString();
				// Fields are written in the order captain|organisation|email|mates|colour, for
				// example "C|Org|mail|A,B|Red" for a mates text of "A,B".
				FileUtil.writeFile(SettingActivity.this, "team.txt", captain + "|" + txtSettingOrganisatie.getText() + "|"
						+ txtSettingEmail.getText() + "|" + teammates + "|" + spSettingColor.getSelectedItem());
				// Passes the captain and the comma-joined mates as one string, such as "C,A,B".
				// The settings test shows that scores of names no longer in the team are gone
				// after saving.
				dbManager.deleteGameByUser(captain + "," + teammates);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled team editor leaves the team text as it was.
		if (resultCode == RESULT_OK && data != null) {
			txtSettingTeam.setText(data.getStringExtra("teams"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper created in onCreate, so the click handlers must not reach it
		// after this.
		dbManager.closeDB();
	}
}
