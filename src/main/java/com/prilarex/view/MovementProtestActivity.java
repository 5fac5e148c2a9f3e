/*
 * Shows the movement protest layout and adds no behavior of its own.
 */
package com.prilarex.view;

import android.app.Activity;
import android.os.Bundle;

public class MovementProtestActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movement_protest);
	}
}
