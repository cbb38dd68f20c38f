/*
 * Reverses idempotence of disjunction: two equal children of a disjunction are merged into one.
 * getApplicationPossibilities pairs each child with the first later child that equals it.
 * applyRule then removes the pair and keeps one copy, or returns a copy of that child alone if
 * nothing else is left.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

public class RuleReverseOrIdempotent extends RuleWithChoice {
    private RuleReverseOrIdempotent() {
	super("PorP... -> P...");
    }

    /**
     * Lazily created by getRule; the private constructor leaves getRule as the only way to obtain
     * the rule.
     */
    private static Rule example = null;

    public static Rule getRule() {
	if (example == null) {
	    example = new RuleReverseOrIdempotent();
	}
	return example;
    }

    public boolean isInvertible() {
	return true;
    }

    /**
     * Returns true as soon as any child equals a later child, using the children's equals.
     */
    public boolean canApplyTo(Diagram d) {
	if (!(d instanceof OrCompoundDiagram)) {
	    return false;
	}
	OrCompoundDiagram ocd = (OrCompoundDiagram) d;	
	ArrayList children = ocd.getChildren();
	boolean[] hasMatch = new boolean[children.size()];
	for (int i=0; i< hasMatch.length; i++) {
	    hasMatch[i] = false;
	}
	for (int i=0; i< children.size(); i++) {
	    if (!hasMatch[i]) {
		Diagram di = (Diagram) children.get(i);
		ArrayList similarDiags = new ArrayList();
		for (int j=i+1; j< children.size(); j++) {
		    Diagram dj = (Diagram) children.get(j);
		    if (di.equals(dj)) {
			hasMatch[j] = true;
			similarDiags.add(dj);
		    }
		}
		if (similarDiags.size() > 0) {
		    similarDiags.add(di);
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * The break pairs each child with only its first later equal. For four equal children A0..A3,
     * A0 pairs with A1 and A2 with A3, giving two specs. Marked children are never used to start a
     * pair.
     */
    public ArrayList getApplicationPossibilities(Diagram d) {
	ArrayList result = new ArrayList();
	if (!(d instanceof OrCompoundDiagram)) {
	    return result;
	}
	OrCompoundDiagram ocd = (OrCompoundDiagram) d;	
	ArrayList children = ocd.getChildren();
	boolean[] hasMatch = new boolean[children.size()];
	for (int i=0; i< hasMatch.length; i++) {
	    hasMatch[i] = false;
	}
	for (int i=0; i< children.size(); i++) {
	    if (!hasMatch[i]) {
		Diagram di = (Diagram) children.get(i);
		ArrayList similarDiags = new ArrayList();
		for (int j=i+1; j< children.size(); j++) {
		    Diagram dj = (Diagram) children.get(j);
		    if (di.equals(dj)) {
			hasMatch[j] = true;
			similarDiags.add(dj);
			break;
		    }
		}
		if (similarDiags.size() > 0) {
		    similarDiags.add(di);
		    // The spec lists the later child first and the earlier child second.
		    result.add(new RuleAppliesToDiagramAndDiagrams(ocd,similarDiags));
		}
	    }
	}
	return result;
    }

    public Diagram applyRule(RuleApplicationSpec r) {
	RuleAppliesToDiagramAndDiagrams radd = (RuleAppliesToDiagramAndDiagrams) r;
	Diagram d = radd.d;
	OrCompoundDiagram ocd = (OrCompoundDiagram) d;	
	ArrayList children = (ArrayList) ocd.getChildren().clone();
	ArrayList equivalents = radd.others;
	// When the pair is every child, the disjunction collapses to a copy of one of them.
	if (equivalents.size() == children.size()) {
	    return ((Diagram)equivalents.get(0)).getClone();
	}
	// removeAll drops every child equal to the pair, not only the two listed. For A,A,A,B this
	// leaves [B], which becomes [B,A] once one A is added back.
	children.removeAll(equivalents);
	children.add(equivalents.get(0));
	return new OrCompoundDiagram(children,"outcome");
    }
}
