package rwd.rules.heuristics;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.NoProofException;
import rwd.rules.autoproof.AutoProofWriterBetter;

public class HeuristicCalculatorCountUnitaryParts implements HeuristicCalculator {

	public double calcHeuristic(Diagram d1, Diagram d2) {
		try {
			AutoProofWriterBetter.writeProof(d1, d2);
			// The unitary part counts of d1 and d2 are read after writeProof is called; equal
			// counts give log(1), which is zero.
			return Math.log1p(Math.abs(d1.getUnitaryParts().size() - d2.getUnitaryParts().size()));
		} catch (NoProofException x) {
			// No proof between the diagrams gives the largest possible estimate.
			return Double.MAX_VALUE;
		}
	}


}
