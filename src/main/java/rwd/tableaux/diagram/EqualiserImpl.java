package rwd.tableaux.diagram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.TrueDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.semantic.Options;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Context independent equaliser for diagrams. Needs an options object to be able 
 * print when debug is true.   
 */
public class EqualiserImpl implements Equaliser { 
  
	protected Options opt;   
   	
	/**
	 * Construct equaliser for diagram.
	 * @param opt the options, used to check for debug output.
	 * @param log for reporting results.
	 */
	public EqualiserImpl(Options opt, ILog log) {
	  this.opt       = opt;    
	  this.log       = log;
	}   
  

	/**
	 * Completes a list of spider diagrams such that all contours 
	 * and all zones of all diagrams in the list appear in every diagram.
	 * @param diags the list of diagrams.
	 * @return the list of modified copied diagrams such that each uses 
	 * the same set of contours and each uses the same set of zones.
	 */
	public List equaliseDiagrams(List diags) { 
		// Wrapping the list in a temporary conjunction lets the single-diagram recursion gather
		// contours and zones across every list element at once; the wrapper's name is irrelevant
		// because only its children are returned.
		AndCompoundDiagram and = 
      new AndCompoundDiagram(new ArrayList(), "");
    // Copying the list keeps the caller's list unchanged when the children are replaced.
    and.setChildren(new ArrayList(diags));
		AndCompoundDiagram newAnd = 
      (AndCompoundDiagram) equaliseDiagram(and);
		return newAnd.getChildren();
	}



	/**
	 * Completes a diagram such that all contours and all zones 
	 * of every sub-diagrams appears in the whole diagram.
	 * @param d the diagram.
	 * @return the modified diagram.
	 */
	public Diagram equaliseDiagram(Diagram d) {
		// Contours must be equalised before zones, because addZone only accepts a zone whose
		// contours match the diagram's contours exactly.
		d = equaliseContours(d);
		d = equaliseZones(d);
		return d;
	}
  

  
	/**
	 * Completes a list of spider diagrams such that all contours 
	 * of all diagrams in the list appear in every diagram.
	 * @param diags the list of diagrams.
	 * @return the list of modified copied diagrams such that each uses 
	 * the same set of contours.
	 */
	public List equaliseContours(List diags) {
		AndCompoundDiagram and = 
      new AndCompoundDiagram(new ArrayList(), "");
    and.setChildren(new ArrayList(diags));
		AndCompoundDiagram newAnd = 
      (AndCompoundDiagram) equaliseContours(and);
		return newAnd.getChildren();
	}



	/**
	 * Completes a diagram such that all contours of every 
	 * sub-diagram appears in the whole diagram.
	 * @param d the diagram.
	 * @return the modified diagram.
	 */
	public Diagram equaliseContours(Diagram d) {

		if (opt.isDebug()) {
			log.reportMessage("Compute contours ...");		
		}
		// The sorted set requires Contour to be comparable, since TreeSet orders its elements by
		// compareTo.
		Set contours = new TreeSet();
		computeContours(d,contours);
		if (opt.isDebug()) {
			log.reportMessage(contours.toString());						
		}
		if (opt.isDebug()) {
			log.reportMessage("Add missing contours ...");	
		}
		d = equaliseContours(d,contours);
		return d;
	}



