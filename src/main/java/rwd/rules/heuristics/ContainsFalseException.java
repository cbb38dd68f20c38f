/*
 * Declares a checked exception type with no fields or constructors of its own.
 */
package rwd.rules.heuristics;

public class ContainsFalseException extends Exception{
}
