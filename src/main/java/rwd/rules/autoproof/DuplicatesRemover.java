/*
 * Repeatedly applies the reverse-or-idempotent rule to a clone of the diagram, recording each
 * rewritten diagram as a proof step. It stops and returns the proof once no applicable part
 * remains.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleWithChoice;

public class DuplicatesRemover {

public static Proof removeDupes(Diagram d )
{
	Diagram diag = (Diagram) d.getClone();
	Proof p = new Proof(diag);
	RuleWithChoice r = (RuleWithChoice) RuleReverseOrIdempotent.getRule();
	while (true)
	{
		Diagram part = r.findApplicablePart(diag);
		if (part==null) return p;
		else 
		{
			ArrayList specs = r.getApplicationPossibilities(part);
			// Only the first application possibility is used, so the result depends on the order
			// in which the rule lists them.
			RuleApplicationSpec spec = (RuleApplicationSpec) specs.get(0);
			diag = r.applyRuleToPart(diag, spec);
			p.addStepAtEnd(r, spec, diag);
		}
	}
}

}
