/*
 * Applies the to-DNF rule once to the whole input diagram, not a clone. The proof gets that single
 * step only when the outcome differs from the input.
 */
package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.nospec.ToDNFRule;

public class MakerOfDisNF {

public static Proof turnToDisjNF( Diagram d)
{
	Proof p = new Proof(d);
	ToDNFRule ssr =  (ToDNFRule) ToDNFRule.getRule();
	RuleAppliesToJustADiagram rajd = new RuleAppliesToJustADiagram(d);
	Diagram outcome = ssr.applyRule(rajd);
	if (!outcome.equals(d)) p.addStepAtEnd(ssr, rajd, outcome);
	return p;	
	
}

}
