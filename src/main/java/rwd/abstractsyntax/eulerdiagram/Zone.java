package rwd.abstractsyntax.eulerdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

/**
 * A zone is a bounded drawing area of a euler diagram, which belongs to some
 * contours (ordered set C) and excludes others (an ordered set E).
 *
 */
public class Zone implements Serializable, Comparable{
	
	/**
	 * A library of all Zone objects which have ever been created.
	 * 
	 * This library is preserved in order to save the user from
	 * reconstructing the same Zone object many times.
	 */
	private static ArrayList zoneLibrary=new ArrayList();
	
	private ArrayList containingContours;
	private ArrayList excludingContours;
	private TreeSet orderedCContours;
	private TreeSet orderedEContours;

	/*
	 * The constructor is private, as we only want to construct it from
	 * getZone (it should only be constructed if one saved in zoneLibrary
	 * is not returnable.
	 */
	private Zone(ArrayList c, ArrayList e){
		// The lists are kept by reference, not copied, so later changes by the caller alter this
		// zone and its library match.
		containingContours=c;
		excludingContours=e;
		
		// Sorted copies of C and E, made once here, give compareTo an order independent of list
		// order; they do not follow later list changes.
		orderedCContours=new TreeSet(containingContours);
		orderedEContours=new TreeSet(excludingContours);
	}

	/**
	 * Returns the arraylist that represents C, the set of contours that 
	 * contain this zone.
	 * 
	 * @return
	 */
	public final ArrayList getContainingContours() { return containingContours; }
	
	/**
	 * Returns the arraylist that represents E, the set of contours that 
	 * exclude this zone.
	 * 
	 * @return
	 */
	public final ArrayList getExcludingContours() { return excludingContours; }

	/**
	 * Returns the zone for this set of contains and excludes.
	 * 
	 * If the zone does not already exist, it it constructed. If it does,
	 * the previous instantiation is returned.
	 * 
	 * @param c
	 * @param e
	 * @return
	 */
	public static Zone getZone(ArrayList c, ArrayList e) {
		for (int i=0; i<zoneLibrary.size();i++)
		{//Linear search--could speed this up by sorting
			Zone z = (Zone)zoneLibrary.get(i);
			ArrayList in=z.containingContours;
			ArrayList out=z.excludingContours;
			// Matching ignores order and duplicates, so C = [a, b] matches a stored [b, a]; the
			// first stored match is returned.
			if(in.containsAll(c)&&c.containsAll(in)&&out.containsAll(e)&&e.containsAll(out)){
				return z;
			}
		}
		//reached the end of the library, without finding an entry...
		Zone z = new Zone(c, e);
		zoneLibrary.add(z);
		return z;
	}

	/**
	 * Returns the zone inside the contours labelled by the characters of zone,
	 * and outside the remaining contours of the supplied list.
	 * The contained contours are removed from the supplied list.
	 */
	public static Zone getZoneForStrings(ArrayList contours, String zone) {
		// Each character of zone is one contour label; repeated characters add the contour only
		// once, so "aab" gives C = [a, b].
		ArrayList containingContours=new ArrayList();
		for(int i=0;i<zone.length();i++){
			Contour c=Contour.getContour(String.valueOf(zone.charAt(i)));
			if(!containingContours.contains(c)){
				containingContours.add(c);
			}
		}
		for(int i=0;i<containingContours.size();i++){
			Contour c=(Contour)containingContours.get(i);
			// Mutates the caller's list, which then becomes E of the returned zone, so the caller
			// must not reuse it.
			contours.remove(c);
		}
		return getZone(containingContours,contours);
	}
	
	/**
	 * Returns a string that represents this zone on the screen.
	 * 
	 * @return A string representation of this zone, to be used as a simple print value.
	 */	
	public String toString() {
		String result = "z( ";
		for (int i=0;i<containingContours.size();i++)
			result+=("" + containingContours.get(i) + "");
		result += " , ";
		for (int i=0;i<excludingContours.size();i++)
			result+=(""+excludingContours.get(i)+" ");
		result += " )";
		// The result always starts with "z( ", so it is never empty and "outside" is never
		// returned.
		if (result.equals("")) return "outside";
		else return result;
	}
	
