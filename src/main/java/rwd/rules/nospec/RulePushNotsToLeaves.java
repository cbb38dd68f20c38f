/*
 * Moves negations down a diagram tree by repeatedly applying double-negation removal and the De
 * Morgan rules for and and or. Each pass tries the three rules in a fixed order, at most one
 * application each, on the whole diagram. Passes repeat while any rule changed something, and each
 * rule's result replaces d before the next rule looks at it.
 */
package rwd.rules.nospec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleWithChoice;

public class RulePushNotsToLeaves extends RuleNoSpec {
	
	public RulePushNotsToLeaves()
	{
		super("push nots to leaves");
	}
	
	
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
		{
			example = new RulePushNotsToLeaves();
		}
		return example;
	}
	
	public boolean isInvertible()
	{
		return true;
	}
	
	public boolean canApplyTo(Diagram d)
	{
		return true;
	}
	
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		
		RuleWithChoice rwc1 = (RuleWithChoice)RuleDMPushNotThroughAnd.getRule(); 
		RuleWithChoice rwc2 = (RuleWithChoice)RuleDMPushNotThroughOr.getRule();
		// All three rules are fetched through their getRule accessors rather than built here.
		Rule rnnr = RemoveNotNotRule.getRule();
		
		boolean hasChanged = true;
		// The loop ends only after a full pass in which none of the three rules found a part.
		while (hasChanged)
		{
			hasChanged = false;
			
			// apply each rule once per pass until none of them changes the diagram
			{
				// A null part means the rule does not apply anywhere, which leaves hasChanged
				// untouched for this step.
				Diagram part = rnnr.findApplicablePart(d);
				if (part != null)
				{
					// RemoveNotNotRule needs no choice, so the found part itself is wrapped as the
					// spec.
					RuleApplicationSpec spec = new RuleAppliesToJustADiagram(part);
					d = rnnr.applyRuleToPart(d, spec);
					hasChanged = true;
				}
			}
			
			{
				Diagram part = rwc1.findApplicablePart(d);
				if (part != null)
				{
					// Only the first application possibility is used; the other choices the De
					// Morgan rule offers are ignored.
					ArrayList specs = rwc1.getApplicationPossibilities(part);					
					RuleApplicationSpec spec = (RuleApplicationSpec)specs.get(0);
					d = rwc1.applyRuleToPart(d, spec);
					hasChanged = true;
				}
			}

			{

				Diagram part = rwc2.findApplicablePart(d);
				if (part != null)
				{
					ArrayList specs = rwc2.getApplicationPossibilities(part);					
					RuleApplicationSpec spec = (RuleApplicationSpec)specs.get(0);
					d = rwc2.applyRuleToPart(d, spec);
					hasChanged = true;
				}
			}

			
			
		}
		return d;
		
	}

}
