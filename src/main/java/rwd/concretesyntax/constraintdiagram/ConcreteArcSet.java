/*
 * Holds an ordered list of arcs; the list given to the constructor is stored as is, not copied.
 */
package rwd.concretesyntax.constraintdiagram;

import java.io.Serializable;
import java.util.ArrayList;

// a group of arcs
public class ConcreteArcSet implements Serializable {
	public ConcreteArcSet() {
	}
	
	public ConcreteArcSet(ArrayList arcs) {
		this.arcs = arcs;
	}
	
	public ArrayList getArcs() {
		return arcs;
	}
	
	public void addArc(ConcreteArc arc) {
		arcs.add(arc);
	}
	
	public void removeArc(ConcreteArc arc) {
		arcs.remove(arc);
	}
	
	// copies
	public ConcreteArcSet getClone() {
		// Each arc is cloned through getClone, so the new set shares no arc objects with this one.
		ArrayList newArcs = new ArrayList();
		ConcreteArc newArc;
		
		for(int i = 0; i < arcs.size(); i++) {
			newArc = (ConcreteArc)(((ConcreteArc)arcs.get(i)).getClone());
			newArcs.add(newArc);
		}
		
		return new ConcreteArcSet(newArcs);
	}
	
	private ArrayList arcs = new ArrayList();
}
