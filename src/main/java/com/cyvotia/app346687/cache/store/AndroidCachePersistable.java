/*
 * Backs a cache entry with one file in the cache directory supplied by SystemManager, named by the
 * subclass's getFileName. The stream hooks that FilePersistable reads and writes through open that
 * file. persist and restore wrap writeFile and readFile so that any exception becomes a reported
 * false, and onRemove deletes the file when the entry leaves the cache.
 */
package com.cyvotia.app346687.cache.store;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache.Loadable;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class to let a given implementation of a cacheable object easily write and read to a given file inside the cache directory.   
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Loadable {

	private File file;

	public abstract String getFileName();

	public final File getFile(Context ctxt) {
		// The path is built once and kept, so a later change to getFileName or to the cache
		// directory does not move it.
		if (file == null) {
			File cDir = new File(SystemManager.getInstance().getCompat().getImpl().getCacheDir(ctxt).getAbsolutePath());
			file = new File(cDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}

		return file;
	}

	@Override
	public final long getSize(Context ctxt) {
		File f = getFile(ctxt);
		if (f != null && f.exists()) {
			return f.length();
		} else {
			return 0;
		}
	}

	@Override
	public boolean onRemove(Context ctxt, boolean removedFromCache) {
		// When the entry was not removed from the cache, the file stays and the call reports
		// success.
		if (removedFromCache) {
			File file = getFile(ctxt);
			if (file != null && file.exists()) {
			    LoggerComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				return file.delete();
			}
		}

		return true;
	}

	@Override
	public final boolean persist(Context ctxt) {
		boolean result = false;
		try {
			result = writeFile(ctxt);
		} catch (Exception e) {
			ErrorReporter.report(e);
			result = false;
		}

		return result;
	}

	@Override
	public final boolean restore(Context ctxt) {
		boolean result = false;
		try {
			result = readFile(ctxt);
		} catch (Exception e) {
			ErrorReporter.report(e);
			result = false;
		}

		return result;
	}

	@Override
	protected final OutputStream openOutput(Context ctxt) throws FileNotFoundException {
		// FileOutputStream truncates an existing file, so each write replaces its whole previous
		// content.
		return new FileOutputStream(getFile(ctxt));
	}

	@Override
	protected final InputStream openInput(Context ctxt) throws FileNotFoundException {
		return new FileInputStream(getFile(ctxt));
	}
}
