/*
 * Simplifies a diagram by draining three rules in turn: conjunction merging, contradiction merging
 * and true-with-and. Each one is applied with its first application possibility until it no longer
 * applies. The outer loop reruns all three while any of them changed the diagram. canApplyTo
 * checks only the two merge rules, so a diagram where only TrueWithAndRule fits is reported as not
 * applicable.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionRule;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.choicespec.TrueWithAndRule;

public class SimpleCombiningRule extends RuleNoSpec {
	
	private SimpleCombiningRule()
	{
		super("combine");
	}
	
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
			example = new SimpleCombiningRule();
		return example;
	}
	
	public boolean isInvertible()
	{
		return true;
	}
	
	public boolean canApplyTo(Diagram d)
	{
		 if (MergeConjunctionRule.getRule().canApplyTo(d)) return true;
		 if (MergeContradictionRule.getRule().canApplyTo(d)) return true;
		 return false;
	}
	
	public Diagram applyRule(RuleApplicationSpec r)
	{
		// Takes d straight from the spec, so no cast to a particular spec type is needed.
		Diagram d = r.d;
		boolean hasChanged = true;
		while (hasChanged)
		{
			hasChanged = false;
			while (MergeConjunctionRule.getRule().canApplyTo(d))
			{
				// The first possibility is computed on the whole diagram, and applyRule's result
				// replaces d outright.
				RuleApplicationSpec ras = (RuleApplicationSpec)((RuleWithChoice)MergeConjunctionRule.getRule()).getApplicationPossibilities(d).get(0);
				d = MergeConjunctionRule.getRule().applyRule(ras);
				hasChanged = true;
			}
			while (MergeContradictionRule.getRule().canApplyTo(d))
			{
				RuleApplicationSpec ras = (RuleApplicationSpec)((RuleWithChoice)MergeContradictionRule.getRule()).getApplicationPossibilities(d).get(0);
				d = MergeContradictionRule.getRule().applyRule(ras);
				hasChanged = true;
			}
			
			// A change here also sets hasChanged, so both merge rules are tried again on the
			// result.
			while (TrueWithAndRule.getRule().canApplyTo(d))
			{
				RuleApplicationSpec ras = (RuleApplicationSpec)((RuleWithChoice)TrueWithAndRule.getRule()).getApplicationPossibilities(d).get(0);
				d = TrueWithAndRule.getRule().applyRule(ras);
				hasChanged = true;
			}
		}
		return d;
	}

}
