/*
 * Stand-in for the stream log of the Kent Modelling Framework (KMF) utilities, a library that
 * no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * An ILog that writes each report as a line to an output stream.
 */
public class OutputStreamLog implements ILog {

    /** How many errors count as too many. */
    public static final int MAX_VIOLATIONS = 100;

    protected PrintStream out;
    protected int errors;

    public OutputStreamLog(OutputStream out) {
        this.out = new PrintStream(out, true);
    }

    public void reportMessage(String message) {
        out.println(message);
    }

    public void reportError(String message) {
        errors++;
        out.println("Error: " + message);
    }

    public int getErrors() {
        return errors;
    }

    public int getWarnings() {
        return 0;
    }

    public boolean tooManyViolations() {
        return errors > MAX_VIOLATIONS;
    }

    public void reset() {
        errors = 0;
    }
}
