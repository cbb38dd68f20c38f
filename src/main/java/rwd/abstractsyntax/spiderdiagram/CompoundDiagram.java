package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

/**
 * CompoundDiagrams contain other Diagrams within them, and
 * are constructed from these by applying some extra information.
 * For example, OrCompoundDiagram is constructed from two
 * Diagrams, which are combined with the keyword "or".
 *
 */
public abstract class CompoundDiagram extends Diagram {

	/**
	 * The arraylist containing all of the subdiagrams.
	 */
	protected ArrayList diagrams = new ArrayList();

	/**
	 * Builds a compound diagram from clones of the supplied components.
	 * 
	 * @param components
	 * @param name
	 */
	CompoundDiagram(ArrayList components, String name) {
		// Each component is cloned, so later changes to the given diagrams do not reach this
		// compound.
		super (name);
		for (int i=0;i<components.size();i++) {
			Diagram d = (Diagram)components.get(i);
			diagrams.add(d.getClone());
		}
	}
	
	/**
	 * Calls super's version and then renames any parts whose
	 * names clash with names already used in this diagram.
	 */
	public void setName(String newName){
		super.setName(newName);
		// Starting with an empty banned list renames the whole tree, so no two parts share a name.
		renameOutside(new ArrayList());
	}
	
	/**
	 * Set the children of this.
	 * 
	 * This allows for a tidy method to be used. Calling this method
	 * will in general require some form of type checking be performed
	 * at the level above.
	 * 
	 * @param a A list of children.
	 */
	public void setChildren(ArrayList a) { diagrams = a; }

	/**
	 * Convenience method to quickly get the number of children.
	 */
	public int countChildren() { return diagrams.size(); }
	
	 /**
	  * Searches recursively through this diagram and its parts for the
	  * part with the given name.
	  * Returns a list whose second element is the part found,
	  * or null if there is no such part.
	  */
	 public ArrayList findPartCalled(String name){
	 	// The first element is left null so that callers read the part from index 1, the same
	 	// shape that child searches return.
	 	ArrayList result=new ArrayList();
	 	
	 	//check now for run against this diagram
	 	if(getName().equals(name)){
	 		result.add(null);
			result.add(this);
			return result;
	 	}
	 	//otherwise search the children
	 	for(int i=0;i<diagrams.size();i++){
			Diagram d=(Diagram) diagrams.get(i);
			result=d.findPartCalled(name);
			// Stops at the first child, in order, whose subtree holds the name.
			if(result!=null && result.get(1)!=null){	
				return result; 
			}
		}
		return null;//no part has this name
	}
	
	public boolean isCompound() { return true; }
	
	/**
	 * A compound diagram is never false in itself.
	 * 
	 * @return false
	 */
	public boolean isFalse(){
		return false;
	}
	
	/* (non-Javadoc)
	 * @see rwd.abstractsyntax.spiderdiagram.Diagram#getAllNames()
	 */
	public ArrayList getAllNames() {
		ArrayList result=new ArrayList();
		//get names of components
		for(int i=0;i<this.diagrams.size();i++){
			Diagram d=(Diagram)this.diagrams.get(i);
			result.addAll(d.getAllNames());
		}
		//add this diagram's own name
		result.add(this.getName());
		return result;
	}
	/* (non-Javadoc)
	 * @see rwd.abstractsyntax.spiderdiagram.Diagram#renameOutside(java.util.ArrayList)
	 */
	public void renameOutside(ArrayList bannedNames) {
//		 while this name is banned
		while(bannedNames.contains(this.getName())){
//			 rename this diagram to something similar
			this.setName(Utilities.makeNameLike(getName()));
		}
//		 add the now safe name to the collection
		bannedNames.add(this.getName());
//		 let all components rename themselves
		for(int i=0;i<diagrams.size();i++){
			Diagram d=(Diagram)diagrams.get(i);
			d.renameOutside(bannedNames);
		}
	}
	/**
	 * @return Returns the diagrams.
	 */
	public ArrayList getChildren() { return diagrams; }

