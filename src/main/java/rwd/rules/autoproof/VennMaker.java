/*
 * Adds shaded zones to a clone of the diagram by applying the introduce-shaded-zone rule to its
 * first applicable part, using the first possibility, until no part matches. Each rewritten
 * diagram is recorded as a proof step.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleWithChoice;

public class VennMaker {

public static Proof addZones(Diagram d )
{
	Diagram diag = (Diagram) d.getClone();
	Proof p = new Proof(diag);
	RuleWithChoice r = (RuleWithChoice) RuleIntroduceShadedZone.getRule();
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
