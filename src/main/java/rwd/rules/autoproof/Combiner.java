package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.choicespec.TrueWithAndRule;
import rwd.rules.nospec.SimpleCombiningRule;

/**
 * A class that writes proofs combining the parts of a diagram
 * where possible.
 */
public class Combiner {

	/**
	 * Returns a proof that applies the simple combining rule wherever
	 * possible and then the true-with-and rule wherever possible.
	 */
	public static Proof combineWherePossible(Diagram d) {
		Diagram diag = d.getClone();
		Proof p = new Proof(diag);
		Rule r1 = SimpleCombiningRule.getRule();
		// Each loop repeats until findApplicablePart returns null, and all simple combining is
		// done before any true-with-and step.
		while (true) {
			Diagram part = r1.findApplicablePart(diag);
			if (part == null) {
				break;
			}
			RuleApplicationSpec spec = new RuleAppliesToJustADiagram(part);
			diag = r1.applyRuleToPart(diag, spec);
			p.addStepAtEnd(r1, spec, diag);
		}
		Rule r2 = TrueWithAndRule.getRule();
		while (true) {
			Diagram part = r2.findApplicablePart(diag);
			if (part == null) {
				break;
			}
			RuleApplicationSpec spec = new RuleAppliesToJustADiagram(part);
			diag = r2.applyRuleToPart(diag, spec);
			p.addStepAtEnd(r2, spec, diag);
		}
		return p;
	}
	

}
