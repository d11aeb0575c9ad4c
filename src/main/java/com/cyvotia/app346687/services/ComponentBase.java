/*
 * Base class that guards init and destroy: init runs onInit only while the component is not
 * initialized, and destroy runs onDestroy only after a successful init. The lifecycle hooks do
 * nothing by default, and retention defaults to true.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ComponentBase implements Component {

    private boolean initialized = false;

    @Override
    public final void init(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        // After a successful init, later calls skip onInit. If onInit throws, the flag keeps its
        // old value.
        if(!initialized) {
            // stays uninitialized while onInit returns false
            initialized = onInit(context);
        }
    }

    protected abstract boolean onInit(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    @Override
    public final void destroy(final Context context) throws IOException {
        if(initialized) {
            // The flag is cleared before onDestroy runs, so even if onDestroy throws, the
            // component counts as uninitialized and a later init runs onInit again.
            initialized = false;
            onDestroy(context);
        }
    }

    @Override
    public void onStart(final Context context) {
    }

    @Override
    public void onStop(final Context context) {
    }

    @Override
    public void onPause(final Context context) {
    }

    @Override
    public void onResume(final Context context) {
    }

    protected void onDestroy(final Context context) throws IOException {
    }

    @Override
    public boolean isRetained() {
        // DatabaseComponent overrides this to return false.
        return true;
    }

}
