/*
 * Supplies a unitary diagram each time getDiagram is called.
 */
package rwd.rules;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

public interface UnitaryDiagramGetter {
	
	public UnitaryDiagram getDiagram();
	
}
