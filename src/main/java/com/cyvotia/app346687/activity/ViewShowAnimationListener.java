package com.cyvotia.app346687.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the action of displaying a view on the start of an animation.
 * 
 */
final class ViewShowAnimationListener implements Animation.AnimationListener {

	private VideoViewActivityNew videoActivity;
	/**
	 * The view to display when the animation starts.
	 */
	private View view;

	/**
	 * Create an animation listener to display the given view
	 * when the animation starts.
	 * 
	 * @param view the view to make visible when the animation starts.
	 */
	ViewShowAnimationListener(VideoViewActivityNew videoActivity,View view) {
		this.videoActivity=videoActivity;
		this.view = view;
	}

	/**
	 * Repeat and end do nothing, so the view stays visible once the animation is over.
	 */
	@Override
	public final void onAnimationRepeat(Animation anim) {}

	@Override
	public final void onAnimationStart(Animation anim) {
		// The view is shown at the start, so it is visible for the whole animation, not only once
		// it ends.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation anim) {}
}
