/*
 * Rule that expands a selected diagram P into P or (P and Q) for a user-entered diagram Q. The
 * and-compound is built first and is then wrapped, with another copy of P, in an or-compound. Each
 * member comes from getClone() rather than being shared. Any selected diagram qualifies, and the
 * rule reports itself as not invertible.
 */
package rwd.rules.inputspec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

public class RuleReverseOrAbsorbtion extends RuleNeedsInput {

    private RuleReverseOrAbsorbtion() {super("P->P and (P or Q)");} 
    
    private static Rule example = null;

    public static Rule getRule() {
        if(example == null) example = new RuleReverseOrAbsorbtion();
        return example;
    }
    
    public boolean isInvertible() {return false;}
    
    public Class getInputType() {
        try {return Class.forName("rwd.abstractsyntax.spiderdiagram.Diagram");}
        catch (ClassNotFoundException x) {System.out.println("Diagram class not found for RulePToPOrRubbish"); 
        	return null;}
    }
    
    public boolean canApplyTo(Diagram d) {
    	
        return true;    
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        Diagram other = null;
        try{other = ((RuleAppliesToDiagramAndDiagram) r).other;}
        catch(ClassCastException e) {System.out.println("spec wasn't right in RulePToPOrRubbish"); 
        	// A spec of the wrong kind gives a null result after a console message.
        	return null;}
        ArrayList diagrams = new ArrayList();
        diagrams.add(r.d.getClone());
        diagrams.add(other.getClone());
        // The inner conjunction holds separate clones of P and Q, in that order.
        Diagram result = new AndCompoundDiagram(diagrams, "PandQ");
        ArrayList diagrams2 = new ArrayList();
        diagrams2.add(r.d.getClone());
        diagrams2.add(result);
        // The result nests as or[ clone of P, and[ clone of P, clone of Q ] ], with P as the first
        // disjunct.
        result = new OrCompoundDiagram(diagrams2, "Por(PandQ)");
        return result;
    }

}
