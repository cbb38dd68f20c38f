/*
 * Rule that replaces a false diagram by whatever diagram the user enters, and reports itself as
 * not invertible. Unlike the contradiction variant, it makes no check on the entered diagram.
 */
package rwd.rules.inputspec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

/**
 * Replaces a given false diagram by any user-entered diagram.
 */
public class RuleFalseImpliesAnything extends RuleNeedsInput{
	
	private RuleFalseImpliesAnything() {super("F->Anything");}
	private static Rule example = null;

	public static Rule getRule() {
		if(example == null) example = new RuleFalseImpliesAnything();
		return example;
	}
	
	public boolean isInvertible() {return false;}

	public Class getInputType() {
		try {return Class.forName("rwd.abstractsyntax.spiderdiagram.Diagram");} 
		catch(ClassNotFoundException x) {return null;}
	}
	
	 /**
	  * Only false diagrams qualify, and this is checked by runtime type.
	  */
	 public boolean canApplyTo(Diagram d)
	    {return (d instanceof FalseDiagram);}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		Diagram other = null;
		try{other = ((RuleAppliesToDiagramAndDiagram) r).other;}
		catch(ClassCastException e) {}
		// The entered diagram is returned as the same object, so the result shares it with the
		// spec.
		return other;
	}
}
