package com.veltaro.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.prilarex.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TeamAdapter: a row with an editable name per team mate, and one more row to add a name
 */
public class LazyTeamAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> data;
	private int rowHeight;

	/**
	 * Constructor
	 * @param a Activity instance
	 * @param d names
	 * @param rh row height
	 */
	public LazyTeamAdapter(Activity a, List<String> d, int rh) {
		activity = a;
		data = d;
		rowHeight = rh;
	}

	public int getCount() {
		// One row past the names is the add row; getItem returns null for it.
		return data.size() + 1;
	}

	public Object getItem(int position) {
		return position < data.size() ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view per call, so every watcher is bound to its own position.
		EditText vi = (EditText) LayoutInflater.from(activity).inflate(R.layout.activity_team_row, parent, false);
		vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
		if (position == data.size()) {
			// the row that adds a name: its click goes to the list
			vi.setEnabled(false);
			vi.setClickable(false);
			vi.setFocusable(false);
			return vi;
		}
		vi.setText(data.get(position));
		vi.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Guarded because a row's view may outlive a removal that shortened data.
				if (position < data.size()) data.set(position, s.toString());
			}
		});
		return vi;
	}

	/**
	 * @return the names as typed, blank ones left out
	 */
	public List<String> getData() {
		List<String> names = new ArrayList<String>();
		for (String name : data) {
			// Blank names are dropped here but stay in data, so getCount still includes them.
			if (name.trim().length() > 0) names.add(name);
		}
		return names;
	}
}
