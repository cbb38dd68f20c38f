package rwd.abstractsyntax.eulerdiagram;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contour has a label and draws (or can draw) a curve in a euler diagram.
 *
 */
public class Contour implements Comparable, Serializable {
	
	/**
	 * The label of this contour.
	 */
	private String label;
	
	/**
	 * The private constructor, used by getContour.
	 * 
	 * Rejects the labels "]" and "" with an IllegalArgumentException.
	 * 
	 * @param label
	 */
	private Contour(String label) {
		// The label is stored before the check, but the object is discarded when the check throws,
		// so the library never holds an invalid label.
		this.label = label;
		if(label.equals("]")||label.equals(""))
			throw new IllegalArgumentException();
	}
	
	/**
	 * Get the label of this contour.
	 * 
	 * @return The label.
	 */
	public String getLabel() { return this.label; }
	
	/**
	 * Set the label of this contour.
	 * 
	 * WARNING: The label should not be changed, except for internal use.
	 * Two contours should be considered equal if they have the same label,
	 * so every object (save this one) should be immediately notified of the
	 * change from the old to new name. In addition, the contourLibrary
	 * must be checked to ensure that it does not contain another instance
	 * of the Contour class with the new label.
	 * 
	 * @param string The new label for this contour.
	 */
	public void setLabel(String string) {
		// The new label is trimmed, so lookups by the untrimmed string will not find this contour
		// afterwards.
		this.label= string.trim();
	}

	/**
	 * An arraylist containing every Contour it's ever built.
	 */
	private static ArrayList contourLibrary = new ArrayList();
	
	/**
	 * Return the contour for the specified label.
	 * 
	 * If a contour already exists for this label, it is returned.
	 * Otherwise, a new contour with that label is built, saved, and
	 * returned.
	 * 
	 * @param label The label for the desired contour.
	 * @return The contour with the specified label.
	 */
	public static Contour getContour(String label) {
		// linear search of the library
		Contour result=getFromLibrary(label);
		// Returning the stored instance keeps exactly one Contour per label, which getClone relies
		// on.
		if(result!=null)return result;
		//now search failed, that means it's ok to make a new contour, as the library is always kept complete
		result = new Contour(label);
		// Registered only after the constructor succeeds, so rejected labels never enter the
		// library.
		contourLibrary.add(result);
		return result;
	}
	/**
	 * Linear search by exact label; returns null when no contour has that label, and never creates
	 * one.
	 */
	public static Contour getFromLibrary(String requiredLabel){
		for(int i=0;i<contourLibrary.size();i++){
			Contour c = (Contour)contourLibrary.get(i);
			if(c.label.equals(requiredLabel))
				return c;
		}
		return null;
	}
	

	/**
	 * Gets the label to be used as this contour's print value.
	 * @return The label.
	 */
	public String toString() { return label;  }

	/**
	 * Compares contours by label; returns -1 if o is not a contour.
	 */
	public int compareTo(Object o){
		Contour c;
		try{
			// A non-Contour argument yields -1 rather than an exception, so the ordering is not
			// symmetric for mixed types.
			c=(Contour) o;
		}catch(ClassCastException x){
			return -1;
		}
		return label.compareTo(c.label);
	}

	/**
	 * Determines if two contours should be considered equal.
	 * 
	 * @param o
	 * @return <code>true</code> If o is a contour with the same label.
	 */
	public boolean equals(Object o) {
		if (o instanceof Contour)
			return (label.equals(((Contour)o).getLabel()));
		return false;
	}
	/**
	 * Returns a copy of this contour, ie another contour with the same label.
	 * As there should only be one contour with a given label, this one is
	 * returned instead.
	 * 
	 * @return A copy of this contour.
	 */
	public Contour getClone() { return this; }
}
