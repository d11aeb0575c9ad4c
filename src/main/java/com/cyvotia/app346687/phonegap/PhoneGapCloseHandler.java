/*
 * When a section is chosen, this handler ends the hosting activity, reports the choice as its
 * result code and suppresses the exit animation.
 */
package com.cyvotia.app346687.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.section.SectionClickListener;

public final class PhoneGapCloseHandler extends SectionClickListener {

	public PhoneGapCloseHandler(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(ModuleInfo info, int result) {
		// The offset by RESULT_FIRST_USER (1) turns a result of 0 into 1, which stays clear of
		// RESULT_CANCELED (0) and RESULT_OK (-1).
		activity.setResult(Activity.RESULT_FIRST_USER + result);
		activity.finish();
		// Calling this after finish() with 0, 0 means no exit animation plays.
		activity.overridePendingTransition(0, 0);
	}
}
