/*
 * Always-true unitary diagram: any two TrueDiagram instances are equal regardless of name, and it
 * never reports itself as false.
 */
package rwd.abstractsyntax.spiderdiagram;

public class TrueDiagram extends UnitaryDiagram{
	
	public TrueDiagram(String name){
		super(name);
	}

	public boolean equals(Diagram d){
		return (d instanceof TrueDiagram);
	}
	
	public boolean isFalse(){
		return false;	
	}

	public String toString(){
		return getName() + "true";
	}

	public Diagram getClone(){
		return new TrueDiagram(getName());
	}
	
}
