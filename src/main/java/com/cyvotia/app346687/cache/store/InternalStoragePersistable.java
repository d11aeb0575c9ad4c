/*
 * Stores a FilePersistable in a named file in the app's private internal storage, opened through
 * Context file streams in MODE_PRIVATE. getFile gives the matching path under getFilesDir.
 */
package com.cyvotia.app346687.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
    
    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context ctxt) throws FileNotFoundException {
        return ctxt.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context ctxt) throws FileNotFoundException {
        // openFileInput throws FileNotFoundException when the file has not been written yet, so
        // readFile never reaches its null check in that case.
        return ctxt.openFileInput(fileName);
    }
    
    public final File getFile(Context context) {
        File cDir = new File(context.getFilesDir().getAbsolutePath());
        return new File(cDir.getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }

}
