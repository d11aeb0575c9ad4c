/*
 * Receives MessageSubmitTask's outcome on the UI thread and swaps the progress dialog for a
 * success or error dialog.
 */
package com.cyvotia.app346687.messagepostage;

import android.view.View;

import com.cyvotia.app346687.Listener;

final class SubmitResultCallback implements Listener
{
	private SubmitClickListener owner;
	
	SubmitResultCallback( SubmitClickListener owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void onEvent()
	{
		owner.activity.removeDialog( MessagePostageActivity.DIALOG_PROGRESS );
		owner.activity.showDialog( MessagePostageActivity.DIALOG_SUCCESS );
		
		// After a success the form is reset: the text is emptied, the attachment dropped and the
		// indicator hidden.
		owner.activity.messageEditor.setText( "" );
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility( View.GONE);
	}
	
	@Override
	public final void onEventId( int reason )
	{
		// Set before showDialog, because onCreateDialog reads errorCode to pick the message.
		owner.activity.errorCode = reason;
		owner.activity.removeDialog( MessagePostageActivity.DIALOG_PROGRESS );
		// Removed so that showDialog builds it again with this errorCode's text.
		owner.activity.removeDialog( MessagePostageActivity.DIALOG_ERROR );
		owner.activity.showDialog( MessagePostageActivity.DIALOG_ERROR );
	}
}
