/*
 * Runs the message posting screen. It takes the target URL from the launching intent or from saved
 * state, wires the editor and buttons to listener classes, and holds the shared state they read
 * and write: url, allowUntrustedSsl, attachmentFile, errorCode and the views. An attachment is
 * chosen through a dialog, then an external gallery or camera activity, and comes back through
 * onActivityResult. Submitting shows a progress dialog and later a success or error dialog, each
 * built on demand in onCreateDialog. The URL and the attachment path survive recreation through
 * the saved instance bundle.
 */
package com.cyvotia.app346687.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.cache3.ExternalFilesDirSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Presents a UI allowing a user to post a message, optionally with a picture attachment,
 * to the URL passed in the "com.cyvotia.app346687.UiExtra.URL" intent extra.
 */
public class MessagePostageActivity extends BaseActivity
{
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog; the activity caches each
	 * built dialog by id until removeDialog is called for it.
	 */
	final static int DIALOG_CHOOSE_ATTACHMENT_TYPE = 2;
	final static int DIALOG_PROGRESS = 3;
	final static int DIALOG_SUCCESS = 4;
	final static int DIALOG_ERROR = 5;
	
	/**
	 * Bundle key that carries the attachment path across recreation.
	 */
	private static final String ATTACHMENT_PICTURE_FILE_PATH = "attachment_picture_file_path";
	
	// URL provided in the initialising intent
	String url;
	
	// read from the app config; when set, submissions use the HttpClient from NetworkUtils.createHttpClient()
	boolean allowUntrustedSsl;
	
	EditText messageEditor;
	
	Button submitButton;
	
	private Button attachmentButton;
	
	ImageView attachmentIndicator;
	
	/**
	 * Failure reason from MessageSubmitTask, set by SubmitResultCallback before the error dialog
	 * is built: 1 server status, 2 secure connection, 3 network, 4 missing picture, and any other
	 * value the general message.
	 */
	int errorCode;
	
	/**
	 * Picture sent with the next submission, or null for none; set by onActivityResult and cleared
	 * after a successful submit.
	 */
	File attachmentFile;
	
	// where the camera writes a captured picture
	File cameraPictureFile;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// A fresh start requires the URL extra, while a restored instance takes the URL and
		// attachment from the bundle written by onSaveInstanceState.
		if ( savedInstanceState == null )
		{
			Intent i = getIntent();
			if ( !i.hasExtra( "com.cyvotia.app346687.UiExtra.URL" ) )
				throw new InvalidParameterException();
			
			url = i.getStringExtra( "com.cyvotia.app346687.UiExtra.URL" );
		}
		else
			{
				url = savedInstanceState.getString( "com.cyvotia.app346687.UiExtra.URL" );
				
				String attachmentPictureFilePath = savedInstanceState.getString( ATTACHMENT_PICTURE_FILE_PATH );
				if ( attachmentPictureFilePath != null )
					attachmentFile = new File( attachmentPictureFilePath );
			}
		
		// Checked on both paths, so a missing or whitespace-only URL such as "  " aborts creation.
		if ( url == null || url.trim().length() == 0 )
			throw new InvalidParameterException();
		
		allowUntrustedSsl = SystemManager.getInstance().getLiveConfig().getConfig().getAllowUntrustedSsl();
		
		// the photo URI reference (the camera adds a photo directly to this location).
		if ( ExternalFilesDirSupport.isExternalFilesDirAvailable() )
			cameraPictureFile = new File( getExternalFilesDir( Environment.DIRECTORY_PICTURES ), "camera_picture.jpg" );
		else
			// otherwise fall back to the app's files path under the external storage root
			cameraPictureFile = new File( Environment.getExternalStorageDirectory(), String.format( "/Android/data/%s/files/camera_picture.jpg", getPackageName() ) );
		
		setContentView( R.layout.message_postage_activity );
		
		messageEditor = (EditText) findViewById( R.id.message_postage_activity_text_editor );
		
		attachmentButton = (Button) findViewById( R.id.message_postage_activity_attachment_button );
		
		attachmentIndicator = (ImageView) findViewById( R.id.message_postage_activity_attachment_indicator );
		
		submitButton = (Button) findViewById( R.id.message_postage_activity_submission_button );

		// The listeners get this activity and use its package-private fields directly; for
		// example, the watcher toggles submitButton.
		messageEditor.addTextChangedListener( new MessageTextWatcher( this ) );
		attachmentButton.setOnClickListener( new AttachmentButtonListener( this ) );
		submitButton.setOnClickListener( new SubmitClickListener( this ) );
	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState(outState);
		
