/*
 * Stand-in for the console log of the Kent Modelling Framework (KMF) utilities, a library that
 * no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

import javax.swing.JTextArea;

/**
 * An ILog that is a Swing text area: each report is appended to it as a line.
 */
public class ConsoleLog extends JTextArea implements ILog {

    protected int errors;

    public ConsoleLog() {
        setEditable(false);
    }

    public void reportMessage(String message) {
        append(message + "\n");
    }

    public void reportError(String message) {
        errors++;
        reportMessage("Error: " + message);
    }

    public int getErrors() {
        return errors;
    }

    public int getWarnings() {
        return 0;
    }

    public boolean tooManyViolations() {
        return errors > OutputStreamLog.MAX_VIOLATIONS;
    }

    /**
     * Clears the text as well as the count, so the log holds only what comes after.
     */
    public void reset() {
        errors = 0;
        setText("");
    }
}
