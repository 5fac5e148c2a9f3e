/*
 * Shows the To Do tab, which fetches the obstacle list from the service once in onCreate, sorts it
 * with GameSortComparator and gives it to a LazyMovementAdapter. Tapping a row asks the parent tab
 * activity to open that obstacle's detail page. The activity must run inside MainTabActivity,
 * because its parent is cast to that type.
 */
package com.prilarex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltaro.common.GameSortComparator;
import com.veltaro.common.HegRestClient;
import com.veltaro.common.LazyMovementAdapter;
import com.veltaro.common.Movement;
import com.veltaro.util.CommonUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;
import org.json.JSONArray;

public class ActivityActivity extends Activity {
	private ListView list;
	private MainTabActivity mainTabActivity;
	private int rowHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		mainTabActivity = (MainTabActivity) this.getParent();
		// Row height is 90 scaled by CommonUtil.getRate, so a rate of 2 gives (int)(2 * 90) =
		// 180-pixel rows.
		rowHeight = (int) (CommonUtil.getRate(this) * 90);

		list = (ListView) findViewById(R.id.lvActivityList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Movement movement = (Movement) parent.getAdapter().getItem(position);
				mainTabActivity.callMovementDetailPage(movement);
			}
		});

		String url = "service/system/activityservice.ashx?action=findList&search=";
		HegRestClient.get(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				ArrayList<Movement> movementList = HegRestClient.getMovement(response);
				// The adapter is set only here, so the list stays empty until a request succeeds.
				Collections.sort(movementList, new GameSortComparator());
				list.setAdapter(new LazyMovementAdapter(ActivityActivity.this, movementList, rowHeight));
			}
		});
	}

	/**
	 * The method does not call super, so the back key does nothing on this tab.
	 */
	@Override
	public void onBackPressed() {
	}
}
