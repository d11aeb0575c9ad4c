/*
 * Background login. submit POSTs the username and password as a form to the URL, then reads an
 * "authenticated" boolean from the JSON reply. On the UI thread, onPostExecute calls the
 * listener's onEvent on success, or onEventId with resultCode on failure. resultCode holds one of
 * LoginActivity's error codes, chosen by what failed.
 */
package com.cyvotia.app346687.login;

import android.os.AsyncTask;

import com.cyvotia.app346687.Listener;
import com.cyvotia.app346687.logging.Logger;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.JsonUtils;
import com.cyvotia.app346687.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Default client, used unless setHttpClient replaces it, for example with the client
     * SubmitClickListener gets from NetworkUtils when untrusted SSL is allowed.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    private final String url;
    private final String username;
    private final String password;
    private final Listener callback;

    /**
     * Written by submit on the background thread and read in onPostExecute afterwards; it only has
     * meaning when submit returned false.
     */
    private int resultCode;

    public LoginTask(final String url, final String username, final String password, final Listener callback) {
        // A blank or whitespace-only url, username or password is rejected at construction; only
        // the callback may be null.
        if (null == url || 0 == url.trim().length() || null == username || 0 == username.trim().length() || null == password || 0 == password.trim().length()) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return submit();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With no callback, the outcome is discarded.
        if (null != this.callback) {
            // Every path of submit returns a non-null Boolean, so unboxing here cannot throw.
            if (result) {
                this.callback.onEvent();
            } else {
                this.callback.onEventId(this.resultCode);
            }
        }
    }

    private Boolean submit() {
        try {
            final List<NameValuePair> credentials = new ArrayList<NameValuePair>(2);
            credentials.add(new BasicNameValuePair("username", this.username));
            credentials.add(new BasicNameValuePair("password", this.password));

            final HttpPost loginRequest = new HttpPost(this.url);
            // UrlEncodedFormEntity's constructor can throw UnsupportedEncodingException, an
            // IOException that reaches the outer catch and is reported as NETWORK_ERROR.
            loginRequest.setEntity(new UrlEncodedFormEntity(credentials));

            final Logger logger = LoggerComponent.getLogger();
            logger.debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));

            final HttpResponse loginResponse = this.httpClient.execute(loginRequest);
            final int statusCode = loginResponse.getStatusLine().getStatusCode();

            Boolean loginResult;

            // A status rejected here is reported as SERVER_ERROR, whatever the response body
            // holds.
            if (NetworkUtils.isSuccessStatusCode(statusCode)) {
                logger.debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                try {
                    final JSONObject outcome = JsonUtils.parseJson(loginResponse.getEntity().getContent());
                    // getBoolean throws if the key is missing or not a boolean, and the generic
                    // catch below then reports SERVER_ERROR.
                    loginResult = outcome.getBoolean("authenticated");
                    if (loginResult) {
                        logger.debug("login succeeded");
                    } else {
                        logger.debug("login failed due to invalid credentials");
                        this.resultCode = LoginActivity.INCORRECT_CREDENTIALS_ERROR;
                        loginResult = false;
                    }
                } catch (final IOException exception) {
                    logger.debug("login failed because the server response content could not be represented as a stream of data");
                    loginResult = false;
                    this.resultCode = LoginActivity.SERVER_ERROR;
                } catch (final Exception exception) {
                    logger.debug("login failed because the server response is not in the correct JSON format");
                    loginResult = false;
                    this.resultCode = LoginActivity.SERVER_ERROR;
                }
            } else {
                loginResult = false;
                this.resultCode = LoginActivity.SERVER_ERROR;
                logger.debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }

            return loginResult;
        } catch (final ClientProtocolException exception) {
            this.resultCode = LoginActivity.NETWORK_ERROR;
            final Logger logger = LoggerComponent.getLogger();
            logger.debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", exception.getMessage()));
            return false;
        } catch (final IOException exception) {
            final Logger logger = LoggerComponent.getLogger();
            // SSLException is handled separately so that a handshake or certificate failure shows
            // the secure connection message instead of the network one.
            if (exception instanceof SSLException) {
                this.resultCode = LoginActivity.SECURE_CONNECTION_ERROR;
                logger.debug(String.format("an SSLException occurred while sending login credentials: %s", exception.getMessage()));
            } else {
                this.resultCode = LoginActivity.NETWORK_ERROR;
                logger.debug(String.format("an IOException occurred while sending login credentials: %s", exception.getMessage()));
            }
            return false;
        }
    }

    /**
     * Must be called before execute, because doInBackground reads this field.
     */
    public final void setHttpClient(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }



}
