/*
 * Applies the shatter-spiders rule once to the whole diagram. The proof holds that single step, or
 * none if the outcome equals the input.
 */
package rwd.rules.autoproof;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.nospec.ShatterSpidersRule;

public class SpiderSplitter {

public static Proof splitAllSpiders( Diagram d)
{
	Proof p = new Proof(d);
	ShatterSpidersRule ssr =  new ShatterSpidersRule();
	RuleAppliesToJustADiagram rajd = new RuleAppliesToJustADiagram(d);
	Diagram outcome = ssr.applyRule(rajd);
	if (!outcome.equals(d)) p.addStepAtEnd(ssr, rajd, outcome);
	return p;
	
}

}
