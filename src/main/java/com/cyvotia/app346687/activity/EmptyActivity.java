/*
 * Bare activity that only shows the fortestsonly layout in BaseActivity's title-less window.
 */
package com.cyvotia.app346687.activity;

import android.os.Bundle;

import com.cyvotia.app346687.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
