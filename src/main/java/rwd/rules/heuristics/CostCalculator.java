package rwd.rules.heuristics;

import rwd.rules.Proof;

// returns a number for the cost of a given proof
public interface CostCalculator{

  /**
   * Gives a number for the cost of the given proof.
   */
  public double cost(Proof p);

}
