package rwd.abstractsyntax.spiderdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import rwd.abstractsyntax.eulerdiagram.Zone;

public class UnitaryDiagram extends Diagram implements Serializable{

	private ArrayList zones = new ArrayList();
	private ArrayList shadedZones = new ArrayList();
	private ArrayList contours = new ArrayList();
	private ArrayList spiders = new ArrayList();
	
	protected UnitaryDiagram(String name) {
		super(name);
	}

	public UnitaryDiagram(ArrayList zones, String name) {
		super(name);
		//add the zones, but not the shaded ones
		this.zones.addAll(zones);
		contours = new ArrayList();
		// With zero zones the contour list stays empty; otherwise it is shared with the
		// first zone, not copied.
		if (zones.size() > 0){ //only take the contours from a zone when there is at least one zone
			Zone z = (Zone)zones.get(0);	
			contours = z.getAllContours();
			//note: the contour set is not copied
		}	
	}

	public UnitaryDiagram() {}


//returns a clone (copy) of the contour set 
public ArrayList getCloneOfContourSet(){
	return (ArrayList)contours.clone();
}

//returns a clone (copy) of the zone set 
public ArrayList getCloneOfZoneSet(){
	return (ArrayList)zones.clone();
}

//tests whether a particular zone is shaded 
public boolean containsShaded(Zone z){
	return (shadedZones.contains(z));
}

//tests whether a particular set of zones is shaded 
//note, the collection *must* be a set of zones
public boolean containsShadedAll(Collection c){
	return (shadedZones.containsAll(c));
}

	public ArrayList getSpiders(){
		return spiders;
	}

	/**
	 * The habitat is cloned, so later changes to the caller's list do not reach the spider; an
	 * empty habitat is rejected.
	 */
	public void addSpider(ArrayList habitat){//assumes the habitat zones have all the right contours (ie checked elsewhere)
		if (habitat.size()==0) throw new IllegalArgumentException();
		//a spider with an empty foot set makes no logical sense
		Spider s = new Spider((ArrayList)habitat.clone());
		spiders.add(s);
	}
	
	public void addSpider(Spider s){//assumes the habitat zones have all the right contours (ie checked elsewhere)
		spiders.add(s);
	}
	
	
	
	public void removeSpider(Spider s){
		spiders.remove(s);
	}
	
	/**
	 * A zone must use exactly this diagram's contour set and must not already be present.
	 */
	public void addZone(Zone z){
		ArrayList zc = z.getAllContours();
		if (!zc.containsAll(contours) || !contours.containsAll(zc)){
			System.out.println("trying to add the zone " + z + " to");
			System.out.println("" + DiagramFileUser.toSaveString(this));
			throw new IllegalArgumentException();
		}
		if (zones.contains(z)) throw new IllegalArgumentException();
		zones.add(z);
	}
	
	/**
	 * Shading on a removed zone is dropped too, so shaded zones stay a subset of zones.
	 */
	public void removeZone(Zone z){
		if (!zones.contains(z)) throw new IllegalArgumentException();
		zones.remove(z);
		
		if (shadedZones.contains(z)) shadedZones.remove(z);
		
	}	
	
	public Iterator getZoneIterator(){
		return zones.iterator();
	}
	
	
	public int getNumZones(){
		return zones.size();
	}
	
	
	/**
	 * Throws on the first zone already shaded, leaving the zones before it shaded.
	 */
	public void shadeRegion(ArrayList zones){
		    for (int i=0; i<zones.size(); i++){
		        Zone z = (Zone)zones.get(i);
		        if (shadedZones.contains(z)) {
		        	System.out.println("zones parameter was " + zones);
		        	throw new IllegalArgumentException();
		        }
		        shadedZones.add(z);
		    }
	}
	
