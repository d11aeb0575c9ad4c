package com.cyvotia.app346687.activity;

import android.view.View;

final class ResetViewsRunnable implements Runnable {

	private AudioPlaybackListener holder;
	
	ResetViewsRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.GONE);
		holder.pauseIcon.setVisibility(View.VISIBLE);
	}
}
