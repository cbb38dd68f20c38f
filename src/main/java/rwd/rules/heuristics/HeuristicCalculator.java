package rwd.rules.heuristics;

import rwd.abstractsyntax.spiderdiagram.Diagram;

// returns a heuristic estimate for the given pair of diagrams
public interface HeuristicCalculator{

  /**
   * Estimates the remaining cost of getting from start to end.
   */
  public double calcHeuristic(Diagram start, Diagram end);

}
