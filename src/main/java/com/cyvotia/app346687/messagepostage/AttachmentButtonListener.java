/*
 * Opens the attachment type choice dialog of the owning MessagePostageActivity whenever the
 * attachment button is clicked.
 */
package com.cyvotia.app346687.messagepostage;

import android.view.View;

final class AttachmentButtonListener implements View.OnClickListener
{
	private MessagePostageActivity activity;
	
	AttachmentButtonListener( MessagePostageActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick( View v )
	{
		activity.showDialog( MessagePostageActivity.DIALOG_CHOOSE_ATTACHMENT_TYPE );
	}
}
