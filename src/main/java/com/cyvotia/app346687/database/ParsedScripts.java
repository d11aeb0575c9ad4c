/*
 * Carries the id-to-Statement map from parsing to runScripts, keyed by statement id.
 */
package com.cyvotia.app346687.database;

import java.util.Map;

public final class ParsedScripts {
    
    private Map statements;
    
    public final Map getStatements() {
        return statements;
    }
    public final void setStatements(Map statements) {
        this.statements = statements;
    }
    
}
