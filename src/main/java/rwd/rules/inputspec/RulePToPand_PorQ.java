package rwd.rules.inputspec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

public class RulePToPand_PorQ extends RuleNeedsInput {

    private RulePToPand_PorQ() {super("P->P and (P or Q)");} 
    
    private static Rule example = null;

    public static Rule getRule() {
        if(example == null) example = new RulePToPand_PorQ();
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
    
    /**
     * Result is P and (P or Q), where P is the selected diagram and Q the entered one; P appears
     * twice as the same object, not as clones.
     */
    public Diagram applyRule(RuleApplicationSpec r) {
        Diagram other = null;
        try{other = ((RuleAppliesToDiagramAndDiagram) r).other;}
        catch(ClassCastException e) {System.out.println("spec wasn't right in RulePToPandPorQ"); 
        	return null;}
        ArrayList diagrams = new ArrayList();
        diagrams.add(r.d);
        diagrams.add(other);
        Diagram result = new OrCompoundDiagram(diagrams, "orCD");
        diagrams = new ArrayList();
        diagrams.add(r.d);
        diagrams.add(result);
        // P comes first in the conjunction, followed by the disjunction.
        result = new AndCompoundDiagram(diagrams, "andcd");
        return result;
    }

}
