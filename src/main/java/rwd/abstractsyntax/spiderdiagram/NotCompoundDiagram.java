/*
 * Negation of one diagram, held as the first entry of the inherited child list; equality, printing
 * and cloning use only that entry.
 */
package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

public class NotCompoundDiagram extends CompoundDiagram{

	public NotCompoundDiagram(ArrayList components, String name){
		super(components, name);
	}
	
	
	public boolean equals(Diagram d){
		if (!(d instanceof NotCompoundDiagram)) return false;
		NotCompoundDiagram ncd = (NotCompoundDiagram)d;
		// Names are not compared, only the first child of each side.
		Diagram dchild = (Diagram) ncd.getChildren().get(0);
		Diagram child = (Diagram) getChildren().get(0);
		return dchild.equals(child);
	}
	
	public String toString(){
		Diagram child = (Diagram)diagrams.get(0);
		return getName() + "(not " + child + ")";
	}
	
	public Diagram getClone(){
		Diagram child = (Diagram)diagrams.get(0);
		Diagram newChild = child.getClone();
		ArrayList newComps = new ArrayList();
		newComps.add(newChild);
		return new NotCompoundDiagram(newComps, getName());
	}
	
	public void flatten(){}

	public boolean containsNegationOf(Diagram part){
		for (int i=0; i<diagrams.size(); i++){
		}
		// Returns false for this diagram itself or for a part outside getParts(); otherwise it
		// inverts the child's answer, so a part under two nested nots counts as not negated.
		if (this == part) return false;
		if (!getParts().contains(part)) return false;
		return (!((Diagram)diagrams.get(0)).containsNegationOf(part));
	}
	
	
}
