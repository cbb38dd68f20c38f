/*
 * Clears false components from a clone of the diagram in two passes, recording each rewrite as a
 * proof step. First the false-with-and rule is applied until no part matches, then the
 * false-with-or rule likewise. Each application uses the first possibility the rule offers.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.FalseWithAndRule;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.RuleWithChoice;

public class FalseRemover {

public static Proof removeFalse(Diagram d )
{
	Diagram diag = (Diagram) d.getClone();
	Proof p = new Proof(diag);
	RuleWithChoice r = (RuleWithChoice) FalseWithAndRule.getRule();
	while (true)
	{
		Diagram part = r.findApplicablePart(diag);
		if (part==null) break;
		else 
		{
			ArrayList specs = r.getApplicationPossibilities(part);
			RuleApplicationSpec spec = (RuleApplicationSpec) specs.get(0);
			diag = r.applyRuleToPart(diag, spec);
			p.addStepAtEnd(r, spec, diag);
		}
	}
	// The or-pass starts from the diagram the and-pass left behind, and returns the proof once
	// nothing matches.
	r = (RuleWithChoice) FalseWithOrRule.getRule();
	while (true)
	{
		Diagram part = r.findApplicablePart(diag);
		if (part==null) return p;
		else 
		{
			ArrayList specs = r.getApplicationPossibilities(part);
			RuleApplicationSpec spec = (RuleApplicationSpec) specs.get(0);
			diag = r.applyRuleToPart(diag, spec);
			p.addStepAtEnd(r, spec, diag);
		}
	}
}

}
