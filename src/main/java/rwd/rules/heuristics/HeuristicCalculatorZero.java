package rwd.rules.heuristics;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * Returns zero no matter what. Creates a breadth-first search.
 */
public class HeuristicCalculatorZero implements HeuristicCalculator {

	public HeuristicCalculatorZero() {};

	/**
	 * Every state gets the same estimate, so the search order depends on cost alone.
	 */
	public double calcHeuristic(Diagram currentDiag, Diagram finalDiag) {
		return 0;
	}
}
