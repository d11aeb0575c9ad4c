/*
 * Session with start and end timestamps that is saved and loaded as a string map through
 * InternalStoragePersistable. A new session gets a file name of session_ plus its creation time in
 * milliseconds.
 */
package com.cyvotia.app346687.session;

import com.cyvotia.app346687.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    /**
     * -1 marks a timestamp that was never set or was absent from loaded data.
     */
    private long startTime = -1;
    private long endTime = -1;
    private final Map params = new HashMap();

    public Session() {
        super("session_" + System.currentTimeMillis());
    }

    public Session(String fileName) {
        super(fileName);
    }

    @Override
    public final Map toMap() {
        // Writes into the shared params map and returns that same map, so each later call
        // overwrites these entries.
        params.put("startTimeMS", String.valueOf(startTime));
        params.put("endTimeMS", String.valueOf(endTime));
        return params;
    }

    @Override
    public final void fromMap(Map props) {
        // A missing key yields -1, while a non-numeric value throws NumberFormatException.
        startTime = props.get("startTimeMS") == null ? -1 : Long.parseLong((String) props.get("startTimeMS"));
        endTime = props.get("endTimeMS") == null ? -1 : Long.parseLong((String) props.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }
}
