package com.cyvotia.app346687.messagepostage;

import android.content.DialogInterface;

/**
 * Neutral button of the success and error dialogs. It only dismisses, so the activity keeps the
 * dialog for the next showDialog with the same id; SubmitResultCallback removes the error dialog
 * before showing it.
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
	private MessagePostageActivity activity;
	
	DismissClickListener( MessagePostageActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
  public final void onClick( DialogInterface dialog, int which )
  {
  	dialog.dismiss();
  }
}
