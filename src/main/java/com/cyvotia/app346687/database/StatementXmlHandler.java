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
    public final void characters(char[] ch, int start, int length) {
        // currentStatement is cleared at the end of each element, so text between elements is
        // dropped.
        if (currentStatement != null) {
            // The third argument is used as a length. The parser may split the text into several
            // chunks, so they are joined as they come and trimmed once at the end of the element.
            String text = new String(ch, start, length);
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
    
    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (currentStatement != null && currentStatement.getText() != null) {
            currentStatement.setText(currentStatement.getText().trim());
        }
        currentStatement = null;
    }
    
    public final Map getStatements() {
        return statements;
    }

}
