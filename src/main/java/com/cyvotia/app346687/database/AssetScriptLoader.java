/*
 * Reads a named asset as XML of statement elements, builds an id-to-Statement map with
 * StatementXmlHandler, and hands that map to runScripts from ScriptExecutor, returning how many
 * scripts ran. Subclasses supply the query and execute hooks that runScripts calls.
 */
package com.cyvotia.app346687.database;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.error.FallbackException;

public abstract class AssetScriptLoader extends ScriptExecutor {
    
    private String assetName;
    
    public AssetScriptLoader(String assetName) {
        this.assetName = assetName;
    }
    
    /**
     * Any failure while opening or parsing the asset is rethrown as FallbackException. Exceptions
     * from runScripts are not wrapped.
     */
    public final int loadScripts(Context context) throws FallbackException {
        InputStream fi = null;
        ParsedScripts scripts;
        try {
            // Retrieve script information
            fi = context.getAssets().open(assetName);
            StatementXmlHandler handler = new StatementXmlHandler();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill in localName, which is what the handler
            // matches against statement.
            spf.setNamespaceAware(true);
            SAXParser parser = spf.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // Do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(handler);
            InputSource source = new InputSource(fi);
            reader.parse(source);
            
            scripts = new ParsedScripts();
            scripts.setStatements(handler.getStatements());
        } 
        catch (Exception e) {
            throw new FallbackException(e);
        }
        finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        // The stream is already closed here, since the statements are fully parsed into memory
        // before the finally block runs.
        return runScripts(scripts.getStatements());
    }

}
