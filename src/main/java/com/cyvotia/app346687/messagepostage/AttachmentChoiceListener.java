/*
 * Handles a tap in the attachment type dialog by starting a gallery pick or a camera capture,
 * whose result MessagePostageActivity.onActivityResult turns into the attachment file.
 */
package com.cyvotia.app346687.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener
{
	private MessagePostageActivity activity;

	private CharSequence[] items;

	private String galleryLabel;

	AttachmentChoiceListener( MessagePostageActivity activity, CharSequence[] items,
			String galleryLabel )
	{
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick( DialogInterface dialog, int item )
	{
		// The tapped label is compared with the gallery caption, so any other item (here the
		// camera one) takes the capture path.
		if ( items[item].equals( galleryLabel ) )
		{
			// get a photo from the device's gallery
			Intent i = new Intent( Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
			activity.startActivityForResult( i, 1 );
		}
		else
		{
			// get a photo from the device's camera
			Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
			// The camera writes straight to cameraPictureFile, which onActivityResult adopts for
			// request code 0.
			intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( activity.cameraPictureFile ) );

			activity.startActivityForResult( intent, 0 );
		}
	}
}
