package rwd.tableaux.diagram;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.tableaux.semantic.Contradiction;

/**
 * 
 * This class determines whether a diagram collection,<br> i.e. a pair of diagrams,
 * determines a contradiction or not.
 *
 */
public interface Checker {
	/**
	 * Computes the contradiction of a diagram collection of a single diagram. 
	 * @param d the diagram collection to be computed 
	 */
	public abstract Contradiction computeContradiction(Diagram d);
	/**
	 * Computes the contradiction of a diagram collection with two diagrams.
	 * @param d1 the first diagram
	 * @param d2 the second diagram. 
	 */
	public abstract Contradiction computeContradiction(Diagram d1, Diagram d2);
}