	/**
	 * Completes a diagram such that every unitary sub-diagram uses every 
	 * contour at least once.
	 * @param d	the diagram.
	 * @param contours the full set of contours.
	 * @return the completed diagram.
	 */
	public Diagram equaliseContours(Diagram d, Set contours) {
		Diagram newDiagram = d;
		if (d instanceof UnitaryDiagram) {
			UnitaryDiagram ud = (UnitaryDiagram) d;
			// True and false diagrams carry no contours or zones, so they pass through unchanged
			// and contribute nothing to the shared set.
			if ((ud instanceof FalseDiagram) || 
          (ud instanceof TrueDiagram)) {
				return newDiagram;
			}
			Iterator i = contours.iterator();
			while (i.hasNext()) {
				Contour c = (Contour) i.next();
				// Each added contour doubles the zone count, so a diagram with 2 zones that gains
				// 3 new contours ends up with 16 zones.
				newDiagram = addContour((UnitaryDiagram) newDiagram, c);
			}
		}
		else if (d instanceof CompoundDiagram) {
			CompoundDiagram cd = (CompoundDiagram) d;
			Collection children = cd.getChildren();
			ArrayList newChildren = new ArrayList();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Diagram child = (Diagram) i.next();
				Diagram newChild = equaliseContours(child, contours);
				newChildren.add(newChild);
			}
			// A compound type other than Not, And or Or leaves newParent null, and that null is
			// returned in place of the diagram.
			CompoundDiagram newParent = null;
			if (cd instanceof NotCompoundDiagram) {
				// Children are rebuilt into a fresh parent with an empty name, so the original
				// compound diagram is not modified.
				newParent = new NotCompoundDiagram(newChildren,"");
			}
			else if (cd instanceof AndCompoundDiagram) {
				newParent = new AndCompoundDiagram(newChildren,"");
			}
			else if (cd instanceof OrCompoundDiagram) {
				newParent = new OrCompoundDiagram(newChildren,"");
			}
			newDiagram = newParent;
		}
		return newDiagram;
	}
  
  
  
	/**
	 * Computes the set of contours in a diagram.
	 * @param d 	    the diagram.
	 * @param contours the set of contours.
	 */
	public void computeContours(Diagram d, Set contours) {
		if (d == null) return;
		if (d instanceof UnitaryDiagram) {
			if ((d instanceof TrueDiagram) ||
          (d instanceof FalseDiagram)) {
				return;
			}
			UnitaryDiagram ud = (UnitaryDiagram) d;
			List cs = ud.getCloneOfContourSet();
			Iterator i = cs.iterator();
			while (i.hasNext()) {
				Contour c = (Contour) i.next();
				addContour(contours, c);
			}
		}
		else if (d instanceof CompoundDiagram) {
			Collection children = ((CompoundDiagram) d).getChildren();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Diagram child = (Diagram) i.next();
				computeContours(child, contours); 
			}  
		}
	}
  
  
  
	/**
	 * Adds a contour to a set of contours unless an equal contour 
	 * is already contained in it.
	 * @param set	the set of contours.
	 * @param c		a possible new contour.
	 */
	protected void addContour(Set set, Contour c) {
		// The linear scan tests membership with equals rather than the set's own ordering, so a
		// contour that compares differently but is equal is still not added twice.
		Iterator i = set.iterator();
		boolean isIn = false;
		while(i.hasNext()) {
			Contour c1 = (Contour) i.next();
			if (c1.equals(c)) { 
        isIn = true; 
        break;
      }
		}
		if (!isIn) set.add(c);
	}
  
  
  
	/**
	 * Adds a list of contours to a unitary diagram.
	 * @param ud	a unitary diagram.
	 * @param cs 	a list of contours.
	 * @return modified unitary diagram.
	 */
	public UnitaryDiagram addContours(UnitaryDiagram ud, List cs) {
		for (int i=0,sz=cs.size();i<sz;i++) {
			ud = addContour(ud, (Contour) cs.get(i));
		}
		return ud;
	}
  
  
  
	/**
	 * Adds a contour to a unitary diagram.
	 * Creates a new unitary diagram based on the original.
	 * A contour is added by splitting every zone of the 
	 * existing diagram into two parts.
	 * The name of the new unitary diagram will be ud.getName()
	 * @param ud 	  the unitary diagram.
	 * @param c		 the contour to add.
	 * @return the modified unitary diagram.
	 */
	public UnitaryDiagram addContour(UnitaryDiagram ud, Contour c) {

		// You cannot add a contour to a true or false diagram.
		if ((ud instanceof TrueDiagram) || (ud instanceof FalseDiagram)) {
			return ud;
		}
		// If contour is already in, return original unitary diagram.
		if (ud.getCloneOfContourSet().contains(c)) {
			return ud;
		}
		// Make new collctions of zones.
		ArrayList newZones        = new ArrayList();
		ArrayList newShadedZones  = new ArrayList();
		Map       newHabitats     = new HashMap();
		Collection oldSpiders = ud.getSpiders();
		Iterator i = oldSpiders.iterator();
		while (i.hasNext()) {
			Spider oldSpider = (Spider) i.next();
			newHabitats.put(oldSpider, new ArrayList());
		}
		Collection oldZones = ud.getCloneOfZoneSet();
		Iterator i1 		  = oldZones.iterator();
		while (i1.hasNext()) {

			// Calculate zones to add.
			// Add c to containing contours.
			Zone oldZone        = (Zone) i1.next();
			// Each old zone splits into one zone inside c and one outside c; together they cover
			// the same region, so the meaning of the diagram is preserved.
			ArrayList newInContours1 = 
        (ArrayList) oldZone.getContainingContours().clone();
			newInContours1.add(c);
			ArrayList newOutContours1 = 
        (ArrayList) oldZone.getExcludingContours().clone();
			Zone newZone1 = Zone.getZone(newInContours1,
                                   newOutContours1);
			ArrayList newInContours2 = 
        (ArrayList) oldZone.getContainingContours().clone();
			ArrayList newOutContours2 = 
        (ArrayList) oldZone.getExcludingContours().clone();
			newOutContours2.add(c);
			Zone newZone2 = Zone.getZone(newInContours2,
                                   newOutContours2);
			newZones.add(newZone1);
			newZones.add(newZone2);

			// Shading is inherited by both halves, so a shaded zone stays fully shaded after the
			// split.
			if (ud.containsShaded(oldZone)) {
				newShadedZones.add(newZone1);
				newShadedZones.add(newZone2);
			}
			Iterator j = oldSpiders.iterator();
			while (j.hasNext()) {
				Spider oldSpider = (Spider) j.next();
				// A spider that lived in the old zone now lives in both halves, which keeps its
				// habitat covering the same region.
				if (oldSpider.getHabitat().contains(oldZone)) {
					ArrayList newHabitat = 
            (ArrayList) newHabitats.get(oldSpider);
					newHabitat.add(newZone1);
					newHabitat.add(newZone2);
				}
			}
		}
		// Construct new unitary diagram.
		UnitaryDiagram newDiagram = new UnitaryDiagram(newZones, ud.getName());
		Iterator i2 = oldSpiders.iterator();
		while (i2.hasNext()) {
			Spider oldSpider = (Spider) i2.next();
			// Spiders are added in the order of the old spider collection, and each takes the
			// habitat list built for it above; spider identity itself is not carried over.
			newDiagram.addSpider((ArrayList) newHabitats.get(oldSpider));
		}
		newDiagram.setShadedZones(newShadedZones);
		return newDiagram;
	}
  
  
  

	/**
	 * Completes a list of diagrams such that all zones 
	 * of all diagrams in the list appear in every diagram.
	 * @param diags the list of diagrams.
	 * @return the list of modified copied diagrams such that each uses 
	 * the same set of zones.
	 */
	public List equaliseZones(List diags) {
		AndCompoundDiagram and = new AndCompoundDiagram(new ArrayList(), "");
    and.setChildren(new ArrayList(diags));
		AndCompoundDiagram newAnd = 
      (AndCompoundDiagram) equaliseZones(and);
		return newAnd.getChildren();
	}
  
   
  
	/**
	 * Completes a diagram such that all zones of every 
	 * sub-diagrams appears in the whole diagram.
	 * @param d the diagram.
	 * @return the modified diagram.
	 */
	public Diagram equaliseZones(Diagram d) {

		// Contours are equalised here as well, so that every zone collected below ranges over the
		// same contour set as each unitary diagram it will be added to.
		d = equaliseContours(d); 
		if (opt.isDebug()) {
			log.reportMessage("Compute zones ...");		
		}
		Set zones = new TreeSet();
		computeZones(d, zones);
		if (opt.isDebug()) {
			log.reportMessage(zones.toString());						
		}
		if (opt.isDebug()) {
			log.reportMessage("Add missing zones ...");	
		}
		d = equaliseZones(d, zones);
		return d;
	}

  
  
	/**
	 * Completes a diagram such that every unitary sub-diagram uses every 
	 * zone at least once.
	 * Assume contours are already equalised.
	 * @param d	the diagram.
	 * @param zones the full set of zones.
	 * @return the completed diagram.
	 */
	public Diagram equaliseZones(Diagram d, Set zones) {

		Diagram newDiagram = d;
		if (d instanceof UnitaryDiagram) {
			UnitaryDiagram ud = (UnitaryDiagram) d;
			if ((ud instanceof FalseDiagram) || 
          (ud instanceof TrueDiagram)) {
				return newDiagram;
			}
			Iterator i = zones.iterator();
			while (i.hasNext()) {
				Zone z = (Zone) i.next();
				newDiagram = addZone((UnitaryDiagram) newDiagram, z);
			}
		}
		else if (d instanceof CompoundDiagram) {
			CompoundDiagram cd = (CompoundDiagram) d;
			Collection children = cd.getChildren();
			ArrayList newChildren = new ArrayList();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Diagram child = (Diagram) i.next();
				Diagram newChild = equaliseZones(child, zones);
				newChildren.add(newChild);
			}
			CompoundDiagram newParent = null;
			if (cd instanceof NotCompoundDiagram) {
				newParent = new NotCompoundDiagram(newChildren,"");
			}
			else if (cd instanceof AndCompoundDiagram) {
				newParent = new AndCompoundDiagram(newChildren,"");
			}
			else if (cd instanceof OrCompoundDiagram) {
				newParent = new OrCompoundDiagram(newChildren,"");
			}
			newDiagram = newParent;
		}
		return newDiagram;
	}
  
  
  
	/**
	 * Computes a set of zones in a diagram.
	 * @param d 	  the diagram.
	 * @param zones the set of zones.
	 */
	public void computeZones(Diagram d, Set zones) {
		if (d == null) return;
		if (d instanceof UnitaryDiagram) {
			if ((d instanceof TrueDiagram) || (d instanceof FalseDiagram)) {
				return;
			}
			UnitaryDiagram ud = (UnitaryDiagram) d;
			List zs = ud.getCloneOfZoneSet();
			Iterator i = zs.iterator();
			while (i.hasNext()) {
				Zone z = (Zone) i.next();
				zones.add(z);
			}
		}
		else if (d instanceof CompoundDiagram) {
			Collection children = ((CompoundDiagram) d).getChildren();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				Diagram child = (Diagram) i.next();
				computeZones(child, zones); 
			}  
		}  
	}
  
  
  
	/**
	 * Adds a zone to a unitary diagram. Assumed unitary diagram
	 * has appropriate contours added. Makes copy, shades zone and returns
	 * unitary diagram.
	 * @param ud 	the unitary diagram.
	 * @param z		 the zone to add.
	 * @return     the new unitary diagram.
	 */
	public UnitaryDiagram addZone(UnitaryDiagram ud, Zone z) {

		// You cannot add a zone to a true or false diagram.
		if ((ud instanceof TrueDiagram) || (ud instanceof FalseDiagram)) {
			return ud;
		}
		// If zone is already in, return original unitary diagram.
		if (ud.getCloneOfZoneSet().contains(z)) {
			return ud;
		}
		List zAll = z.getAllContours();
		List udAll = ud.getCloneOfContourSet();
		// The zone can only be added when its contours equal the diagram's contours as sets;
		// otherwise the zone is reported and the diagram is returned unchanged.
		if ((zAll.containsAll(udAll) && udAll.containsAll(zAll))) {
			UnitaryDiagram newUD = (UnitaryDiagram) ud.getClone();
			newUD.addZone(z);
			// A newly added zone is shaded, so it asserts emptiness and leaves the diagram's
			// meaning unchanged.
			newUD.shadeZone(z);
			return newUD;
		}
		else {
			log.reportMessage("Cannot add zone '"+z+"'");
			return ud;
		}
	}
  
  
  
	protected ILog log;
  

}
