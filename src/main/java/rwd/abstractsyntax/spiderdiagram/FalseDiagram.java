/*
 * A UnitaryDiagram built from a name alone that reports itself false and counts every other
 * FalseDiagram as equal, whatever its name.
 */
package rwd.abstractsyntax.spiderdiagram;

/** UnitaryDiagram standing for false.

*/

public class FalseDiagram extends UnitaryDiagram{

    public FalseDiagram(String s){
	super(s);
    }

    public boolean equals(Diagram d){
	return d instanceof FalseDiagram;
    }

    public boolean isFalse(){
	return true;
    }

    public String toString(){
	// The name and "false" are joined with no separator.
	return getName() + "false";
    }
    public Diagram getClone(){
	return new FalseDiagram(getName());
    }
}
