package rwd.rules.heuristics;

import rwd.rules.Proof;

/**
 * A calculator which calculates the costing based on the number of steps in a proof.
 **/
public class DefaultCostCalculator implements CostCalculator{

  public double cost(Proof p){
    // Every step costs 1, so the total is the step count.
    return p.numSteps();
  }

  public double costLastStep(Proof p){
    // Matches cost(), where each step adds exactly 1.
    return 1;
  }
}
