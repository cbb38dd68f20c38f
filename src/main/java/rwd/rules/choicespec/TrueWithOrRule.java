package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

/**
 * Rule TrueWithOrRule ("PandT->P") :
 * applies to an AndCompoundDiagram having at least one True child
 * (a unitary diagram with one zone, no shading and no spiders),
 * and removes one of its children.
 */
public class TrueWithOrRule extends RuleWithChoice {

/***********************************************/
/*********** GENERAL RULE STUFF ***************/
/***********************************************/

// Constructor
	private TrueWithOrRule() { 
		super("PandT->P"); 
	}

// Singleton example of class
	private static Rule example=null;
	/**
	 * Lazily creates one shared instance on first call; the null check is not synchronized, so
	 * concurrent first calls may each build one.
	 */
	public static Rule getRule(){
		if (example==null) { example=new TrueWithOrRule(); }
		return example;
	}

	public boolean isInvertible() { return true; }

/**************************************************/
/************* SPECIFIC TO THIS CLASS *************/
/**************************************************/


/**
 * A step in the proof involving TrueWithOrRule can be added 
 * iff the following criteria are met : <br>
 * - the current diagram is an AndCompoundDiagram comprising 
 * one or more True diagrams <br>
 */
public boolean canApplyTo(Diagram d) {
	if (d instanceof AndCompoundDiagram) {
		AndCompoundDiagram acd = (AndCompoundDiagram) d;
		// Works on a shallow copy of the child list, so the diagram's own list is never changed
		// here.
		ArrayList children = (ArrayList) acd.getChildren().clone();
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram) children.get(i);
			if (isTrue(d2)) { return true; }
		}
		return false;
	}
	return false;
}

/**
 * There may be several different applications of this rule to one given diagram,
 * depending on which child of the AndCompoundDiagram is removed
 */
public ArrayList getApplicationPossibilities(Diagram d) {
	ArrayList result=new ArrayList();
	if (d instanceof AndCompoundDiagram) {
		AndCompoundDiagram acd = (AndCompoundDiagram) d;
		ArrayList children = (ArrayList) acd.getChildren().clone();
		int numTrues=0;
	// find the number of True diagrams amongst the children of the AndCompoundDiagram d
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram) children.get(i);
			if (isTrue(d2)) { numTrues++; }
		}
		// With no True child the rule offers no application, in agreement with canApplyTo.
		if (numTrues==0) { return result; }
	// (if there were None then this is not a really applicable situation for this rule...)
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram) children.get(i);
		// we never remove a True if it is the only True amongst the children
			if (! (isTrue(d2) && numTrues==1)) {
				// Each possibility gets its own copy, since every entry must list a different
				// remaining set of children.
				ArrayList childrenCopy=(ArrayList) children.clone();
				// remove(Object) drops the first element equal to d2, so with equal children it
				// may not be the one at index i.
				childrenCopy.remove(d2);
				RuleAppliesToDiagramAndDiagrams radd=new RuleAppliesToDiagramAndDiagrams(acd, childrenCopy);
				result.add(radd);
			} 
		}
		return result;
	}
	return result;
}

/**
 * Method used to apply this rule to a certain diagram, given a certain application spec
 */
public Diagram applyRule(RuleApplicationSpec r) {
	RuleAppliesToDiagramAndDiagrams radd=(RuleAppliesToDiagramAndDiagrams) r;
	// With one remaining child the AndCompoundDiagram is replaced by that child rather than by a
	// one-child conjunction.
	if (radd.others.size() > 1) { 
	// several children remain : conjunction of the remaining children
		return new AndCompoundDiagram (radd.others, radd.d+"-F");
	} else {
	// only one child remains : it replaces the AndCompoundDiagram
		return (Diagram) (radd.others.get(0)); 
	}
}

/**
 * A True diagram here is unitary with exactly one zone, no shaded zones and no spiders.
 */
private boolean isTrue(Diagram d) {
	if (d instanceof UnitaryDiagram) {
		UnitaryDiagram ud = (UnitaryDiagram) d;
		if (ud.getNumZones()==1 && ud.getNumShadedZones()==0 && ud.getSpiders().size()==0) {
			return true;
		} else { return false; }
	} else { return false; }
}

}
