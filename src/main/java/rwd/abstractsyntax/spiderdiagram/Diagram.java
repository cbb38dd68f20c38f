package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Diagram and it's children model the syntax of spider-diagrams.
 *
 */
public abstract class Diagram extends Observable{

	/**
	 * The name of this diagram.
	 */
	private String name;
	
	public Diagram() {
	}
	
	/**
	 * Package-private, so only classes in this package can set a name at construction.
	 */
	Diagram(String name){
		this.name= name;
	}
	
	/**
	 * Returns the name of this diagram.
	 * 
	 * @return The name.
	 */
	public  String getName(){
		return name;
	}
	
	/**
	 * Sets the name of this diagram.
	 * 
	 * @param newName
	 */
	public void setName(String newName){
		name=newName;
	}
	
	/**
	 * Tells observers that this diagram has changed somehow.
	 * 
	 * Should be called where appropriate by an object which has
	 * a reference to this diagram..
	 *
	 */
	public void tellObservers() {
		// setChanged must come first; without it notifyObservers does nothing.
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Returns a full-clone of this diagram, where objects
	 * have been copied so all changes to these diagrams
	 * should be mutually exclusive.
	 * 
	 * @return A cloned Diagram.
	 */		
	public abstract Diagram getClone();

	/**
	 * Returns a human-readable term describing this diagram,
	 * as close as possible to that which could be typed-in.
	 * 
	 * @return A string representation of this diagram.
	 */
	public abstract String toString();
	
	/**
	 * Is this diagram conceptually equal to another one.
	 * 
	 * The definition of equality is specific to it's sub-classes,
	 * and depends on the equality of it's inner state.
	 * 
	 * @param d The diagram this is being compared to.
	 * @return <code>true</code> if this diagram is equal to <code>d</code>.
	 */
	public abstract boolean equals(Diagram d);
	
	/**
	 * Try to find the part with the supplied name in this diagram.
	 * Returns a list whose second element is the part found,
	 * or null if the name is unrecognized.
	 */
	public abstract ArrayList findPartCalled(String name);
	
	/**
	 * Makes those diagrams which are compound, and contain
	 * the same operations inside diagrams of the same type
	 * right next to one another, so as to make them neater.
	 * 
	 * Unless this object is a compound diagram, this method does nothing.
	 *
	 */
	public abstract void flatten();
		
	/**
	 * Returns true if this diagram contains the negation of d.
	 */
	public abstract boolean containsNegationOf(Diagram d);

	/**
	 * Returns all of the Strings (names) declared by this or by sub-diagrams.
	 * 
	 * @return The defined names.
	 */
	public abstract ArrayList getAllNames();
	
	/**
	 * Renames all diagrams in this diagram's hierarchy which have the same
	 * name as any of the diagrams passed in the bannedNames parameter,
	 * then adds it's own (and other's changed name/s) to that list.
	 * 
	 * @param bannedNames
	 */
	public abstract void renameOutside(ArrayList bannedNames);
	
	/**
	 * Returns an arraylist of all unitary components that make up this Diagram.
	 * 
	 * At it's simplest, the arraylist for a unitarydiagram will be itself inside
	 * an arrayList, for a compound diagram it will be it's component's arraylists,
	 * together in a single arraylist.
	 * 
	 * @return An arraylist containing all UnitaryDiagram components.
	 */
	public abstract ArrayList getUnitaryParts();
	
	/**
	 * Returns this diagram and its parts.
	 */
	public abstract ArrayList getParts();
	
	/**
	 * Get the parent of the diagram part
	 * Searches through local structure for reference to part.
	 */
	public abstract CompoundDiagram getParentOf(Diagram part); 
	
	/**
	 * Get the coordinates of a part, relative to this CompoundDiagram.
	 * The coordinates returned are defined so that one can step down from
	 * this part along its children to a part where it is equal to part, 
	 * with one coordinate per layer.
	 * 
	 * An empty coordinates array is returned if the part is this compound.
	 * The value of a coordinate represents the 0-indexed child of that layer.
	 * 
	 * These coordinates are only valid while this diagram remains unchanged.
	 * 
	 * If no reference to the supplied part is found in this diagram, 
	 * then null is returned.
	 * 
	 * @param part
	 * @return the coordinates of part in this compound diagram.
	 */
	public abstract int[] getCoords(Diagram part);
	
	/**
	 * Returns the diagram at these coordinates, where coordinates define
	 * that one can step down from this part along its children to a part 
	 * where it is equal to part, with one coordinate per layer.
	 * 
	 * Also the value of a position represents the 0-indexed child of that layer.
	 * NB: coordinates are only valid while a diagram remains unchanged.
	 * 
	 * Variation of getCoords
	 */
	public abstract Diagram getPartAt(int[] coords);

	/**
	 * Adds the unitary components of this diagram to the list given.
	 */
	protected abstract void addUnitaryComponents(ArrayList componentsSoFar);

}
