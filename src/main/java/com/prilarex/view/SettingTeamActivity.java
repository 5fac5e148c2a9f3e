/*
 * Edits a list of team names passed in as a comma-separated "team" extra and returns the result as
 * a "teams" extra. Names are trimmed into teamlist, which is handed to a LazyTeamAdapter whose
 * rows are sized from the screen rate. Rows are added with the add button or by tapping the
 * position just past the names, and removed from a context menu. Only the on-screen back button
 * returns data, since the hardware back key is swallowed.
 */
package com.prilarex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaro.common.LazyTeamAdapter;
import com.veltaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingTeamActivity extends Activity {

	private LazyTeamAdapter adapter;
	private ListView list;
	private List<String> teamlist;
	private Handler myHandler = new Handler();
    private int rowHeight ;
	private ImageButton btSettingTeamBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_team);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		 // Scales a 35-unit row by the device rate and truncates: a rate of 1.5 gives 52.
		 rowHeight = (int) (CommonUtil.getRate(this) * 35f);

		Intent intent = getIntent();
		teamlist = new ArrayList<String>();
		String team = intent.getStringExtra("team");
		// A null or blank extra leaves the list empty; empty pieces, as in "A,,B", are kept as
		// empty names.
		if (team != null && team.trim().length() > 0) {
			String[] arrTeam = team.split(",");
			for (int i = 0; i < arrTeam.length; i++) {
				teamlist.add(arrTeam[i].trim());
			}
		}

		btSettingTeamBack = (ImageButton) findViewById(R.id.btSettingTeamBack);
		btSettingTeamBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Reads names from the adapter rather than from teamlist and joins them with
				// commas: [A, B] becomes "A,B," and the last comma is cut to give "A,B"; no rows
				// give an empty string.
				String teams = "";
				List<String> dtList = ((LazyTeamAdapter) list.getAdapter())
						.getData();
				for (int i = 0; i < dtList.size(); i++) {
					teams = teams + dtList.get(i) + ",";
				}
				if (teams.length() > 0) {
					teams = teams.substring(0, teams.length() - 1);
				}
				Intent aintent = new Intent(SettingTeamActivity.this,
						SettingActivity.class);
				aintent.putExtra("teams", teams);
				setResult(RESULT_OK, aintent);
				finish();

			}
		});

		TextView btSettingTeamAdd = (TextView) findViewById(R.id.btSettingTeamAdd);
		btSettingTeamAdd.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Adds a blank row to fill in, refreshes the adapter and scrolls toward the end.
				teamlist.add("");
				adapter.notifyDataSetChanged();
				list.invalidate();
				list.setSelection(list.getBottom());
			}
		});

		list = (ListView) findViewById(R.id.lvTeamList);
		list.setItemsCanFocus(true);
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.print("position=" + position);
				// Only a tap at position teamlist.size(), one past the last name, adds a row; taps
				// on names do nothing here.
				if (position == teamlist.size()) {
					teamlist.add("");
					adapter.notifyDataSetChanged();
					list.invalidate();
					list.setSelection(list.getBottom());
				}
			}
		});
		list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Menu");
				// Item id 0 deletes and id 1 cancels; onContextItemSelected tells them apart by
				// these ids.
				menu.add(0, 0, 0, "Delete");
				menu.add(0, 1, 0, "Cancel");

			}
		});

		adapter = new LazyTeamAdapter(this, teamlist,rowHeight);
		list.setAdapter(adapter);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Cancel changes nothing; delete removes the long-pressed row unless it sits at
		// teamlist.size(), which holds no name.
		if (item.getItemId() == 1) {
			return super.onContextItemSelected(item);
		} else {
			int selectedPosition = ((AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo()).position;
			if (selectedPosition == teamlist.size())
				return super.onContextItemSelected(item);
			teamlist.remove(selectedPosition);
			adapter.notifyDataSetChanged();
			list.invalidate();
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Keeps the activity from closing without a result, so edits leave only through
	 * btSettingTeamBack.
	 */
	@Override
	public void onBackPressed() {
		// the hardware back key is ignored; teams are returned via btSettingTeamBack
	}

}
