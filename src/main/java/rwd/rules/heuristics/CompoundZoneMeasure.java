/*
 * Declares an empty class in the heuristics package, with no members.
 */
package rwd.rules.heuristics;

public class CompoundZoneMeasure{
}
