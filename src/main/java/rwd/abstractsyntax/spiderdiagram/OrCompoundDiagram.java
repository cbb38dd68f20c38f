/*
 * Disjunction of any number of child diagrams, kept in the inherited list; flatten merges nested
 * disjunctions, and cloning copies each child in turn.
 */
package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

public class OrCompoundDiagram extends NaryCompoundDiagram{

	public OrCompoundDiagram(ArrayList diagrams, String name){
		super(diagrams, name);
	}
	
	public void flatten(){
		super.flatten();
		// A direct child that is an or-diagram is replaced by its own children, in order and one
		// level deep: or(A, or(B,C), D) becomes or(A,B,C,D).
		ArrayList children = new ArrayList();
		for (int i=0; i<diagrams.size(); i++){
			Diagram d = (Diagram)diagrams.get(i);
			if (d instanceof OrCompoundDiagram){
				OrCompoundDiagram ocd = (OrCompoundDiagram) d;
				ArrayList grandchildren = ocd.getChildren();
				for (int j=0; j<grandchildren.size(); j++) children.add(grandchildren.get(j));
			} else children.add(d);
		}
		setChildren(children); 
	}
	
	public boolean equals(Diagram d){
		if (!(d instanceof OrCompoundDiagram)) return false;
		OrCompoundDiagram otherd = (OrCompoundDiagram) d;
		return super.equals(otherd);
	}
	
	public String toString(){
		String result = "" + getName() +"(";
		// Joins children with " or ", appending the last one after the loop: children A, B, C
		// print as name(A or B or C).
		for (int i=0; i<diagrams.size()-1; i++){
			result += diagrams.get(i) + " or ";
		}
		result += "" + diagrams.get(diagrams.size()-1) + ")";
		return result;
	}

	public Diagram getClone(){
		ArrayList children = new ArrayList();
		for (int i=0; i<diagrams.size(); i++)
			children.add(((Diagram)diagrams.get(i)).getClone());
		return new OrCompoundDiagram(children, getName());
	}
}
