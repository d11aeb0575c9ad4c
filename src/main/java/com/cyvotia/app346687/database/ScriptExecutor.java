/*
 * Runs a map of parsed statements against a database supplied by subclasses through three hooks.
 * runScripts executes each non-dependent statement in map order, first evaluating the statement it
 * names in depends, if any, with validateDependency. That check runs a query through the query
 * hook and compares its first row or its columns to the statement's expected result. Write
 * statements go to execute or executeUpdate by mode, and failures are logged per statement so
 * later ones still run.
 */
package com.cyvotia.app346687.database;

import com.cyvotia.app346687.services.LoggerComponent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptExecutor {

    /**
     * Used only by validateDependency; the returned result is closed by the caller.
     */
    public abstract QueryResult query(String query);
    /**
     * Called by runScripts for statements in update mode.
     */
    public abstract void execute(String script);
    /**
     * Called by runScripts for statements in insert mode.
     */
    public abstract void executeUpdate(String script);
    
    /**
     * Returns how many independent statements completed without an exception. Dependencies are
     * evaluated just before the statement that needs them, so writes made by earlier statements
     * are visible to the check, and a dependency shared by several statements is queried again
     * each time.
     */
    public final int runScripts(Map scripts) {
        int executedScripts = 0;
        
        // Dependent statements are set aside here and only ever serve as conditions; LinkedHashMap
        // keeps the iteration order of the given map.
        Map independentScripts = new LinkedHashMap();
        for (Iterator iter = scripts.values().iterator(); iter.hasNext();) {
            Statement stmt = (Statement) iter.next();
            if (!stmt.isDependent()) {
                independentScripts.put(stmt.getId(), stmt);
            }
        }
        // An empty map, or one holding only dependent statements, returns 0.
        if (independentScripts.size() <= 0) {
            return executedScripts;
        }
        for (Iterator iter = independentScripts.values().iterator(); iter.hasNext();) {
            // Determine if we have to wait on a dependency
            boolean conditionality = true;
            Statement stmt = (Statement) iter.next();
            if (stmt.getDependsOn() != null) {
                // The dependency is looked up among all statements, dependent or not.
                Statement dependency = (Statement) scripts.get(stmt.getDependsOn());
                // validateDependency is called outside the try below, so an exception from the
                // dependency query leaves runScripts and skips the remaining statements.
                if (dependency != null) {
                    // Evaluate conditionality
                    conditionality = validateDependency(dependency);
                }
                else {
                    // A missing dependency leaves conditionality true, so the statement still
                    // runs.
                    LoggerComponent.getLogger().warn("Statement [" + 
                            stmt.getText() + "] with ID [" + stmt.getId() + "] " +
                            "is said to depend on statement with ID [" + 
                            stmt.getDependsOn() + "] but the latter could " +
                            "not be found.  The dependency will be ignored.");
                }
            }
            // Execute cached statement if conditionality checks out
            if (conditionality) {
                LoggerComponent.getLogger().info(
                    "Executing script: [" + stmt.getText() +"].");
                try {
                    // A null mode throws NullPointerException and an unknown name
                    // IllegalArgumentException; the catch below logs either, and the statement is
                    // not counted.
                    StatementMode mode = StatementMode.valueOf(stmt.getMode());
                    if (mode.equals(StatementMode.update)) {
                        execute(stmt.getText());
                    }
                    else if (mode.equals(StatementMode.insert)) {
                        executeUpdate(stmt.getText());
                    }
                    // A select-mode statement reaches neither call yet is still logged as OK and
                    // counted.
                    LoggerComponent.getLogger().info(
                        "Script: ["+ stmt.getText() + "] executed OK.");
                    executedScripts++;
                }
                catch (Exception e) {
                    // Errors are logged and the loop continues with the next statement.
                    LoggerComponent.getLogger().error(
                        "Script error occurred on: " + stmt.getText() + ": " +
                            e.getMessage());
                }
            }
            else {
                LoggerComponent.getLogger().info("Script: [" + stmt.getText() +
                    "] will not be executed due to a failed dependency.");
            }
        }
        return executedScripts;
    }
    
    /**
     * Evaluates the condition of a statement that another statement depends on.
     * 
     * @param statement Statement to validate
     * @return True if the condition holds, false if it does not or if the
     *         statement is invalid
     */
    private boolean validateDependency(Statement statement) {
        // Return value indicating success/failure
        boolean result;
        String value = null;
        
        // A statement used as a dependency without dependent=true is still evaluated, but it is
        // also run as an ordinary statement by runScripts.
        if (!statement.isDependent()) {
            LoggerComponent.getLogger().warn("Dependent script [" + 
                    statement.getText() + "] with id [" + statement.getId() + 
                    "] should designate dependent=\"true\" in configuration");
        }
        
        value = statement.getResult();
        // Determine return type specified by statement
        if (statement.getType() == null || 
                lookup(ReturnType.class, statement.getType()) == null) {
            LoggerComponent.getLogger().error("Dependent script [" + 
                    statement.getText() + "] with id [" + statement.getId() + 
                    "] does not designate a valid return type [" + 
                    joinNames(ReturnType.values()) + "]. " + 
                    "Statement will be ignored.");
            result = false;
            return result;
        }
        else {
            // valueOf cannot fail here because lookup just found the name.
            ReturnType type = ReturnType.valueOf(statement.getType());
            // Determine the condition to evaluate
            if (statement.getCondition() == null || 
                    lookup(Condition.class, statement.getCondition()) == null) {
                LoggerComponent.getLogger().error("Dependent script [" + 
                        statement.getText() + "] with id [" + statement.getId() + 
                        "] does not designate a valid condition [" + 
                        joinNames(Condition.values()) + "]. " + 
                        "Statement will be ignored.");
                result = false;
                return result;
            }
            else {   
                Condition condition = Condition.valueOf(statement.getCondition());
                // Validate return type and condition
                try {
                    // Checks that the expected value parses for the type and that the condition
                    // suits it. bool allows exists, column_exists and equal; integer allows the
                    // six numeric comparisons. A string type passes through unchecked here.
                    switch (type) {
                    case bool:
                        // parseBoolean never throws, so for bool any value, null included, is
                        // accepted and reads as false unless it is true ignoring case.
                        Boolean.parseBoolean(value);
                        switch (condition) {
                            case exists:
                            case column_exists:
                            case equal:
                                break;
                            default:
                                LoggerComponent.getLogger().error("Dependent script [" + 
                                    statement.getText() + "] with id [" + statement.getId() + 
                                    "] does not describe a valid condition [" + 
                                        condition.name() + "] according to the " +
                                        "return type [" + 
                                        type.name() + "].  Statement will be ignored.");
                                result = false;
                                return result;
                        }
                        break;
                    // A null or non-numeric value makes Long.parseLong throw, landing in the catch
                    // below and returning false.
                    case integer:
                        //Invalid parse will throw an exception
                        Long.parseLong(value);
                        switch (condition) {
                            case equal:
                            case greaterthan:
                            case greaterthanequal:
                            case lessthan:
                            case lessthanequal:
                            case notequal:
                                break;
                            default:
                                LoggerComponent.getLogger().error("Dependent script [" + 
                                    statement.getText() + "] with id [" + statement.getId() + 
                                    "] does not describe a valid condition [" + 
                                        condition.name() + "] according to the " +
                                        "return type [" + 
                                        type.name() + "].  Statement will be ignored.");
                                result = false;
                                return result;
                        }
                        break;
                    }
                }
                catch (Exception e) {
                    // The result value could not be parsed for the return type
                    LoggerComponent.getLogger().error("Dependent script [" + 
                            statement.getText() + "] with id [" + statement.getId() + 
                            "] does not describe a valid return value [" + 
                            value + "] according to the return type [" + 
                            type.name() + "].  Statement will be ignored.");
                    result = false;
                    return result;
                }
                // Determine mode
                StatementMode mode;
                // A missing or unknown mode falls back to select with a warning.
                if (statement.getMode() == null) {
                    LoggerComponent.getLogger().warn("Dependent script [" + 
                            statement.getText() + "] with id [" + statement.getId() + 
                            "] does not designate a valid mode [" + 
                            joinNames(StatementMode.values()) + "]. " + 
                            "Default mode [select] will be used.");
                    mode = StatementMode.select;
                }
                else {
                    mode = (StatementMode) lookup(StatementMode.class, statement.getMode());
                    if (mode == null) {
                        LoggerComponent.getLogger().warn("Invalid statement mode [" + 
                                statement.getMode() + "] for dependent statement [" + 
                                statement.getText() + "] with id [" + 
                                statement.getId() + "].   " +
                                "Default mode [select] will be used.");
                        mode = StatementMode.select;
                    }
                }
                // Can only update if statement return is bool or int
                if (mode == StatementMode.update) {
                    // Rejects a string type for update mode with an error.
                    switch (type) {
                        case bool:
                        case integer:
                            break;
                        default:
                            LoggerComponent.getLogger().error("Dependent script [" + 
                                    statement.getText() + "] with id [" + 
                                    statement.getId() + "] does not designate a valid " +
                                    "return type for mode [" + mode.name() + 
                                    "]. Statement will be ignored.");
                            result =  false;
                            return result;
                        }
                }
                QueryResult qr = null;
                try {
                    // Only select runs the query; update and insert fall to default and yield
                    // false, so a dependency must be in select mode to pass.
                    switch (mode) {
                    case select:
                        LoggerComponent.getLogger().info(
                                "Executing dependency script [" + statement.getText() + "]");
                        qr = query(statement.getText());
                        switch (type) {
                        case bool:
                            switch (condition) {
                            case column_exists:
                                // column_exists compares the presence of columnName among the
                                // result's columns with the expected boolean, regardless of rows.
                                boolean colExists = qr.hasColumn(statement.getColumnName());
                                result = (colExists == Boolean.parseBoolean(value));
                                break;
                            case equal:
                                // With SqliteScriptRunner, readBoolean takes the second column of
                                // the first row and treats only 1 as true. With no rows the check
                                // passes only when false is expected; for example, value false on
                                // an empty result gives true.
                                if (qr.hasRows()) {
                                    boolean boo = qr.readBoolean();
                                    result = (boo == Boolean.parseBoolean(value));
                                }
                                else {
                                    result = !Boolean.parseBoolean(value);
                                }
                                break;
                            case exists:
                                // Passes when row presence matches the expectation: an empty
                                // result with value false is true.
                                boolean exists = qr.hasRows();
                                result = (exists == Boolean.parseBoolean(value));
                                break;
                            default:
                                result = false;
                                break;
                            }
                            break;
                        case integer:
                            // The value was already parsed above, so this cannot throw. Only the
                            // first row is read, and an empty result counts as 0. Example: value 0
                            // with equal on an empty result is true, and a first-row value of 5
                            // with greaterthan and value 3 is true.
                            long expected = Long.parseLong(value);
                            long actual = 0L;
                            if (qr.hasRows()) {
                                actual = qr.readLong();
                            }
                            switch (condition) {
                            case equal:
                                result = (actual == expected);
                                break;
                            case greaterthan:
                                result = (actual > expected);
                                break;
                            case greaterthanequal:
                                result = (actual >= expected);
                                break;
                            case lessthan:
                                result = (actual < expected);
                                break;
                            case lessthanequal:
                                result = (actual <= expected);
                                break;
                            case notequal:
                                result = (actual != expected);
                                break;
                            default:
                                result = false;
                                break;
                            }
                            break;
                        // A string type reaches this default, so it never passes.
                        default:
                            result = false;
                             break;
                        }
                        break;
                    default:
                        result = false;
                        break;
                    }
                }
                finally {
                    // Closes the result even when reading it throws.
                    if (qr != null) {
                        qr.close();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Joins the names of the given enum constants, separated by commas.
     */
    private static String joinNames(Enum[] values) {
        // For StatementMode this yields select,update,insert, with no spaces.
        StringBuffer buffy = new StringBuffer();
        for(int i = 0; i < values.length; i++) {
            if (i> 0) {
                buffy.append(",");
            }
            buffy.append(values[i].name());
        }
        return buffy.toString();
    }

    /**
     * The constant of the given enum with that name, or null when the enum defines none.
     */
    private static Enum lookup(Class type, String name) {
        try {
            // Enum.valueOf still throws NullPointerException for a null name, which is not caught,
            // so callers test for null first.
            return Enum.valueOf(type, name);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

}
