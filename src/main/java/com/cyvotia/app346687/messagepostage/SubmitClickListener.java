/*
 * Starts a submission on click: it shows the progress dialog, builds a MessageSubmitTask from the
 * activity's url, editor text and attachment, and runs it with a SubmitResultCallback that closes
 * the progress dialog and reports the outcome.
 */
package com.cyvotia.app346687.messagepostage;

import android.view.View;

import com.cyvotia.app346687.Listener;
import com.cyvotia.app346687.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener
{
	/**
	 * Package-private so that SubmitResultCallback reaches the activity through it.
	 */
	final MessagePostageActivity activity;
	
	SubmitClickListener( MessagePostageActivity activity )
  {
		this.activity = activity;
  }

	@Override
  public final void onClick( View v )
  {	
		Listener callback = new SubmitResultCallback( this );
		
		activity.showDialog( MessagePostageActivity.DIALOG_PROGRESS );
		
		String messageText = activity.messageEditor.getText().toString();
		MessageSubmitTask submitTask = new MessageSubmitTask( activity.url, messageText, activity.attachmentFile, callback );
		
		if ( activity.allowUntrustedSsl )
		{
			submitTask.setHttpClient( NetworkUtils.createHttpClient() );
		}
		
		submitTask.execute( new Void[0] );
  }
}
