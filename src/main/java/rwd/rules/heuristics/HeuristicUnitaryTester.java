/*
 * Declares an empty public class with no fields or methods.
 */
package rwd.rules.heuristics;

public class HeuristicUnitaryTester {
}
