/*
 * Rule that weakens a selected diagram P to the disjunction P or Q, where Q is a diagram the user
 * enters. The entered diagram reaches applyRule through a diagram-and-diagram spec, and the result
 * is a new or-compound with two members. The rule reports itself as not invertible.
 */
package rwd.rules.inputspec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

public class RulePToPOrRubbish extends RuleNeedsInput {

    private RulePToPOrRubbish() {super("P->(P or Q)");}
    private static Rule example = null;

    public static Rule getRule() {
        if(example == null) example = new RulePToPOrRubbish();
        return example;
    }
    
    public boolean isInvertible() {return false;}
    
    public Class getInputType() {
        try {return Class.forName("rwd.abstractsyntax.spiderdiagram.Diagram");}
        catch (ClassNotFoundException x) {System.out.println("Diagram class not found for RulePToPOrRubbish"); 
        	return null;}
    }
    
    /**
     * Any diagram can be weakened this way, so no check is made.
     */
    public boolean canApplyTo(Diagram d) {
    	
        return true;    
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        Diagram other = null;
        try{other = ((RuleAppliesToDiagramAndDiagram) r).other;}
        catch(ClassCastException e) {System.out.println("spec wasn't right in RulePToPOrRubbish"); 
        	// A spec of the wrong kind gives a null result after a console message, not an
        	// exception.
        	return null;}
        ArrayList diagrams = new ArrayList();
        // The selected diagram goes first and the entered one second. Both are the same objects as
        // in the spec, not clones.
        diagrams.add(r.d);
        diagrams.add(other);
        Diagram result = new OrCompoundDiagram(diagrams, "outcome");
        return result;
    }
}
