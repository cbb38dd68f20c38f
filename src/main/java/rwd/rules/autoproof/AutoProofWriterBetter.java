package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;

/**
 * A class to write a proof from some diagram to another, in the way
 * AutoProofWriterWorse does, but in fewer steps: both diagrams are first
 * given the same contours, have all their spiders shattered at once and are
 * turned into disjunctive normal form in one go, so the slow step-by-step
 * splitting and distributing of AutoProofWriterWorse has nothing left to do.
 */
public class AutoProofWriterBetter extends AutoProofWriterWorse {

	/**
	 * Returns a proof that the first given diagram (diagram 1)
	 * implies the second given diagram (diagram 2).
	 * 
	 * @throws NoProofException - if there appears to be no proof from premis to conclusion
	 * @throws IllegalArgumentException - if the given premis or conclusion contain ^
	 */
	public static Proof writeProof(Diagram premis, Diagram conclusion) throws NoProofException {
		// The premise is given the conclusion's contours.
		Proof start = toDisjNF(premis, conclusion);
		// the conclusion is brought to its normal form forwards and the proof inverted,
		// so that it runs from that normal form back to the conclusion
		Proof end = ProofInverter.invertProof(toDisjNF(conclusion, premis));
		// The middle proof joins the last diagram of start to the first diagram of end.
		Proof middle = AutoProofWriterWorse.writeProof(start.getLastDiagram(), end.getFirstDiagram());
		return concatenateProofs(concatenateProofs(start, middle), end);
	}

	/**
	 * Returns a proof that d, with the contours of other added, its spiders
	 * shattered and in disjunctive normal form, follows from d.
	 */
	private static Proof toDisjNF(Diagram d, Diagram other) {
		// Each stage works on the last diagram of the proof so far.
		Proof result = ContourSetEqualiser.makeContourSetsEqual(d, other);
		result = concatenateProofs(result, SpiderSplitter.splitAllSpiders(result.getLastDiagram()));
		result = concatenateProofs(result, MakerOfDisNF.turnToDisjNF(result.getLastDiagram()));
		return result;
	}

}
