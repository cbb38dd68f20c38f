/*
 * Wraps any diagram d in two negations, producing not(not(d)), through one lazily created instance
 * from getRule. canApplyTo accepts every diagram, and applyRule takes d from a
 * RuleAppliesToJustADiagram spec and nests it inside two NotCompoundDiagrams of one child each.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

/**
 * idempotency of the not(not(expression))
 * goal => not(not(d))
 * with uniqueifier name
 *
 */

public class InsertNotNotRule extends RuleNoSpec{

	private InsertNotNotRule() {
		super("P is Not(Not(P))");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new InsertNotNotRule();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		java.util.ArrayList<Diagram> justD = new java.util.ArrayList<Diagram>();
		justD.add(d);
		// Each negation is named "not " followed by its child's name, so the outer name is built
		// on the inner one's.
		Diagram parent = new rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram(justD, "not "+d.getName());
		java.util.ArrayList<Diagram> justParent = new java.util.ArrayList<Diagram>();
		justParent.add(parent);
		Diagram grandparent = new rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram(justParent, "not "+parent.getName());
		return grandparent;
	}

}
