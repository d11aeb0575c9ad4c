/*
 * Gives a MapPersistable a line-based file form. writeFile encodes each key and non-null value of
 * toMap with ByteCodec as key:value lines, and readFile decodes such lines back into a map for
 * fromMap. Subclasses decide where the bytes go by supplying openInput and openOutput, and both
 * methods close the stream in a finally block.
 */
package com.cyvotia.app346687.cache.store;

import android.content.Context;

import com.cyvotia.app346687.util.ByteCodec;
import com.cyvotia.app346687.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stores the map of an object as lines of encoded key:value pairs.
 */
public abstract class FilePersistable extends AbstractPersistable {

    /**
     * Each line must hold key:value. A line without ':' throws, and any text after a second ':' is
     * dropped. Both parts go through ByteCodec.decodeTrimmed before reaching fromMap.
     */
    public boolean readFile(Context ctxt) throws IOException {
        InputStream is = null;

        try {
            is = openInput(ctxt);

            // A subclass may return null to mean there is nothing to read; then fromMap is not
            // called and the result is false.
            if (is == null) {
                return false;
            }

            Map temp = new HashMap();

            String[] lines = IoUtils.readLines(is, "UTF-8");
            int n = lines.length;
            for (int i = 0; i < n; i++) {
                String key, data;
                String[] line = lines[i].split(":");
                key = new String(ByteCodec.decodeTrimmed(line[0]));
                data = new String(ByteCodec.decodeTrimmed(line[1]));

                temp.put(key, data);
            }

            // fromMap is called even when the file has no lines, so it can receive an empty map.
            fromMap(temp);
        }
        finally {
            if (is != null) {
                is.close();
            }
        }

        return true;
    } // end readFile(Context)

    public boolean writeFile(Context ctxt) throws IOException {
        OutputStream os = null;

        try {
            os = openOutput(ctxt);
            Map values = toMap();
            Set keys = values.keySet();
            Iterator i = keys.iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                String data = (String) values.get(key);

                // Entries whose value is null are left out, so after a read those keys are absent
                // from the map instead of mapping to null.
                if (data != null) {
                    os.write(ByteCodec.encodeToBytes(key.getBytes()));
                    os.write(":".getBytes());
                    os.write(ByteCodec.encodeToBytes(data.getBytes()));
                    os.write("\n".getBytes());
                }
            }

            os.flush();
        }
        finally {
            if (os != null) {
                os.close();
            }
        }

        // Returns true whenever no exception escapes, so write failures show up only as an
        // IOException.
        return true;
    } // end writeFile(Context)

    protected abstract OutputStream openOutput(Context ctxt) throws FileNotFoundException;

    protected abstract InputStream openInput(Context ctxt) throws FileNotFoundException;

}
