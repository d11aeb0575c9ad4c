package com.cyvotia.app346687.activity;

/**
 * Provide buffering feedback to the user before the
 * video starts playing.
 * 
 *
 */
final class BufferingProgressRunnable implements Runnable {
	
	/**
	 * The Video Progress Poller that created this object.
	 */
	private VideoProgressPoller task;
	
	/**
	 * The amount downloaded thus far.
	 */
	private float progress;
	
	/**
	 * Used to report progress to the user.
	 * @param task the task to inform about positioning.
	 * @param progress the percentage of the file that has been buffered
	 */
	BufferingProgressRunnable(VideoProgressPoller task,float progress) {
		this.task=task;
		this.progress=progress;
	}

	/**
	 * Report the status of buffering for the user.
	 */
	@Override
	public final void run() {
		// This touches the dialog, so it must run on the UI thread. The formatted percentage gets
		// "%" appended, not rescaled.
		task.holder.progressDialog.setMessage("Buffering... "+task.holder.videoActivity.numberFormat.format(progress) + "%");
	}
}
