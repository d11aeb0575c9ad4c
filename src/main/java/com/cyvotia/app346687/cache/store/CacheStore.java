/*
 * Saves every entry of a BaseCache into one store file and rebuilds the cache from it. Each entry
 * is one line: the ByteCodec-encoded class name, then '|', then comma-separated key:value pairs
 * from toMap, each part encoded. The file is gzip-compressed while compressed is true. load clears
 * the cache, creates each class by name, feeds it the decoded map and puts it under its key. save
 * moves the old file aside first and puts it back if writing fails.
 */
package com.cyvotia.app346687.cache.store;

import android.content.Context;

import com.cyvotia.app346687.cache.BaseCache;
import com.cyvotia.app346687.cache.Loadable;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.ByteCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStore {

    /**
     * The separators appear unencoded between the encoded parts. load escapes each with a
     * backslash because split takes a regex and '|' is a metacharacter.
     */
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String pairSeparator = ",";
    private boolean compressed = true;
    private String fileName;

	public CacheStore(String fileName) {
		this.fileName = fileName;
	}

	public abstract File getStoreDirectory(Context ctxt);

	public final void load(Context ctxt, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

		// reset the cache before reading the stored entries
		cache.clear();

		String filePath = getStoreDirectory(ctxt).getAbsolutePath() + System.getProperty("file.separator") + fileName;
	
		File f = new File(filePath);
		// A missing or empty file leaves the cache empty, since it was already cleared.
		if (!f.exists() || f.length() <= 0) {
		    return;
		}

		
		InputStream fis = null;
		boolean fileCorrupt = false;
		
		try {
			// open the store file
			fis = new FileInputStream(f);
			if(compressed){
			    fis = new GZIPInputStream(fis);
			}
			
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader reader = new BufferedReader(isr);
	
			// read in lines and go!
			String line = reader.readLine();
			
			Map data = new HashMap();
			// Reading stops at end of file or at the first blank line, so any lines after a blank
			// one are ignored.
			while (line != null && line.trim().length() > 0) {
				data.clear();
				
				// The limit of -1 keeps a trailing empty field, so an entry with no pairs still
				// has parts[1] as an empty string.
				String[] parts = line.split("\\"+entrySeparator, -1);
				String className = new String(ByteCodec.decode(parts[0]));
				
				// Stored classes need a public no-argument constructor and must implement both
				// MapPersistable and Loadable.
				MapPersistable obj = (MapPersistable) Class.forName(className).newInstance();
				
				String datablock = parts[1];
				String[] pairs = datablock.split("\\"+pairSeparator);
				
				// An empty datablock skips fromMap entirely, so that object keeps its constructor
				// defaults.
				if(datablock.length() > 0){
				    for(int i=0;i<pairs.length;i++){
				        String[] item = pairs[i].split("\\"+keyValueSeparator, -1);
				        data.put(new String(ByteCodec.decode(item[0])), new String(ByteCodec.decode(item[1])));
				    }
				    obj.fromMap(data);
				}

				cache.put(((Loadable)obj).getKey(), (Loadable)obj);
				line = reader.readLine();
			} 
		} catch (Exception e){
		    // Any failure while parsing marks the file as corrupt. The finally block then closes
		    // the stream and deletes the file, so the next load finds no store and returns early.
		    fileCorrupt = true;
		    throw e;
		}
		finally {
		    if (fis != null) {
		    	fis.close();
		    }
		    
		    if (fileCorrupt) {
		        LoggerComponent.getLogger().warn("Possible cache file corruption, purging cache");
		        f.delete();
		    } 
		}

	}

	/**
	 * Writes the cache entries to the store file. 
	 */
	public final synchronized void save(Context ctxt, BaseCache cache) throws IOException {
		// keys of the cached entries
		Set keys = cache.getKeys();
	
	    String filePath = getStoreDirectory(ctxt).getAbsolutePath() + System.getProperty("file.separator") + fileName;

		// move the old cache for safe keeping
		String tempFilePath = filePath + "_tmp";
	
		OutputStream fos = null;
		File tmpFile = null;
		File f = null;
	
		try {
			f = new File(filePath);
				// The current store is renamed to the _tmp path so it can be put back if writing
				// fails. A stale temp file is deleted first because renameTo may not overwrite an
				// existing file.
				if (f.exists())
				{
					tmpFile = new File(tempFilePath);
					if (tmpFile.exists())
					{
						if (!tmpFile.delete())
						{
							throw new IOException("Could not delete temp file [" + tempFilePath + "]");
						}
					}
				
					if (!f.renameTo(tmpFile))
					{
						throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tempFilePath + "]");
					}
				}
			
				fos = new FileOutputStream(f);
				if(compressed){
				    fos =  new GZIPOutputStream(fos);
				}
			
				StringBuilder builder = new StringBuilder();
				// Each entry is written as one line, and the builder is cleared after each so
				// lines do not accumulate.
				for (Comparable key : (Set<Comparable>) keys)
				{	
					MapPersistable obj = (MapPersistable) cache.get(key);
			
					if (obj == null || !(obj instanceof MapPersistable)) {
					    continue;
					}
			
					Map data = obj.toMap();
					
					Set<String> set = data.keySet();
					String className = obj.getClass().getName();
					
					builder.append(ByteCodec.encode(className.getBytes()));
					builder.append(entrySeparator);
					Iterator i = set.iterator();
					int k = 0;
					while(i.hasNext()){
					    String item = (String) i.next();
					    if(k>0){
					        builder.append(pairSeparator);
					    }
					    String data_item = (String)data.get(item);
					    builder.append(ByteCodec.encode(item.getBytes()));
					    builder.append(keyValueSeparator);
					    // A null value is written as an empty value after the ':'.
					    if(data_item != null){
					        builder.append(ByteCodec.encode(data_item.getBytes()));
					    }
					    
					    k++;
					}
					
					
					fos.write(builder.toString().getBytes());
					fos.write(System.getProperty("line.separator").getBytes());
					
					builder.delete(0, builder.length());
			
				}
			
				fos.flush();
		}
		catch (IOException e) {
			// put the old store file back if it was moved away
			if (tmpFile != null && f != null) {
			    // If the store file is gone, or writing the new one failed, the temp file is renamed
			    // back.
			    if (tmpFile.exists() && (!f.exists() || fos != null && f.delete())) {
			        tmpFile.renameTo(f);
			    }
			}
			throw e;
		}
		finally {
			if (fos != null) {
			    fos.close();
			}

			// After a successful write the moved-aside old store is no longer needed and is
			// deleted here.
			if (tmpFile != null && tmpFile.exists()) {
			        tmpFile.delete();
			}
		}
	} // end save(Context)
} // end CacheStore
