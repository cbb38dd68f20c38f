/*
 * Rule that takes a selected diagram P and a user-entered diagram Q. It builds an and-compound
 * whose first member is the or-compound of P and Q and whose second member is P itself. The input
 * arrives through a diagram-and-diagram spec, any selected diagram qualifies, and the rule reports
 * itself as invertible.
 */
package rwd.rules.inputspec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

public class RulePToPor_PandQ extends RuleNeedsInput {

    private RulePToPor_PandQ() {super("P->P and (P or Q)");} 
    
    private static Rule example = null;

    public static Rule getRule() {
        if(example == null) example = new RulePToPor_PandQ();
        return example;
    }
    
    public boolean isInvertible() {return true;}
    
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
        catch(ClassCastException e) {System.out.println("spec wasn't right in RulePToPandPorQ"); 
        	// A spec of the wrong kind gives a null result after a console message.
        	return null;}
        ArrayList diagrams = new ArrayList();
        // P is added without cloning, so the same object appears both inside the disjunction and
        // as a conjunct.
        diagrams.add(r.d);
        diagrams.add(other);
        Diagram result = new OrCompoundDiagram(diagrams, "orcd");
        diagrams = new ArrayList();
        // The disjunction is placed first and P second in the conjunction. For example, the result
        // is and[ or[P, Q], P ].
        diagrams.add(result);
        diagrams.add(r.d);
        result = new AndCompoundDiagram(diagrams, "andCD");
        return result;
    }

}