		outState.putString( "com.cyvotia.app346687.UiExtra.URL", url );
		
		// No key is written when there is no attachment, so onCreate leaves attachmentFile null on
		// restore.
		if ( attachmentFile != null )
			outState.putString( ATTACHMENT_PICTURE_FILE_PATH, attachmentFile.getPath() );
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		// disable activity exit animations
		overridePendingTransition( 0, 0 );
	}
	
	/**
	 * showDialog calls this only when no dialog is cached for the id, so the error text is fixed
	 * at first build unless the dialog is removed beforehand; unknown ids give null.
	 */
	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;
		switch ( id )
		{
			case DIALOG_CHOOSE_ATTACHMENT_TYPE:
				AlertDialog.Builder selectionBuilder = new AlertDialog.Builder( this );

				String galleryCaption = getString( R.string.message_postage_activity_attachment_dialog_gallery_item_name );
				// The gallery caption is passed separately so that AttachmentChoiceListener can
				// tell which item was tapped by its text.
				final CharSequence[] items = { galleryCaption, getString( R.string.message_postage_activity_attachment_dialog_camera_item_name ) };
		
				selectionBuilder
					.setCancelable( true )
					.setTitle( getString( R.string.message_postage_activity_attachment_dialog_title ) )
					.setItems( items, new AttachmentChoiceListener( this, items, galleryCaption ) );
				
				dialog = selectionBuilder.create();
				break;
			case DIALOG_PROGRESS:
				ProgressDialog progressDialog = new ProgressDialog( this );
				progressDialog.setMessage( getString( R.string.message_postage_activity_progress_dialog_notification ) );
				// Not cancellable, so it stays until SubmitResultCallback removes it.
				progressDialog.setCancelable( false );
				progressDialog.setIndeterminate( true );
				dialog = progressDialog;
				break;
			case DIALOG_SUCCESS:
				String successNotification = getString( R.string.message_postage_activity_success_notification );
				dialog = createNotificationDialog( successNotification );
				break;
			case DIALOG_ERROR:
				String errorMessage;
				// failure reasons as reported by MessageSubmitTask
				switch( errorCode )
				{
					case 1:
						errorMessage = getString( R.string.message_postage_activity_server_error_notification );
						break;
					case 2:
						errorMessage = getString( R.string.message_postage_activity_secure_connection_error_notification );
						break;
					case 3:
						errorMessage = getString( R.string.message_postage_activity_network_error_notification );
						break;
					case 4:
						errorMessage = getString( R.string.message_postage_activity_attachment_picture_absense_error_notification );
						break;
					default:
						errorMessage = getString( R.string.message_postage_activity_general_error_notification );
				}
				
				dialog = createNotificationDialog( errorMessage );
	    		break;
			default:
		}
		
		return dialog;
  }
	
	private AlertDialog createNotificationDialog( String message )
	{
		AlertDialog.Builder notificationDialogBuilder = new AlertDialog.Builder( this );
		// The back key cannot cancel these outcome dialogs, so the neutral button is the way to
		// close them.
		notificationDialogBuilder
			.setCancelable( false )
			.setMessage( message )
			.setNeutralButton( getString( R.string.outcome_dialog_single_button_caption ), new DismissClickListener( this ) );
		
		return notificationDialogBuilder.create();
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Cancelled or failed results leave the attachment and the indicator untouched; request
		// code 0 is the camera capture and 1 is a gallery pick.
		if ( resultCode == RESULT_OK )
		{
			switch ( requestCode )
			{
				case 0:
					attachmentFile = cameraPictureFile;
					break;
				case 1:

					Uri photoUri = data.getData();

					// Resolves the picked content URI to a file path through the media store DATA
					// column; a null or empty cursor yields a null path.
					Cursor cursor = managedQuery( photoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null );
					String photoPath = cursor != null && cursor.moveToFirst() ? cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA ) ) : null;
					// A pick that gives no file path leaves the current attachment unchanged.
					if ( photoPath == null )
						return;

					attachmentFile = new File( photoPath );
					break;
			}
			
			// Shown for any OK result, including request codes other than 0 and 1, but not after a
			// pick without a file path.
			attachmentIndicator.setVisibility( View.VISIBLE );
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Removes the captured picture file only when the activity is finishing, since a
		// recreated activity keeps it as its attachment.
		if ( isFinishing() )
			cameraPictureFile.delete();
		
		super.onDestroy();
	}
}
