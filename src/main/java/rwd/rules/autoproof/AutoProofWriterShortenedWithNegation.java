package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;

/**
 * A class to write a proof from some diagram to another, where either may
 * contain ^: the nots of both are pushed to the leaves and eliminated, and
 * AutoProofWriterShortened writes the proof between the diagrams without nots.
 */
public class AutoProofWriterShortenedWithNegation extends AutoProofWriterShortened {

	/**
	 * Returns a proof that premis implies conclusion.
	 * 
	 * @throws NoProofException - if there appears to be no proof from premis to conclusion
	 */
	public static Proof writeProof(Diagram premis, Diagram conclusion) throws NoProofException {
		// The premise's nots are removed forwards.
		Proof start = withoutNots(premis);
		// the nots of the conclusion are eliminated forwards and the proof inverted,
		// so that it runs from the diagram without nots back to the conclusion
		Proof end = ProofInverter.invertProof(withoutNots(conclusion));
		// The middle proof joins the last diagram of start to the first diagram of end.
		Proof middle = AutoProofWriterShortened.writeProof(start.getLastDiagram(), end.getFirstDiagram());
		return concatenateProofs(concatenateProofs(start, middle), end);
	}

	/**
	 * Returns a proof that d, with its nots pushed to the leaves and then
	 * eliminated, follows from d. The nots can only be eliminated from
	 * unitary diagrams with every zone and one-footed spiders, so the zones
	 * are added and the spiders split first.
	 */
	private static Proof withoutNots(Diagram d) {
		Proof result = VennMaker.addZones(d);
		result = concatenateProofs(result, SpiderSplitter.splitAllSpiders(result.getLastDiagram()));
		// The nots must reach the leaves before NotEliminator can remove them.
		result = concatenateProofs(result, PushNotsToLeaves.pushNotsToLeaves(result.getLastDiagram()));
		return concatenateProofs(result, NotEliminator.getRidOfNots(result.getLastDiagram()));
	}

}
