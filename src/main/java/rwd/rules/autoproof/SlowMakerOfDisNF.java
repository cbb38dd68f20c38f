/*
 * Applies the distribute-and-over-or rule to the first applicable part, using the first
 * application possibility, until no part matches. Unlike the one-step DNF rule, each distribution
 * appears as its own proof step.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleWithChoice;

public class SlowMakerOfDisNF {

public static Proof turnToDisjNF( Diagram d)
{
	Proof p = new Proof(d);
	RuleWithChoice rwc =  (RuleWithChoice) RuleDistributeAndOverOr.getRule();
	while (true)
	{
		Diagram part = rwc.findApplicablePart(d);
		if (part==null) return p;
		else 
		{
			ArrayList specs = rwc.getApplicationPossibilities(part);
			RuleApplicationSpec spec = (RuleApplicationSpec) specs.get(0);
			Diagram newd = rwc.applyRuleToPart(d, spec);
			p.addStepAtEnd(rwc, spec, newd);
			d = newd;
		}
	}
}

}