	public void shadeZone(Zone z) {
		if (shadedZones.contains(z)) {
        	throw new IllegalArgumentException();
		}
		shadedZones.add(z);
	}
	
		
	/**
	 * Zones, shading and spider habitats are all compared as sets; spiders are matched as a bag,
	 * so two spiders with the same habitat need two matches.
	 */
	public boolean equals(Diagram d){
		if (this instanceof FalseDiagram) return d instanceof FalseDiagram;
		if (d instanceof FalseDiagram) return false;
		
		UnitaryDiagram otherd = null;
		if (d instanceof UnitaryDiagram){
			otherd = (UnitaryDiagram) d;
			ArrayList theOtherContours = otherd.contours;
			boolean b1 = contours.containsAll(theOtherContours);
			boolean b2 =theOtherContours.containsAll(contours);
			if (b1&&b2){					
				//now compare the actual zones
				if (!otherd.zones.containsAll(zones) || !zones.containsAll(otherd.zones)) return false;
				if (!otherd.shadedZones.containsAll(shadedZones) || !shadedZones.containsAll(otherd.shadedZones)) return false;
				if (otherd.spiders.size() != spiders.size()) return false;
				//now we have to check the habitats. The procedure is for each spider in this, see if there is a matching spider in the other. On the way record all the matched ones, and if at the end any are missing/unrecorded, the check fails.
				ArrayList habitats = new ArrayList();
				for (int i=0; i<spiders.size(); i++){
					habitats.add(((Spider)spiders.get(i)).habitat);
				}
				ArrayList habitats2 = new ArrayList();
				for (int i=0; i<otherd.spiders.size(); i++){
					habitats2.add(((Spider)otherd.spiders.get(i)).habitat);
				}
				if (!zoneBagsMatch(habitats, habitats2)) return false;
				return true;
				
			}else return false;
		} else return false;
	}

	public String toString(){
		return getName();
	}
	
	public String toDebugString(){
		String res = "UnitaryDiagram {\n";
		res += "\t label: " + getName() + "\n";
		res += "\t contours: " + (getCloneOfContourSet()) + "\n";
		res += "\t zones: " + (getCloneOfZoneSet()) + "\n";
		res += "\t shaded zones: " + getCloneOfShadedZones() + "\n";
		res += "\t feet: " + getSpiders() + "\n";
		res += "}";
		return res;
	}
	
	   /**
	    * Each entry of bag2 may be used once. Example: bag1 [{a},{a}] against bag2 [{a},{b}] marks
	    * only the first, so the result is false.
	    */
	   public static boolean zoneBagsMatch(ArrayList bag1, ArrayList bag2){
		    if (bag1.size() != bag2.size()) return false;
	        boolean[] matches = new boolean[bag1.size()];
	        for (int i=0; i<bag1.size(); i++){
	            matches[i] = false;
	        }
	        for (int i=0; i<bag1.size(); i++){
	            ArrayList zoneSet1 = (ArrayList)bag1.get(i);
	            for (int j=0; j<bag2.size(); j++){
	                ArrayList zoneSet2 = (ArrayList)bag2.get(j);
	                if (!matches[j]){
	                	if (zoneSet1.containsAll(zoneSet2) && zoneSet2.containsAll(zoneSet1)){
	                    	matches[j] = true;
	                    	break;
	                	}
	                }
	            }                 
	        }
	        for (int i=0; i<matches.length; i++){
	        	if (!matches[i]) return false;
	        }
	        return true;
	    }

	    
		/**
		 * The new list is kept, not copied; shading on zones no longer present is removed, and the
		 * contours are taken from the first zone, so the list must not be empty.
		 */
		public void setNewZoneSet(ArrayList zones){
			this.zones = zones;
			ArrayList shadingToRemove = (ArrayList)shadedZones.clone();
			shadingToRemove.removeAll(zones);
			shadedZones.removeAll(shadingToRemove);
			Zone z = (Zone)zones.get(0);
			contours = z.getAllContours();
		}
		
		/**
		 * Rejects repeated zones, then keeps the given list itself rather than a copy.
		 */
		public void setShadedZones(ArrayList zones){
			LinkedHashSet set = new LinkedHashSet(zones);
			if (set.size() != zones.size()) throw new IllegalArgumentException();
			shadedZones = zones; 
		}
		
