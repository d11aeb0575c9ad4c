/*
 * Posts a message in the background as a multipart HTTP POST with the device id, application id
 * and name, the text and an optional photo file, then reports the outcome on the UI thread to a
 * Listener. submit runs in doInBackground and records a failureReason code when it fails.
 * onPostExecute then calls onEvent on success or onEventId with that code otherwise. setHttpClient
 * swaps the client and has effect only when called before execute.
 */
package com.cyvotia.app346687.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app346687.Listener;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask
{
	/**
	 * Default client, replaced by SubmitClickListener when the config allows untrusted SSL.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	
	/**
	 * Stays 0 unless a failure occurs: 1 non-success status, 2 SSL, 3 other network or protocol
	 * error, 4 attachment file not found.
	 */
	private int failureReason;
	
	private final String url;
	
	private final String messageText;
	
	private final File attachment;
	
	private final Listener callback;
	
	@Override
	protected final Object doInBackground( Object[] params )
	{
		return submit();
	}

	@Override
	protected final void onPostExecute( Object submissionSuccess )
	{
		// submit returns a non-null Boolean, so the cast holds; with a null callback the outcome
		// is simply dropped.
		Boolean isSuccess = (Boolean) submissionSuccess;
		
		if ( callback != null ) 
	  	if ( isSuccess )
	  		callback.onEvent();
	  	else 
				callback.onEventId( failureReason );
	}
	
	public MessageSubmitTask( String url, String messageText, File attachment, Listener callback )
	{
		// A blank URL or message text such as "  " is rejected here rather than at send time;
		// attachment and callback may be null.
		if ( url == null || url.trim().length() == 0 || messageText == null || messageText.trim().length() == 0 )
			throw new InvalidParameterException();
		
		this.url = url;
		this.messageText = messageText;
		this.attachment = attachment;
		this.callback = callback;
	}
	
	private Boolean submit()
	{
		Boolean isSuccess;
		try
		{
			AppConfig appConfig = SystemManager.getInstance().getLiveConfig().getConfig();
			String deviceId = appConfig.getDeviceId();
			String applicationName = appConfig.getDisplayName();
			// The numeric application pk is sent as decimal text.
			String applicationId = Integer.toString( appConfig.getPk() );
			
			HttpPost req = new HttpPost( url );
			MultipartEntity postMessageEntity = new MultipartEntity();
			postMessageEntity.addPart( "device_id", new StringBody( deviceId ) );
			postMessageEntity.addPart( "application_id", new StringBody( applicationId ) );
			postMessageEntity.addPart( "application_name", new StringBody( applicationName ) );
			postMessageEntity.addPart( "message", new StringBody( messageText ) );
			
			// With no attachment, the photo part is left out entirely.
			if ( attachment != null )
				postMessageEntity.addPart( "photo", new FileBody( attachment ) );
			
			req.setEntity( postMessageEntity );
			
			LoggerComponent.getLogger().debug ( String.format( "started submitting a message through HTTP POST (URL=%s)", url ) );
			
			HttpResponse resp = httpClient.execute( req );
			
			int statusCode = resp.getStatusLine().getStatusCode();
			
			// Any status NetworkUtils does not count as success maps to reason 1, without reading
			// the response body.
			if ( NetworkUtils.isSuccessStatusCode( statusCode ) )
			{
				LoggerComponent.getLogger().debug ( String.format( "a message was successfully delivered (StatusCode=%s)", statusCode ) );
				isSuccess = true;
			}
			else 
				{
					// non-success HTTP status code
					failureReason = 1;
					
					LoggerComponent.getLogger().debug ( String.format( "message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode ) );
					isSuccess = false;
				}
		}
		catch ( UnsupportedEncodingException e )
		{
			// StringBody raises this for an unsupported charset; it is rethrown unchecked rather
			// than turned into a failure code.
			throw new RuntimeException( e );
		}
		catch ( ClientProtocolException e )
		{
			// network failure
			failureReason = 3;
			LoggerComponent.getLogger().debug ( String.format( "a ClientProtocolException occurred while sending a message: %s", e.getMessage() ) );
			isSuccess = false;
		}
		catch ( IOException e )
		{
			// ClientProtocolException, a subclass, is caught above, so only other IOExceptions
			// reach these checks: SSLException becomes 2, FileNotFoundException (attachment cannot
			// be opened) becomes 4, and the rest become 3.
			if ( e instanceof SSLException )
			{
				// secure connection failure
				failureReason = 2;
				LoggerComponent.getLogger().debug ( String.format( "an SSLException occurred while sending a message: %s", e.getMessage() ) );
				isSuccess = false;
			}
			else if ( e instanceof FileNotFoundException )
				{
					// photo file can't be found
					failureReason = 4;
					LoggerComponent.getLogger().debug ( String.format( "a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage() ) );
					isSuccess = false;
				}
				else
				{
					// network failure
					failureReason = 3;
					LoggerComponent.getLogger().debug ( String.format( "an IOException occurred while sending a message: %s", e.getMessage() ) );
					isSuccess = false;
				}
		}
		
		return isSuccess;
	}
	
	/**
	 * submit reads this field on the background thread, so it has to be set before execute.
	 */
	public final void setHttpClient( HttpClient value )
	{
		this.httpClient = value;
	}
}
