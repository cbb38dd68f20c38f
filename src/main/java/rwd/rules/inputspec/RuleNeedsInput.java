package rwd.rules.inputspec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * Class of all rules which need some more user input than currently selected diagram in GUI.
 */
public abstract class RuleNeedsInput extends Rule {

	RuleNeedsInput(String s) {super(s);}
	
	
	/**
	 * Type of the extra input this rule needs from the user.
	 */
	public abstract Class getInputType();

	/**
	 * Rules in this package take user input that cannot be inferred from the diagram alone, so
	 * searching for a spec is always rejected.
	 */
	public RuleApplicationSpec findApplicableSpec(Diagram part) {
    	throw new IllegalArgumentException();
	}
} // end of class RuleNeedsInput
