package rwd.concretesyntax.eulerdiagram;

import java.awt.Color;
import java.awt.Shape;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.DiagramItem;
import rwd.utilities.AreaRWD;
import rwd.views.smoother.AreaPolygonAdapter;

/**
 * A zone is the region inside every containing polygonal and outside every excluding one. The
 * abstract zone is derived from the contours of ConcreteContour members only, and the area is a
 * transient cache rebuilt from the polygonals.
 */
public class ConcreteZone extends DiagramItem implements Serializable {

	public ConcreteZone(ArrayList containingPolygonals, ArrayList excludingPolygonals) {
		setAttributes(containingPolygonals, excludingPolygonals);
		// The area is built unsmoothed here, so getArea() returns an unsmoothed area until a
		// smoothed refresh replaces it.
		refreshArea(false);
	}

	/**
	 * Gets all the ConcreteContours that contain this abstractZone.
	 *
	 * @return	an  ArrayList    of    ConcreteContours.
	 */
	public ArrayList getContainingPolygonals() {
		return containingPolygonals;
	}

	/**
	 *	Gets all the ConcreteContours that do not contain this abstractZone.
	 *
	 *	@return	an  ArrayList    of    ConcreteContours.
	 */
	public ArrayList getExcludingPolygonals() {
		return excludingPolygonals;
	}

	/**
	 *	Gets all the ConcreteContours associated with this abstractZone.
	 *
	 *	@return	an  ArrayList    of    ConcreteContours.
	 */
	public ArrayList getAllPolygonals() {
		// A LinkedHashSet drops a polygonal listed on both sides and keeps containing ones first,
		// in list order.
		Set result = new LinkedHashSet();
		result.addAll(getContainingPolygonals());
		result.addAll(getExcludingPolygonals());
		return new ArrayList(result);
	}

	/**
	 *  Establish a concretezone's attributes.
	 *
	 *  @param containingPolygonals       the concretecontours containing this zone.
	 *  @param excludingPolygonals        the concretecontours excluding this zone.
	 */
	private void setAttributes(ArrayList containingPolygonals, ArrayList excludingPolygonals) {
		// The lists are stored by reference, so later changes to the caller's lists change this
		// zone.
		this.containingPolygonals = containingPolygonals;
		this.excludingPolygonals = excludingPolygonals;

		ArrayList containingContours = new ArrayList();
		for(int i = 0; i < containingPolygonals.size(); i++) {
			Polygonal p = (Polygonal) containingPolygonals.get(i);
			if(p instanceof ConcreteContour) {
				Contour c = ((ConcreteContour)p).getContour();
				// The same contour appearing twice on one side leaves abstractZone null.
				// getAbstractZone() will retry on every call and still return null.
				if(containingContours.contains(c)) {
					abstractZone = null;
					return;
				}
				containingContours.add(c);
			}
		}

		// Only duplicates within each side are rejected. A contour that is both containing and
		// excluding still reaches Zone.getZone.
		ArrayList excludingContours = new ArrayList();
		for(int i = 0; i < excludingPolygonals.size(); i++) {
			Polygonal p = (Polygonal) excludingPolygonals.get(i);
			if(p instanceof ConcreteContour) {
				Contour c = ((ConcreteContour)p).getContour();
				if(excludingContours.contains(c)) {
					abstractZone = null;
					return;
				}
				excludingContours.add(c);
			}
		}
		abstractZone = Zone.getZone(containingContours, excludingContours);
	}

	/**
	 *	Gets the shape.
	 *
	 *	@param	smooth	returns a smoothed shape if this parameter is true.
	 *	@return	the Area representing this shape.
	 */
	public Shape getShape(boolean smooth) {
		// Every call rebuilds the cached area, so the shape returned reflects the latest polygon
		// coordinates and the requested smoothing.
		refreshArea(smooth);
		return area;
	}

	/**
	 *	Gets an unsmoothed copy of the shape.
	 *
	 *	@return	the Shape representing this shape.
	 */
	public Shape getShape() {
		return getShape(false);
	}

	/**
	 *  Gets the area.
	 *
	 *  @return the Area.
	 */
	public AreaRWD getArea() {
		// This reuses whatever area was last built, smoothed or not. It rebuilds only when nothing
		// is cached, for example after deserialisation, since the area is transient.
		if (area == null) {
			refreshArea(false);
		}
		return area;
	}

	/**
	 *	Gets the area.
	 *
	 *	@param	smooth	returns a smoothed area if this parameter is true.
	 *	@return	the Area.
	 */
	public AreaRWD getArea(boolean smooth) {
		refreshArea(smooth);
		return area;
	}

	/**
	 *	Gets the corresponding abstractZone for this concretezone, recalculating it
	 *  if it is not set.
	 */
	public Zone getAbstractZone() {
		// A null zone means the last attempt found a duplicate contour, so the lookup is repeated
		// against the current lists.
		if (abstractZone == null) {
			setAttributes(containingPolygonals, excludingPolygonals);
		}
		return abstractZone;
	}

