/*
 * Removes negations by cycling through four rules in a fixed order: not-true-is-false,
 * not-false-is-true, not-not removal and general not removal. Each rule is applied to its first
 * applicable part until none remains, and each rewrite becomes a proof step. The whole cycle
 * repeats while any rule fired, since a later rule's output can give an earlier rule new work.
 */
package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.nospec.NotFalseIsTrueRule;
import rwd.rules.nospec.NotTrueIsFalseComplexRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRuleComplex;

public class NotEliminator {

public static Proof getRidOfNots(Diagram d)
{
	Proof p = new Proof(d);
	Rule rnnr = RemoveNotNotRule.getRule();
	Rule rntf = NotTrueIsFalseComplexRule.getRule();
	Rule rnft = NotFalseIsTrueRule.getRule();
	Rule rnr = RemoveNotRuleComplex.getRule();
	// Starts true so the first cycle runs; each cycle resets it, and any rewrite sets it again.
	boolean hasChanged = true;
	while (hasChanged)
	{
		hasChanged = false;
		Diagram part = rntf.findApplicablePart(d);
		while (part != null)
		{
			RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
			Diagram newd = rntf.applyRuleToPart(d, ras);
			p.addStepAtEnd(rntf, ras, newd);
			// Later searches run on the rewritten diagram, so each step builds on the previous
			// one.
			d=newd;
			part = rntf.findApplicablePart(d);
			hasChanged=true;
		}
		part = rnft.findApplicablePart(d);
		while (part != null)
		{
			RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
			Diagram newd = rnft.applyRuleToPart(d, ras);
			p.addStepAtEnd(rnft, ras, newd);
			d=newd;
			part = rnft.findApplicablePart(d);
			hasChanged=true;
		}
		part = rnnr.findApplicablePart(d);
		while (part != null)
		{
			RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
			Diagram newd = rnnr.applyRuleToPart(d, ras);
			p.addStepAtEnd(rnnr, ras, newd);
			d=newd;
			part = rnnr.findApplicablePart(d);
			hasChanged=true;
		}
		part = rnr.findApplicablePart(d);
		while (part != null)
		{
			RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
			Diagram newd = rnr.applyRuleToPart(d, ras);
			p.addStepAtEnd(rnr, ras, newd);
			d=newd;
			part = rnr.findApplicablePart(d);
			hasChanged=true;
		}
		
	}
	return p;
}

}
