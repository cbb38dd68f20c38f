/*
 * Rule that turns a false diagram into a diagram the user enters, but only when the
 * merge-contradiction rule can apply to that diagram. The entered diagram arrives in a
 * diagram-and-diagram application spec, and it is returned as the result itself.
 */
package rwd.rules.inputspec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.choicespec.MergeContradictionRule;

/**
 * Replaces a given false diagram by a user-entered diagram, which must be one
 * the merge-contradiction rule can apply to.
 */
public class RuleFalseImpliesAContradiction extends RuleNeedsInput{
	
	private RuleFalseImpliesAContradiction() {super("F->Contradiction");}
	private static Rule example = null;

	public static Rule getRule() {
		if(example == null) example = new RuleFalseImpliesAContradiction();
		return example;
	}
	
	public boolean isInvertible() {return true;}

	/**
	 * Asks the caller to supply a whole Diagram as the extra input.
	 */
	public Class getInputType() {
		try {return Class.forName("rwd.abstractsyntax.spiderdiagram.Diagram");} 
		catch(ClassNotFoundException x) {return null;}
	}
	
	 public boolean canApplyTo(Diagram d)
	    {return (d instanceof FalseDiagram);}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		Diagram other = null;
		try{other = ((RuleAppliesToDiagramAndDiagram) r).other;}
		catch(ClassCastException e) {}
		// Input that the merge-contradiction rule cannot apply to is rejected with
		// IllegalArgumentException. This keeps the false diagram from being replaced by just any
		// diagram.
		if(!MergeContradictionRule.getRule().canApplyTo(other)) throw new IllegalArgumentException();
		return other;
	}
}
