/*
 * Reports a session to a remote HTTP endpoint with a single GET request built from live
 * configuration. prepare() must run first: it either marks the sender as not ready or builds the
 * request URL. send() then issues the request only when ready, treats any non-200 status as a
 * failure and rethrows I/O errors as unchecked exceptions.
 */
package com.cyvotia.app346687.session.api;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.session.SessionSender;
import com.cyvotia.app346687.util.Md5Utils;
import com.cyvotia.app346687.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender {

	private String url;
	private boolean ready = true;

    public final void prepare() {
    	AppConfig config = SystemManager.getInstance().getLiveConfig().getConfig();
    	if (!SystemManager.getInstance().getLiveConfig().getProperties().getBoolean("session.enabled") 
    			|| StringUtils.isNullOrBlankText(config.getHost())) {
    		
    		// When sessions are disabled or no host is configured, send() skips the network and
    		// reports success.
    		ready = false;
    	} else {
    		String udid = config.getDeviceId();
    		int pk = config.getPk();
    		String build = config.getBuildPk();
    		// The request key is the Md5Utils digest of a fixed salt joined with the device id and
    		// app pk, uppercased.
    		String k = Md5Utils.md5("SESSION_SALT_PLACEHOLDER" + udid + pk).toUpperCase();
    		
    		// The path defaults to /analytics/log_application_download when session.url.root isn't
    		// set.
    		String url_root = SystemManager.getInstance().getLiveConfig().getProperties().getString("session.url.root", "/analytics/log_application_download");
    		
    		// Query values are appended without URL encoding, giving host + root +
    		// ?udid=U&app=7&build=B&k=K.
    		url = config.getHost() + url_root + "?udid=" + udid + "&app=" + pk + "&build=" + build + "&k=" + k;
    	}
    }

    @Override
    public final boolean send() {
    	// Stays true when the sender isn't ready, so skipping the request counts as success.
    	boolean success = true;
    	
    	if (ready) {
    		DefaultHttpClient client = null;
    		try {
    			client = new DefaultHttpClient();
    			// keep the request key out of the log
    			String loggedUrl = url == null ? null : url.replaceFirst("&k=[^&]*", "&k=***");
    			LoggerComponent.getLogger().info("Calling session api [" + loggedUrl + "]");
    			HttpGet get = new HttpGet(url);
    			HttpResponse response = client.execute(get);
    			Integer statusCode = response.getStatusLine().getStatusCode();
    			
    			// Only an exact 200 counts as success; a 204 or a redirect status also sets
    			// success to false.
    			if (statusCode != HttpStatus.SC_OK) {
    				LoggerComponent.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
    				success = false;
    			}
    		} catch (IOException e) {
    			// transport failures are passed on to the caller
    			throw new RuntimeException(e);
    		} finally {
    			// Releases the client's connections whether the request succeeded, failed or
    			// threw.
    			client.getConnectionManager().shutdown();
    		}
    	}

    	return success;
    }
}
