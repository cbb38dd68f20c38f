/*
 * Stand-in for the log interface of the Kent Modelling Framework (KMF) utilities, a library
 * that no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

/**
 * A log of messages, warnings and errors that keeps count of the warnings and errors reported.
 */
public interface ILog {

    /** Reports a plain message. */
    void reportMessage(String message);

    /** Reports a warning and counts it. */
    void reportWarning(String message);

    /** Reports an error and counts it. */
    void reportError(String message);

    /** The number of errors reported since the last reset. */
    int getErrors();

    /** The number of warnings reported since the last reset. */
    int getWarnings();

    /** Whether more errors and warnings have been reported than the log keeps apart. */
    boolean tooManyViolations();

    /** Sets the counts back to zero. */
    void reset();
}
