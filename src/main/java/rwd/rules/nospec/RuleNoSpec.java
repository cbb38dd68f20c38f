/*
 * Base for rules that need no choice of where or how to apply: findApplicableSpec just wraps the
 * given diagram part in a RuleAppliesToJustADiagram.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

public abstract class RuleNoSpec extends Rule {
	
	public RuleNoSpec(String s)
	{
		super(s);
	}
	
	public RuleApplicationSpec findApplicableSpec(Diagram part)
	{
		return new RuleAppliesToJustADiagram(part);
	}
	

}
