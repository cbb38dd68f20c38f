/*
 * Models a conjunction of diagrams. The parent constructor stores clones of the given list, and
 * this class adds flattening of nested conjunctions, comparison, printing and deep copying.
 */
package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

/**
 * A collection of SpiderDiagrams conjoined with the keyword 'and'.
 *
 */
public class AndCompoundDiagram extends NaryCompoundDiagram {

	public AndCompoundDiagram(ArrayList diagrams, String name) { super(diagrams, name); } 
	 
	/**
	 * Runs the parent's flatten first, then lifts one level: each child that is itself a
	 * conjunction is replaced in place by its children, e.g. children [a, (b and c)] become [a, b,
	 * c].
	 */
	public void flatten() {
		super.flatten();
		ArrayList children = new ArrayList();
		for (int i=0;i<diagrams.size();i++) {
			Diagram d = (Diagram)diagrams.get(i);
			if (d instanceof AndCompoundDiagram) {
				AndCompoundDiagram acd = (AndCompoundDiagram)d;
				ArrayList grandchildren = acd.getChildren();
				for (int j=0;j<grandchildren.size();j++)
					children.add(grandchildren.get(j));
			}//if it's an and
			else children.add(d);
		}
		setChildren(children);
	}
	
	public boolean equals(Diagram d) {
		if (!(d instanceof AndCompoundDiagram)) return false;
		AndCompoundDiagram otherd = (AndCompoundDiagram)d;
		return super.equals(otherd);
	}

	/**
	 * Puts " and " after every child but the last, e.g. name(a and b).
	 */
	public String toString() {
		String result = ""+getName()+"(";
		for (int i=0;i<diagrams.size()-1;i++) 
			result+=""+diagrams.get(i)+" and ";
		result+=""+diagrams.get(diagrams.size()-1)+")";
		return result;
	}

	public Diagram getClone() {
		ArrayList children = new ArrayList();
		for (int i=0;i<diagrams.size();i++)
			children.add(((Diagram) diagrams.get(i)).getClone());
		return new AndCompoundDiagram(children, this.getName());
	}

}
