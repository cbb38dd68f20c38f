package rwd.rules;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * Interface to enable various ways of getting Diagrams with specified characteristics.
 */
public interface DiagramGetter {

	/**
	 * Each call may return a new diagram; implementations decide its shape.
	 */
	public Diagram getDiagram();
	
}
