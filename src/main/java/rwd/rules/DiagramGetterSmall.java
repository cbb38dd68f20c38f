package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;

/**
 * An implementation of DiagramGetter.
 * Lets you get random Diagrams with specified characteristics that may have NotCompoundDiagrams 
 * in it, built from unitary diagrams with limited habitats and shading.
 */
public class DiagramGetterSmall implements DiagramGetter
{
	private UnitaryDiagramGetter[] udgs;
	int maxNumComps;
	
	/**
	 * Returns an object that allows user to create random 
	 * Diagrams with the specified characteristics (may contain arbitrary negation).
	 * 
	 * @param numContours
	 * @param maxNumSpiders
	 * @param maxNumberComponents
	 * @param habLimit
	 * @param shadingLimit
	 */
	DiagramGetterSmall(int numContours, int maxNumSpiders, int maxNumberComponents, int habLimit, int shadingLimit) {
		// The array type is UnitaryDiagramGetterRandom, so the Small getter stored here must be a
		// subtype of it or an ArrayStoreException is thrown.
		udgs = new UnitaryDiagramGetterRandom[1];
		udgs[0] = new UnitaryDiagramGetterSmall(numContours,maxNumSpiders, habLimit, shadingLimit);
		maxNumComps = maxNumberComponents;
	}
	
	/**
	 * Builds a random Diagram.
	 * @return Diagram
	 */
	public Diagram getDiagram() {
		// Between 1 and maxNumComps components, as in DiagramGetterRandom.
		int numComps = ((int)(Math.random()*maxNumComps)) + 1;

		ArrayList components = new ArrayList();
		
		for(int i=0; i<numComps; i++) {
			Diagram leaf = null;
			
			// add a FalseDiagram with probability 0.1, add a UnitaryDiagram otherwise
			if(Math.random()<0.1) {
				leaf = new FalseDiagram("f");
			}
			else {
				int index = 0;
				leaf = udgs[index].getDiagram();
			}
			components.add(leaf);
			
			// negate a Diagram with probability 0.2
			if(components.size() > 0 && Math.random()<0.2) {
				// Any existing component may be wrapped in a NotCompoundDiagram, so negations can
				// nest.
				int rand = (int)(Math.random() * components.size());
				Diagram d = (Diagram)(components.get(rand));
				components.remove(rand);
				ArrayList singleton = new ArrayList();
				singleton.add(d);
				components.add(new NotCompoundDiagram(singleton, "n"));
			}
			
			// make an internal node with a randomly chosen sub-list of components with probability 0.5
			if(components.size() > 1 && Math.random()<0.5) {
				// Random subset; empty and singleton choices leave the list unchanged.
				ArrayList sublists = Utilities.powerSet(components);
				int rand = (int)(Math.random() * sublists.size());
				ArrayList sublist = (ArrayList)(sublists.get(rand));
				
				// only if sublist is approporaite size
				if(sublist.size() > 1) {
					// make sublist children of one newly created node
					components.removeAll(sublist);
					// The new node is appended after its members are removed, so its position in
					// the list changes.
					if(Math.random()<0.5)
						components.add(new AndCompoundDiagram(sublist, "acd"));
					else {
						components.add(new OrCompoundDiagram(sublist, "ocd"));
					}
				}
			}
		}
		
		// output
		// turn components (assuming each is well formed) into a diagram
		if(components.size() == 1)
			return (Diagram)(components.get(0));
		else {
			// More than one component is joined under a random And or Or root.
			if(Math.random()<0.5)
				return new AndCompoundDiagram(components, "acd");
			else {
				return new OrCompoundDiagram(components, "ocd");
			}
		}
	}
	
}