	/**
	 * Returns the contains and excludes contours together as a single arraylist
	 * @return zone contains collected together with zone excludes
	 */
	public ArrayList getAllContours(){
		ArrayList result=new ArrayList();
		result.addAll(this.containingContours);
		result.addAll(this.excludingContours);
		return result;
	}
	
	/**
	 * Every character of allLabels becomes a contour; those also named in name go to C and the
	 * rest to E. For name "a" and allLabels "abc", C = [a] and E = [b, c].
	 */
	public static Zone getZoneFor(String name, String allLabels){
		//assume name is safe to be interpreted as a string of contour labels
		ArrayList contours=new ArrayList();
		for(int i=0;i<allLabels.length();i++){
			String letter=allLabels.substring(i,i+1);
			Contour c=Contour.getContour(letter);
			if(!contours.contains(c)){
				contours.add(c);//make up list of contours to be either in or out
			}
		}
	
		ArrayList contoursContainingZone=new ArrayList();
		for(int i=0;i<name.length();i++){//for each letter we find...
			String letter=name.substring(i,i+1);
			Contour c=Contour.getContour(letter);
			if(!contoursContainingZone.contains(c)){//if that contour is not added yet
				// Removing here also covers letters of name that are missing from allLabels, which
				// are added to C without having been in E.
				contours.remove(c);
				contoursContainingZone.add(c);//add that contour to the list of inners
			}
		}
		
		return Zone.getZone(contoursContainingZone,contours);
	}
	
	/**
	 * Zones are compared in two stages...
	 * First, if they have a different number of contours, 
	 * then whichever has most contains is said to be 'later'
	 * else the orderedContours are compared pairwise.
	 */
	public int compareTo(Object o){
		Zone z;
		try{
			z=(Zone) o;
		}catch(ClassCastException x){
			return -1;
		}
		// Zones with more containing contours sort later, before labels are compared at all.
		if(this.getContainingContours().size()>z.getContainingContours().size()){
		/*try and make a comparison on the size of containingContours lists*/
			return 1;		
		}else if(this.getContainingContours().size()<z.getContainingContours().size()){
			return -1;
		}else	//same number of contains... try another metric
			if(orderedCContours!=z.orderedCContours){
				Iterator thisIt=orderedCContours.iterator();
				Iterator thatIt=z.orderedCContours.iterator();
				while(thisIt.hasNext()&&thatIt.hasNext()){
					Contour thisc=null,thatc=null;
					thisc=(Contour)thisIt.next();
					thatc=(Contour)thatIt.next(); //make the two iterators agree in size
					if(thisc.compareTo(thatc)!=0){
						return thisc.compareTo(thatc);
					}//else they're equal, so carry on
				}
				//every pair compared was equal
			}
		//equal contains - compare excludes
		if(this.getExcludingContours().size()>z.getExcludingContours().size()){
		/*try and make a comparison on the number of excludes*/
			return 1;		
		//now try the other way around -- same as above
		}else if(this.getExcludingContours().size()<z.getExcludingContours().size()){
			return -1;
		}else
			if(orderedEContours!=z.orderedEContours){
				Iterator thisIt=orderedEContours.iterator();
				Iterator thatIt=z.orderedEContours.iterator();
				while(thisIt.hasNext()&&thatIt.hasNext()){
					Contour thisc=null,thatc=null;
					thisc=(Contour)thisIt.next();
					thatc=(Contour)thatIt.next(); //make the two iterators agree in size
					if(thisc.compareTo(thatc)!=0){
						return thisc.compareTo(thatc);
					}
				}
			}
		// Zero means equal C and E as label sets, which is what equals relies on.
		return 0;
	}

	/**
	 * Ask the supplied UnitaryDiagram whether this zone is shaded
	 * 
	 * @param context
	 * @return
	 */
	public boolean isShaded(UnitaryDiagram context){
		return context.containsShaded(this);
	}

	/**
	 * Returns true if other is a zone that compares equal to this one
	 */
	public boolean equals(Object other) {
		if(other instanceof Zone){
			// Equality follows compareTo, so two zones with the same label sets are equal even if
			// they are distinct objects.
			int i=this.compareTo(other);
			if(i==0){
				return true;
			}else{
				return false;
			}//if
		}else{
			return false;
		}//if zone	
	}

	
}
