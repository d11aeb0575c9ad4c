/*
 * Downloads a URL into memory through a Downloader and, when the transport status allows, hands
 * the bytes to a subclass parser. fetch takes a fresh result from createResult, stores on it the
 * flags returned by download, and then masks them with 0x11000000. Only a masked value of exactly
 * 0x01000000 leads to parseStream on a ByteArrayInputStream over the buffer. Parser failures are
 * reported rather than thrown, and they overwrite the flags with fixed codes, so callers read the
 * outcome from the returned result's flags.
 */
package com.cyvotia.app346687.loader;

import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Loader {
    /**
     * Performs the actual transfer; the int it returns becomes the result's flags.
     */
    private Downloader transport;

    public Loader(Downloader transport) {
        this.transport = transport;
    }

    public final Flagged fetch(Locatable locatable, ErrorListener listener) {
        Flagged result = createResult();
        String url = locatable.getUrl();
        InputStream input = null;
        OutputStream output = null;

        output = new ByteArrayOutputStream();
        byte[] data;

        try {
            LoggerComponent.getLogger().debug("Writing data to memory buffer");

            // The transport's flags replace the initial value from createResult, so the parse
            // decision below depends only on what download returned.
            result.setFlags(transport.download(url, output, listener));
            data = ((ByteArrayOutputStream) output).toByteArray();
            LoggerComponent.getLogger().debug("Data written to memory buffer");

        } finally {
            try {
                output.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }

        // Parse only when the completion bit is set and the initial status bit is cleared
        int transportResult = result.getFlags() & 0x11000000;

        // For example, 0x01000042 masks to 0x01000000 and is parsed, while 0x11000000 or an
        // untouched 0x10000000 is skipped and the result is returned with those flags.
        if (transportResult == 0x01000000) {

            input = new ByteArrayInputStream(data);

            try {
                parseStream(result, locatable, input);
            } catch (SAXException e) {
                // SAX and DOM failures share one code, distinct from the configuration code and
                // the catch-all; each replaces whatever parseStream may have set, and every one of
                // them has 0x10000000 set.
                result.setFlags(0x10000111);
                ErrorReporter.report(e);
            } catch (DOMException e) {
                result.setFlags(0x10000111);
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                result.setFlags(0x10001011);
                ErrorReporter.report(e);
            } catch (Exception e) {
                // Any other exception is logged together with the URL that was fetched.
                ErrorReporter.logError("Connection failure " + locatable.getUrl(), e);
                result.setFlags(0x10000011);
            } finally {
                try {
                    // input is always assigned before this try, so closing it here cannot meet
                    // null.
                    input.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return result;
    }

    /**
     * Subclasses read the downloaded bytes from input and record what they find on result; the
     * checked exceptions they throw are mapped to flag codes by fetch.
     */
    public abstract void parseStream(Flagged result, Locatable locatable, InputStream input)
            throws SAXException, ParserConfigurationException;

    /**
     * Called once per fetch, so each download gets its own result object.
     */
    public abstract Flagged createResult();

}
