package com.cyvotia.app346687.cache.remote;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache.load.Loadable;
import com.cyvotia.app346687.cache.store.AndroidCachePersistable;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.loader.Locatable;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.services.NetworkState;
import com.cyvotia.app346687.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An entry keyed by its url whose data comes from a provider. Only result, url and last load time
 * are persisted, so attemptCount restarts at 0 after being read back. lastLoadTime stays -1 until
 * a provider load passes the success mask.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Locatable {

	protected String url;

	private int result = 17895697;
	private int attemptCount = 0;

	/**
	 * The last time the object was successfully loaded from the provider.
	 */
	private long lastLoadTime = -1;

	@Override
	public final Comparable getKey() {
		return url;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}
	
	@Override
	public final String getFileName() {
		// The file name comes from the url. AndroidCachePersistable keeps the first File it
		// builds, so changing url afterwards does not move the file.
		return HashUtils.md5Hex(url);
	}

	@Override
	public final void fromMap(Map map) {
		// All three keys must be present; a missing result or time makes the parse throw.
		result = Integer.parseInt((String) map.get("result"));
		lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		url = (String) map.get("url");
	}

	@Override
	public final Map toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", String.valueOf(result));
		map.put("url", url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));

		return map;
	}

	/**
	 * Loads the remote data, first checking the cache status.
	 * If the cache could not be loaded, or has expired, the data is loaded from the provider
	 * when a network connection is available.
	 */
	@Override
	public final int load(Context ctxt, ErrorListener dl) {
        // When the masked status equals 268435456, the provider result is returned whatever it is.
        // When the status is exactly 256, the provider is tried, but 256 is kept unless that load
        // passes the same success mask. Any other status is returned as is, with no provider call.
        int status = checkCacheStatus(ctxt);

        // error loading from the cache
        if ((status & 0x11000000) == 268435456) {

            status = loadIfConnected(ctxt, dl);

            // all systems go!
            if ((status & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
            }

         // the cached data has expired
        } else if (status == 256) {

            LoggerComponent.getLogger().info(url+" has expired, force load from provider...");

            int loadDataStatus = loadIfConnected(ctxt, dl);

            // all systems go!
            if ((loadDataStatus & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                status = loadDataStatus;
            }
        }

        return status;
    } // end loadData()

    private int loadIfConnected(Context ctxt, final ErrorListener dl) {
        int status; // connected to the network?
        if (SystemManager.getInstance().getConnectivity().getState().equals(NetworkState.CONNECTED)) {
            status = loadFromProvider(ctxt, dl);

        // NOT CONNECTED
        } else {
            // Without a connection the provider is not called and this fixed code is returned.
            status = 268439824;
        }
        return status;
    }

    /**
     * Reading the file is skipped.
     * @param ctxt Context
     * @return true always!
     */
	@Override
	public final boolean readFile(Context ctxt) {
		// Nothing is read, so restore always reports true for these entries.
		return true;
	}

	@Override
	public final int getAttemptCount() {
		return this.attemptCount;
	}

	@Override
	public final void incrementAttempts() {
		this.attemptCount++;
	}

	protected abstract int loadFromProvider(Context ctxt, ErrorListener dl);

	protected abstract int checkCacheStatus(Context ctxt);



}
