package com.cyvotia.app346687.database;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app346687.util.StringUtils;

/**
 * Collects statement elements into a map keyed by id, in document order. A repeated id replaces
 * the earlier statement but keeps its first position.
 */
public final class StatementXmlHandler extends DefaultHandler {
    
    private final Map statements = new LinkedHashMap();
    private Statement currentStatement = null;

    @Override
    public final void startElement(String uri, String localName, String qName,
                            Attributes attributes) {
        if (localName.equalsIgnoreCase("statement")) {
            // Create a new statment object
            currentStatement = new Statement();
            // Parse out statment id
            currentStatement.setId(attributes.getValue("id"));
            // Parse out dependency conditionality
            currentStatement.setDependsOn(attributes.getValue("depends"));
            // Search for result
            currentStatement.setResult(attributes.getValue("result"));
            currentStatement.setType(attributes.getValue("type"));
            currentStatement.setCondition(attributes.getValue("condition"));
            currentStatement.setMode(attributes.getValue("mode"));
            currentStatement.setRunAt(attributes.getValue("runat"));
            // column_name and dependent are applied only when non-empty, so dependent otherwise
            // stays false.
            if (!StringUtils.isEmpty(attributes.getValue("column_name"))) {
                currentStatement.setColumnName(attributes.getValue("column_name"));
            }
            if (!StringUtils.isEmpty(attributes.getValue("dependent"))) {
                currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }
            
            // Stored before its text arrives. characters later fills in the text on this same
            // object.
            statements.put(currentStatement.getId(), currentStatement);
        }
    }
    
    @Override
    public final void characters(char[] ch, int start, int end) {
        // currentStatement is never cleared, so non-blank text after a statement element is
        // appended to the last statement.
        if (currentStatement != null) {
            // The third argument is used as a length. Each chunk is trimmed and appended with no
            // separator, and whitespace-only chunks are dropped.
            String text = new String(ch, start, end).trim();
            if (text.length() > 0) {
                if (currentStatement.getText() == null) {
                    currentStatement.setText(text);
                }
                else {
                    currentStatement.setText(currentStatement.getText() + text);
                }
            }
        }
    }
    
    public final Map getStatements() {
        return statements;
    }

}