		/**
		 * No duplicate check here, unlike shadeZone and setShadedZones.
		 */
		public void addShadedZones(ArrayList zones){
			shadedZones.addAll(zones);
		}
		
		
		public boolean aSpiderTouches(Zone z){
			for (int i=0; i<spiders.size(); i++){
				Spider s = (Spider)spiders.get(i);
				if (s.habitat.contains(z)) return true;
			}
			return false;
		}
		
		/**
		 * Zone objects are shared with the clone; only the lists are new.
		 */
		public Diagram getClone(){
			//clone the list but dont clone the zone items (list just contains references to the zones, which we want)
			ArrayList newZones = (ArrayList) zones.clone(); 
			ArrayList newShadedZones = (ArrayList) shadedZones.clone(); 
			UnitaryDiagram ud = new UnitaryDiagram(newZones, getName());
			ud.shadedZones = newShadedZones;
			
			//clone spiders. Note just need to clone the lists, the zone habitat items will be the same
			for (int i=0; i<spiders.size(); i++){
				Spider s = (Spider)spiders.get(i);
				
				// addSpider clones the habitat, so the clone's spiders do not share lists with
				// this diagram.
				ud.addSpider(s.getHabitat());
			}
			
			
			return ud;
			
		}

		
		//versions of methods for Diagram --------------------
		   public ArrayList findPartCalled(String name){
			    ArrayList result = new ArrayList();
			    result.add(null);  //no parts, so nothing to find
				if (name.equals(getName())) result.add(this);
				else result.add(null);
				return result;			
		   }
		    
		   
		    public ArrayList getAllNames(){
		        ArrayList result = new ArrayList();
		    	result.add(getName()); //no parts, so only its own name
		    	return result;
		    }
		    
		   public void flatten(){
		   }
		   
		   
	     /**
	      * Renames until the name is free, then reserves it so later parts cannot take it.
	      */
	     public void renameOutside(ArrayList bannedNames){
	        while (bannedNames.contains(getName())){
	            setName(Utilities.makeNameLike(getName()));
	        }
	        bannedNames.add(getName()); //dont allow another part with this name!
	     }



    /**
     * One zone per subset of cs: the subset gives the contours the zone is in and the rest the
     * ones it is out of. Three contours give eight zones.
     */
    public static ArrayList allPossibleZones(ArrayList cs){ 
        ArrayList contourSets = Utilities.powerSet(cs);
        ArrayList result = new ArrayList();
        for (int i=0; i<contourSets.size(); i++){
            ArrayList contoursCopy = (ArrayList)cs.clone();
            ArrayList ins = (ArrayList)contourSets.get(i);
            contoursCopy.removeAll(ins);
            result.add(Zone.getZone(ins, contoursCopy));
        }
        return result;
    }

    
    //versions of methods for Diagram ---------------- 
    public ArrayList getUnitaryParts(){
        ArrayList result = new ArrayList();
        result.add(this);
        return result;
    }
    
    
    
    public ArrayList getParts(){
        ArrayList result = new ArrayList();
        result.add(this);
        return result;
    }
    
    protected void addUnitaryComponents(ArrayList componentsSoFar){
    	componentsSoFar.add(this);
    }
    
    //--------------------------------
    
    public CompoundDiagram getParentOf(Diagram part){
        return null; //a unitary diagram has no children, so cant be parent of anything
    }

    /**
     * An empty array marks this diagram itself; null means the part is not here.
     */
    public int[] getCoords(Diagram part){
        if (this == part) return new int[0];
        return null;
    }

    public Diagram getPartAt(int[] coords){
        if (coords.length > 0) return null;
        return this; 
    }
    
    public boolean containsNegationOf(Diagram part){
        return false; //A unitary diagram cannot contain the negation of any diagram,
        //it can only be a part of something else which is negative. So return false.
    }
    //----------------------------------------------





	public Iterator getSZIterator(){
		return shadedZones.iterator();
	}
	
	public int getNumShadedZones(){
		return shadedZones.size();
	}
	
	//returns a copy of the list of shaded zones
    public ArrayList getCloneOfShadedZones(){
        return (ArrayList)shadedZones.clone();
    }
    
	 public void clearShadedZones(){
    	shadedZones.clear();
	}

    
	public void unshade(Zone z){
		shadedZones.remove(z);
	}
	
    

    
}
