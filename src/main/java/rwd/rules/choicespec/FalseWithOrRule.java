/*
 * Strips false disjuncts from a disjunction. getApplicationPossibilities pairs the
 * OrCompoundDiagram with the false children its scan collected. applyRule takes those out of a
 * copy of the children, then rebuilds the disjunction or collapses it to a single child.
 * canApplyTo runs the same scan but only reports whether a false child was found.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

public class FalseWithOrRule extends RuleWithChoice {
	
	private FalseWithOrRule() {
		super("PorF->P");
	}
	
	private static Rule example= null;
	
	/**
	 * Lazily creates the one shared instance on the first call and returns that instance
	 * afterwards.
	 */
	public static Rule getRule() {
		if(example==null) {
			example= new FalseWithOrRule();
		}
		return example;
	}
	
	public boolean isInvertible() {
		return true;
	}
	
	
	
	public boolean canApplyTo(Diagram d) {
		if (!(d instanceof OrCompoundDiagram)) {
			return false;
		}

		
		
		OrCompoundDiagram ocd = (OrCompoundDiagram)d;
		ArrayList children = (ArrayList)ocd.getChildren().clone();
		ArrayList falses = new ArrayList();
		
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram)children.get(i);
			if (d2 instanceof FalseDiagram) {
				children.remove(d2);
				falses.add(d2);
			}
		}
		
		if (falses.size()>0) {
			return true;
		} 
		
		return false;
		
	}
	
	public ArrayList getApplicationPossibilities(Diagram d) {
		ArrayList result = new ArrayList();
		if (!(d instanceof OrCompoundDiagram)) {
			return result;
		}
		
		OrCompoundDiagram ocd = (OrCompoundDiagram)d;
		ArrayList children = (ArrayList)ocd.getChildren().clone();
		ArrayList falses = new ArrayList();
		
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram)children.get(i);
			if (d2 instanceof FalseDiagram) {
				children.remove(d2);
				falses.add(d2);
			}
		}
		
		if (falses.size()>0) {
			// At most one possibility is offered, and its list is what applyRule later passes to
			// removeAll.
			result.add(new RuleAppliesToDiagramAndDiagrams(ocd,falses));
		}
		
		return result;
		
	}
	
	public Diagram applyRule(RuleApplicationSpec r) {
	
		RuleAppliesToDiagramAndDiagrams radd = (RuleAppliesToDiagramAndDiagrams)r;
		
		OrCompoundDiagram ocd = (OrCompoundDiagram)radd.d;
		ArrayList children = (ArrayList)ocd.getChildren().clone();
		// removeAll drops every child equal to any listed false child, not just one occurrence.
		children.removeAll(radd.others);
		// With one child left the disjunction is replaced by that child; if nothing is left,
		// one of the removed false children is returned.
		if (children.size()>1) {
			// E.g. [P, Q, F] leaves [P, Q], which gives a new disjunction named with "-F"
			// appended; [P, F] leaves one child and returns P itself.
			return new OrCompoundDiagram(children, ocd.getName()+"-F");
		} else if (children.isEmpty()) {
			return (Diagram)ocd.getChildren().get(0);
		} else {
			return (Diagram)children.get(0);
		}
		
	}
	
}
