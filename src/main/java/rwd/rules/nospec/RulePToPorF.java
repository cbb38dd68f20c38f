/*
 * Rewrites any diagram P into the disjunction of P with a false diagram, a step that needs no
 * conditions on its input.
 */
package rwd.rules.nospec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

public class RulePToPorF extends RuleNoSpec {
	
	public RulePToPorF()
	{
		super("P->PorF");
	}
	
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
			example = new RulePToPorF();
		return example;
	}
	
	public boolean isInvertible()
	{
		return true;
	}
	
	/**
	 * Every diagram qualifies, since P or false is equivalent to P.
	 */
	public boolean canApplyTo(Diagram d)
	{
		return true;
	}
	
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		
		ArrayList diagrams = new ArrayList();
		// The original diagram comes first and the false one second, so the result is an or of
		// exactly these two children.
		diagrams.add(d);
		diagrams.add(new FalseDiagram("f"));
		Diagram dnew = new OrCompoundDiagram(diagrams, "outcome");
		return dnew;
		
	}

}
