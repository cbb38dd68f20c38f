/*
 * Declares an empty class with no fields or methods.
 */
package rwd.rules.heuristics;

public class CompoundContourMeasure {
}
