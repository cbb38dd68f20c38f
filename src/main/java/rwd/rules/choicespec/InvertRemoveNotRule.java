/*
 * Checks a proposed inverse step of RemoveNotRule. applyRule runs RemoveNotRule forward on the
 * candidate and returns the candidate only when the output equals the current diagram, else null.
 * canApplyTo and getApplicationPossibilities throw IllegalArgumentException for any input, so
 * callers must build the RuleAppliesToDiagramAndDiagram spec themselves.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.nospec.RemoveNotRule;

public class InvertRemoveNotRule extends RuleWithChoice {
	
	private InvertRemoveNotRule() {
		super("invert \"remove not\"");
	}
	
	private static Rule example= null;
	
	/**
	 * Lazily creates the one shared instance on the first call and returns that instance
	 * afterwards.
	 */
	public static Rule getRule() {
		if(example==null) {
			example= new InvertRemoveNotRule();
		}
		return example;
	}
	
	public boolean isInvertible() {
		return true;
	}
	
	public boolean canApplyTo(Diagram d) {
		throw(new IllegalArgumentException());
	}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		RuleAppliesToDiagramAndDiagram radd = (RuleAppliesToDiagramAndDiagram)r;
		Diagram d= radd.d;
		Diagram target=radd.other;
		if (RemoveNotRule.getRule().applyRule(new RuleAppliesToJustADiagram(target)).equals(d)) {
			return target;
		} else {
			return null;
		}
	}
	
	public ArrayList getApplicationPossibilities(Diagram d) {
		throw(new IllegalArgumentException());
	}
	
}