	/* (non-Javadoc)
	 * @see rwd.abstractsyntax.spiderdiagram.Diagram#addUnitaryComponents(java.util.ArrayList)
	 */
	protected void addUnitaryComponents(ArrayList componentsSoFar) {
		ArrayList children=getChildren(); 
		for(int i=0;i<children.size();i++){
			Diagram child=(Diagram) children.get(i);
			child.addUnitaryComponents(componentsSoFar);
		}
	}
	/* (non-Javadoc)
	 * @see rwd.abstractsyntax.spiderdiagram.Diagram#getUnitaryParts()
	 */
	public ArrayList getUnitaryParts() {
		ArrayList result=new ArrayList();
		addUnitaryComponents(result);		
		return result;
	}
	
	/**
	 * Returns this diagram and, recursively, all of its parts.
	 */
	public ArrayList getParts() {
		ArrayList result=new ArrayList();
		result.add(this);
		ArrayList children=getChildren(); 
		for(int i=0;i<children.size();i++){
			Diagram child=(Diagram)children.get(i);
			if(child instanceof UnitaryDiagram){
				result.add(child);				
			}else{
				CompoundDiagram cchild=(CompoundDiagram)child;
				result.addAll(cchild.getParts());
			}
		}
		return result;
	}
	/* (non-Javadoc)
	 * @see rwd.abstractsyntax.spiderdiagram.Diagram#getParentOf(rwd.abstractsyntax.spiderdiagram.Diagram)
	 */
	public CompoundDiagram getParentOf(Diagram part) {
		//get coords for part
		int[] coordsOfPart=getCoords(part);
		// An empty path means the part is this diagram, so it has no parent here. A null path
		// means the part is absent, so there is no parent either.
		if(coordsOfPart==null||coordsOfPart.length==0)return null; //part is this diagram or absent, so no parent here
		
		//remove last coordinate from list,
		//because it is still too long for getPartAt(int[])
		int[] reducedCoords=new int[coordsOfPart.length-1];
		for(int i=0;i<reducedCoords.length;i++){
			reducedCoords[i]=coordsOfPart[i];
		}
		
		//the new path is shorter one step, so calling getPartAt()
		CompoundDiagram parent=(CompoundDiagram)getPartAt(reducedCoords);
		return parent;
	}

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
	public int[] getCoords(Diagram part){
				
		//search for part recursively through compound structure
		if(this==part) return new int[0];
			//else search through children
		for(int i=0;i<getChildren().size();i++){
			Diagram child=(Diagram)getChildren().get(i);
			int[] coordsFromChild=child.getCoords(part);
			if(coordsFromChild!=null){ //ie, unless child has no reference to part
				//take coords from child and add ourselves to the front
				int[] result=new int[coordsFromChild.length+1];
				// The child's index comes first: a part at [1] in child 3 gives [3, 1].
				result[0]=i;
				for(int j=0;j<coordsFromChild.length;j++){
					result[j+1]=coordsFromChild[j];
				}
				return result;
			}
		}
		return null;//barren search == null
	}
	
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
	public Diagram getPartAt(int[] coords){
		if(coords.length==0)return this;//no coordinates left, so the part is this one
		// A too-large index gives null, but a negative one throws.
		if(coords[0]>=getChildren().size())return null;//no child at this position
		int[] reducedCoords=new int[coords.length-1];//drop the coordinate used at this layer
		for(int i=0;i<reducedCoords.length;i++){
			reducedCoords[i]=coords[i+1];//that first element was for us
		}//for
		// Each layer uses one coordinate and passes the rest down, so [0, 2] takes child 0, then
		// that child's child 2.
		Diagram child=(Diagram)getChildren().get(coords[0]);
		return child.getPartAt(reducedCoords);
	}

}
