/*
 * Wraps another stream so that one skip call can span several skips of the inner stream, since one
 * inner skip may move fewer bytes than asked. All other calls pass straight through
 * FilterInputStream.
 */
package com.cyvotia.app346687.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipInputStream extends FilterInputStream
{
    public SkipInputStream(InputStream stream)
    {
        super(stream);
    }

    // Keeps skipping until the requested count is reached or the stream skips nothing.
    @Override
    public final long skip(long count) throws IOException
    {
        long skipped = 0L;
        while (true)
        {
            if (skipped >= count)
                return skipped;
            long step = this.in.skip(count - skipped);
            // A zero step, as at end of stream, ends early, so the result can be below count; a
            // count of zero or less returns 0 at once.
            if (step == 0L)
                return skipped;
            skipped += step;
        }
    }
}
