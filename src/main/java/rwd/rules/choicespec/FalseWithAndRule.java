/*
 * Rewrites a conjunction that has a false child into a single false diagram. canApplyTo and
 * getApplicationPossibilities look only at the direct children of an AndCompoundDiagram. The
 * possibilities list which conjuncts may be kept alongside a false child. applyRule ignores its
 * spec and returns a fresh FalseDiagram.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

public class FalseWithAndRule extends RuleWithChoice {
	
	private FalseWithAndRule() {
		super("PandF->F");
	}
	
	private static Rule example= null;
	
	/**
	 * Lazily creates the one shared instance on the first call and returns that instance
	 * afterwards.
	 */
	public static Rule getRule() {
		if(example==null) {
			example= new FalseWithAndRule();
		}
		return example;
	}
	
	public boolean isInvertible() {
		return true;
	}
	
	public boolean canApplyTo(Diagram d) {
		if (!(d instanceof AndCompoundDiagram)) {
			return false;
		}
		
		AndCompoundDiagram acd= (AndCompoundDiagram)d;
		ArrayList children = (ArrayList)acd.getChildren().clone();
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram)children.get(i);
			if (d2 instanceof FalseDiagram) {
				return true;
			}
		}
		
		return false;
	}
	
	public ArrayList getApplicationPossibilities(Diagram d) {
		ArrayList result = new ArrayList();
		if (!(d instanceof AndCompoundDiagram)) {
			return result;
		}
		
		AndCompoundDiagram acd= (AndCompoundDiagram)d;
		ArrayList children = (ArrayList)acd.getChildren().clone();
		int numFalses =0;
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram)children.get(i);
			if (d2 instanceof FalseDiagram) {
				numFalses++;
			}
		}
		// Each possibility drops one child, but a lone false child is never the one dropped. E.g.
		// [P, F, Q] gives [F, Q] and [P, F], while [F, F] gives [F] twice.
		if (numFalses==0) { return result; }
		for (int i=0; i<children.size(); i++) {
			Diagram d2 = (Diagram)children.get(i);

			if (!(d2 instanceof FalseDiagram) || numFalses!=1) {
				ArrayList childrenCopy = (ArrayList)children.clone();
				childrenCopy.remove(d2);
				result.add(new RuleAppliesToDiagramAndDiagrams(acd, childrenCopy));
			}
		}
		
		return result;
	}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		return new FalseDiagram("f");
	}
	
}