	/**
	 * 	Determines if thie zone is shaded.
	 *
	 *	@return	true if it is shaded.
	 */
	public boolean isShaded() {
		Color col = getBackColor();
		// Any back colour other than exact white counts as shaded. A null colour throws.
		return(! col.equals(Color.white));
	}

	/**
	 * 	Gets the string representation for this zone.
	 *
	 *	@return	the string representation
	 */
	public String toString() {
		String result = "inside ";
		for (int i = 0; i<containingPolygonals.size(); i++ ) {
			result += ((Polygonal)containingPolygonals.get(i)).toString() + "_";
		}
		result += "outside ";
		for (int i = 0; i<excludingPolygonals.size(); i++ ) {
			result += ((Polygonal)excludingPolygonals.get(i)).toString() + "_";
		}
		result += " colour " + getBackColor();
		return result;
	}

	/**
	 *	Determines if other zone is a subZone.
	 *
	 * 	@param	other the other ConcreteZone.
	 * 	@return True if it is a sub-zone.
	 */
	public boolean isSubZone(ConcreteZone other) {
		ArrayList all = new ArrayList(containingPolygonals);             	// get all the polys
		all.addAll(excludingPolygonals);
		ArrayList otherAll = new ArrayList(other.containingPolygonals);
		otherAll.addAll(other.excludingPolygonals);
		// For a true result both zones must use the same set of polygonals, and this zone's
		// containing set must include the other's. Every other case is false.
		if(all.containsAll(otherAll)) {  				 	// all superset of otherall
			if(otherAll.containsAll(all)) { 						// otherall is also a super set or all
				return(containingPolygonals.containsAll(other.containingPolygonals));
				// return true if all the containing polys of other a subset of this
			}
			else {
				return false;
			}
		}
		else { // all is not a superset of otherall
			if(all.containsAll(otherAll)) {
				return false;
			}
			else {
				return false;
			}
		}
	}

	/**
	 *	Refresh the area, accounting for inclusions and excusions.
	 *
	 *	@param smoothed used for smoothing.
	 */
	public void refreshArea(boolean smoothed) {
		// With no containing polygonal there is no region to intersect, so the previous area is
		// kept, or null if none was built yet.
		if(containingPolygonals.size() == 0) {
			return;
		}
			area = new AreaRWD(
					smoothed?AreaPolygonAdapter.getSmoothedShape(((Polygonal)containingPolygonals.get(0)).getPolygon(),
					                                             AreaPolygonAdapter.BEZIER_CONTROL_DISTANCE):
					((Polygonal)containingPolygonals.get(0)).getPolygon()
			);
		// Intersecting all containing shapes and then subtracting all excluding ones gives the
		// zone. For example, inside A and B but outside C is A∩B−C.
		for (int i = 1; i<containingPolygonals.size(); i++ ) {
			area.intersect(new AreaRWD(
								   smoothed?AreaPolygonAdapter.getSmoothedShape(((Polygonal)containingPolygonals.get(i)).getPolygon(),
								                                                AreaPolygonAdapter.BEZIER_CONTROL_DISTANCE):
								   ((Polygonal)containingPolygonals.get(i)).getPolygon()
						   ));
		}
		for (int i = 0; i<excludingPolygonals.size(); i++ ) {
			Object o = excludingPolygonals.get(i);
			area.subtract(new AreaRWD(
								  smoothed?AreaPolygonAdapter.getSmoothedShape(((Polygonal)o).getPolygon(),
								                                               AreaPolygonAdapter.BEZIER_CONTROL_DISTANCE):
								  ((Polygonal)o).getPolygon()
						  ));
		}
	}

	/**
	 *  Clone the entire ConcreteZone, ie. clone the polygonals and zone area.
	 *  @return a deep clone of the ConcreteZone.
	 */
	public DiagramItem getClone() {
		ArrayList newCP = makeClone(containingPolygonals);
		ArrayList newEP = makeClone(excludingPolygonals);
		ConcreteZone res = new ConcreteZone(newCP, newEP);
		// The clone copies this zone's display attributes onto the new zone.
		res.setAttributes(this);
		return res;
	}

	/**
	 * Only ConcreteContour and DecorationBox items are copied. Any other polygonal is left out of
	 * the cloned list.
	 */
	protected ArrayList makeClone(ArrayList list) {
		ArrayList newList = new ArrayList();
		for(int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if(obj instanceof ConcreteContour) {
				newList.add(((ConcreteContour)obj).getClone());
			}
			else if(obj instanceof DecorationBox) {
				newList.add(((DecorationBox)obj).getClone());
			}
		}
		return newList;
	}

	private ArrayList containingPolygonals;
	private ArrayList excludingPolygonals;
	protected Zone abstractZone = null;
	private transient AreaRWD area = null;
}
