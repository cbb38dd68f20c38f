/*
 * Stand-in for the log interface of the Kent Modelling Framework (KMF) utilities, a library
 * that no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

/**
 * A log of messages and errors that keeps count of the errors reported.
 */
public interface ILog {

    /** Reports a plain message. */
    void reportMessage(String message);

    /** Reports an error and counts it. */
    void reportError(String message);

    /** The number of errors reported since the last reset. */
    int getErrors();

    /** The number of warnings reported: always 0, as nothing here reports warnings. */
    int getWarnings();

    /** Whether more errors have been reported than the log keeps apart. */
    boolean tooManyViolations();

    /** Sets the count back to zero. */
    void reset();
}
