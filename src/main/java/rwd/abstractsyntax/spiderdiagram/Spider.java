/*
 * Spider whose feet are the zones in its habitat list; the list is held by reference, so callers
 * of getHabitat and setHabitat share it with the spider, and equality treats habitats as sets.
 */
package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;

// a Spider is something that has one or more interlinked feet

public class Spider {
	 ArrayList habitat;  //sequence of zones

	 private Zone lnkZone;
	 
	 
	 public Spider(ArrayList habitat){
		setHabitat(habitat);
	 }
	 
	 public ArrayList getHabitat(){
		 return habitat;
	 }
	 
	 public void setHabitat(ArrayList habitat){
		 this.habitat = habitat;
	 }
	
	 public String toString(){
		 return "" + habitat + ""; 
	 }

	 public void addFoot(Zone z){
		 habitat.add(z);
	 }
	 
	 /**
	  * Two-way containsAll ignores order and repeated zones, so [z1, z2] equals [z2, z1, z1].
	  */
	 public boolean equals(Spider s){
		 if (!(habitat.containsAll(s.habitat) && s.habitat.containsAll(habitat))) return false;
		 return true;
	 }
	 
	 
	 //list that must never become empty and never holds the same object twice
	 static class CheckingArrayList extends ArrayList{
		final Spider owner;
		
		CheckingArrayList(Spider spider, ArrayList elements){
			super();
			owner = spider;
			this.addAll(elements);
			if (size()==0) throw new RuntimeException();
		 
			for (int i=0; i<elements.size(); i++){
				Object o1 = elements.get(i);
				for (int j=i+1; j<elements.size(); j++){
					Object o2 = elements.get(j);
					// Duplicates are found by identity, not equals().
					if (o1 == o2) throw new RuntimeException();
				}
			}
		}
	 
		/**
		 * Removal happens first, so removing the last element throws with the list already empty.
		 */
		public boolean remove(Object o){
			boolean result = super.remove(o);
			if (size()==0) throw new RuntimeException();
			return result;
		}
	 
		/**
		 * The element is appended before the identity check, so a repeated object throws but stays
		 * in the list.
		 */
		public boolean add(Object o){
			boolean result = super.add(o);
			
			for (int i=0; i<size(); i++){
				Object o1 = get(i);
				for (int j=i+1; j<size(); j++){
					Object o2 = this.get(j);
					if (o1 == o2) throw new RuntimeException();
				}
			}
			
			return result;
		}
		
		 	
	}
		 
	
	 public static void main(String[] args){
		ArrayList h = new ArrayList();
		h.add("test");
		Spider s = new Spider(h);
		ArrayList h2 = s.getHabitat();
		h2.remove("test"); //is the spider's own list to play with!
	 }
}
