/*
 * Stand-in for the parser error manager of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.parser;

import java_cup.runtime.Symbol;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Reports the errors of the lexer and the parser to a log.
 */
public class ErrorManager {

    /**
     * Reports an error to the log.
     * @param log The log handler.
     * @param info The symbol where the error is (its left is the line, its right the column), or any other object.
     * @param message The error message.
     */
    public static void reportError(ILog log, Object info, String message) {
        if (info instanceof Symbol) {
            Symbol symbol = (Symbol) info;
            message = "line " + symbol.left + ", column " + symbol.right + ": " + message;
        }
        log.reportError(message);
    }
}
