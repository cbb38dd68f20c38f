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
 * Lets you get random Diagrams with specified characteristics 
 * (no NotCompoundDiagrams, single one is a UnitaryDiagram or FalseDiagram).
 */
public class DiagramGetterWithoutNegation implements DiagramGetter
{
	private UnitaryDiagramGetter[] udgs;
	int maxNumComps;
	
	/**
	 * Returns an object that allows user to create random 
	 * Diagrams with the specified characteristics (no negation).
	 * 
	 * @param numContours
	 * @param maxNumSpiders
	 * @param maxNumberComponents
	 */
	DiagramGetterWithoutNegation(int numContours, int maxNumSpiders, int maxNumberComponents) {
		udgs = new UnitaryDiagramGetterRandom[1];
		udgs[0] = new UnitaryDiagramGetterRandom(numContours,maxNumSpiders);
		maxNumComps = maxNumberComponents;
	}
	
	/**
	 * Builds a random Diagram without negation.
	 * @return Diagram
	 */
	public Diagram getDiagram() {
		// Assigned only when several components remain; a single component returns early.
		Diagram result = null;
		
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
			
			// make an internal node with a randomly chosen sub-list of components with probability 0.5
			if(components.size() > 1 && Math.random()<0.5) {
				ArrayList sublists = Utilities.powerSet(components);
				int rand = (int)(Math.random() * sublists.size());
				ArrayList sublist = (ArrayList)(sublists.get(rand));
				
				// only if sublist is approporaite size
				if(sublist.size() > 1) {
					// make sublist children of one newly created node
					components.removeAll(sublist);
					if(Math.random()<0.5)
						components.add(new AndCompoundDiagram(sublist, "acd"));
					else
						components.add(new OrCompoundDiagram(sublist, "ocd"));
				}
			}
		}
		
		// get result
		// turn components (assuming each is well formed) into a diagram
		if(components.size() == 1)
			return (Diagram)(components.get(0));
		else {
			// Root operator chosen with equal chance.
			if(Math.random()<0.5)
				result = new AndCompoundDiagram(components, "acd");
			else
				result = new OrCompoundDiagram(components, "ocd");
		}
		
		// throw exception if there is a leaf that is NCD
		ArrayList leaves = result.getParts();
		// Checks only the root's direct parts; nothing here builds a NotCompoundDiagram, so this
		// never throws.
		for(int i=0; i<leaves.size(); i++) {
			Diagram leaf = (Diagram)(leaves.get(i));
			if(leaf instanceof NotCompoundDiagram) throw new IllegalArgumentException();
		}
		
		// output
		return result;
	}
	
}
