/*
 * Animation listener that makes a view GONE when its animation ends. GONE is used rather than
 * INVISIBLE so the view also gives up its layout space; start and repeat events are ignored.
 */
package com.cyvotia.app346687.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the action of hiding a view on the end of an animation.
 * 
 */
final class ViewHideAnimationListener implements Animation.AnimationListener {

	/**
	 * The view to hide when the animation ends.
	 */
	private View view;

	/**
	 * Create an animation listener to hide the given view
	 * when the animation ends.
	 * 
	 * @param view the view to make gone when the animation ends.
	 */
	ViewHideAnimationListener(BaseActivity activity, View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {}

	@Override
	public final void onAnimationStart(Animation anim) {}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// The view stays visible for the whole animation and is hidden once it is over.
		view.setVisibility(View.GONE);
	}
}
