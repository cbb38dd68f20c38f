package rwd.concretesyntax;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteArcSet;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBoxSet;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteContourSet;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.ConcreteZoneSet;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.DecorationSet;
import rwd.concretesyntax.eulerdiagram.Polygonal;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.utilities.AreaRWD;

/**
 * Stores a concrete diagram in its entirity. <p>A <EM>concrete diagram</EM>
 * consists of a set of decoration boxes, a set of concrete contours, a set of
 * concrete spiders and a set of concrete zones created for these contours and
 * spiders. <p>The set of decoration boxes shall <em>not</em> be empty. It
 * contains {@link rwd.concretesyntax.eulerdiagram.DecorationBox DecorationBox}es which are a
 * very specific kind of {@link rwd.concretesyntax.eulerdiagram.Polygonal
 * polygonals}, as they can be thought of as a container - everything they
 * contain belongs to them. Each box yields a {@link
 * rwd.concretesyntax.ConcreteUnitaryDiagram concrete unitary diagram}.</p>
 * <p>Concrete contours are stored in a union 
 * type called {@link rwd.concretesyntax.eulerdiagram.ConcreteContourSet 
 * ConcreteContourSet}. Concrete contours identify contour names
 * and shapes, together with fore color and back color.</p> <p>Concrete zones are stored in a union type called {@link
 * rwd.concretesyntax.eulerdiagram.ConcreteZoneSet ConcreteZoneSet}. Concrete
 * zones are <EM>virtual</EM> concrete contours, and are used to view the set
 * of contours as a whole. When a contour or box is added or removed,
 * the set of concrete zones is rebuilt.</p>
 * <p>Spiders shall generally <em>not</em> be manipulated directly.</p>
 *
 *
 * @see rwd.concretesyntax.eulerdiagram.DecorationBox DecorationBox
 * @see rwd.concretesyntax.eulerdiagram.ConcreteContour ConcreteContour
 * @see rwd.concretesyntax.eulerdiagram.ConcreteZone ConcreteZone
 * @see rwd.concretesyntax.eulerdiagram.ConcreteContourSet ConcreteContourSet
 * @see rwd.concretesyntax.eulerdiagram.ConcreteZoneSet ConcreteZoneSet
 * @see rwd.concretesyntax.ConcreteUnitaryDiagram ConcreteUnitaryDiagram
 **/
public class ConcreteDiagram implements Serializable 
{
	/** Predefined scale factor **/
	public static int SCALE = 1500;

	/** @return the set of decoration boxes **/
	public DecorationSet getDecorationSet()
	{	return decorationSet;	}

	/**
	 * Sets the set of decoration boxes
	 * @param Set the set of decorationboxes
	 */
	public void setDecorationBoxes(DecorationSet Set)
	{	decorationSet = Set;	}

	/**
	 * Adds a decoration box to the concrete diagram
	 * @param db the decoration box to add
	 */
	public void addDecorationBox(DecorationBox db)
	{	
		// Each box is added at most once, because adding a polygonal doubles the zone set and a
		// second pass would duplicate every zone.
		if(!decorationSet.getBoxes().contains(db))
		{
			decorationSet.addBox(db);
			addPolygonal(db);
		}
	}

	/**
	 * Removes a decoration box from the concrete diagram
	 * @param db the decoration box to remove
	 */
	public void removeDecorationBox(DecorationBox db)
	{
		// The box is removed from the box set before the zone set is rebuilt without it; removing
		// a box that was never added leaves only zones that exclude it, which is none.
		decorationSet.removeBox(db);
		removePolygonal(db);
	}

	/** @return the set of concrete contours **/
	public ConcreteContourSet getConcreteContourSet()
	{	return concreteContourSet;	}

	/**
	 * Sets the set of concrete contours
	 * @param concreteContours {@link rwd.concretesyntax.eulerdiagram.ConcreteContourSet ConcreteContourSet}
	 */
	public void setConcreteContourSet(ConcreteContourSet concreteContours)
	{	concreteContourSet = concreteContours;	}


	/** @return a Set of concrete contours **/
	public Set getConcreteContours()
	{	return new LinkedHashSet(concreteContourSet.getContours());	}

	/* Adds a set of concrete contours to the concrete diagram. All contours in
	 * the set shall be concrete contours.

	 * @param set The set of contours to add.
	 */
	public void addConcreteContours(Set set) 
	{
		// Every element must be a ConcreteContour, otherwise the cast throws ClassCastException
		// after the earlier elements have already been added.
		Iterator i = set.iterator();
		while (i.hasNext()) 
		{
			ConcreteContour c = (ConcreteContour) i.next();
			addConcreteContour(c);
		}
	}

	/* 
	 * Adds a concrete contour. When a concrete contour is added, the whole concrete
	 * zone set is refreshed, to reflect the new contour disposition in the set of
	 * zones.
	 */
	public void addConcreteContour(ConcreteContour c) 
	{
		// Adding the contour also rebuilds the zones, so adding the same contour twice splits
		// every zone by it twice.
		concreteContourSet.addContour(c);
		addPolygonal(c);
	}

	/**
	 * Removes a concrete contour. When a concrete contour is removed, the whole concrete
	 * zone set is refreshed, to reflect the new contour disposition in the set of
	 * zones.
	 * @param c the contour to remove
	 */
	public void removeConcreteContour(ConcreteContour c)
	{	
		concreteContourSet.removeContour(c);
		removePolygonal(c);
	}

	// factor the common code from contours and box
	private void addPolygonal(rwd.concretesyntax.eulerdiagram.Polygonal p)
	{
		// Each existing zone is split in two, one inside p and one outside it, so n zones become
		// 2n. For example, 2 zones with one contour become 4 zones after a second contour is
		// added.
		ConcreteZoneSet newCZones = new ConcreteZoneSet();
		// An empty starting zone set stays empty, since the loop only splits zones that already
		// exist.
		newCZones.getZones().clear();

		Iterator i = concreteZoneSet.getZones().iterator();
		while (i.hasNext()) 
		{
			ConcreteZone cz = (ConcreteZone) i.next();

			// we create a new zone, exactly like the old one, except that it
			// is inside p. It is exactly the same zone in excluding
			ArrayList conts = (ArrayList) cz.getContainingPolygonals().clone();
			conts.add(p);
			ConcreteZone inc = new ConcreteZone(conts, cz.getExcludingPolygonals());
			inc.setBackColor(cz.getBackColor());
			inc.setForeColor(cz.getForeColor());
			newCZones.addZone(inc);

			// we create another zone, with p in excluding. It is exactly the
			// same zone in containing

			ArrayList excs = (ArrayList) cz.getExcludingPolygonals().clone();
			excs.add(p);
			// The containing list is shared, not copied, with the old zone, which is discarded
			// when the new set replaces it.
			ConcreteZone exc = new ConcreteZone(cz.getContainingPolygonals(), excs);
			exc.setBackColor(cz.getBackColor());
			exc.setForeColor(cz.getForeColor());
			newCZones.addZone(exc);
		}
		// The whole zone set is replaced, so anything holding the previous ConcreteZoneSet keeps
		// the stale zones.
		setConcreteZoneSet(newCZones);
	}    

	// factor the common code from contours and box
	private void removePolygonal(rwd.concretesyntax.eulerdiagram.Polygonal p)
	{
		// Let's dump all the zones, but those where polygonal is excluded
		ConcreteZoneSet newCZones = new ConcreteZoneSet();

		// This undoes addPolygonal: the zones inside p are dropped and the zones outside p lose p,
		// so 2n zones fall back to n.
		Iterator i = concreteZoneSet.getZones().iterator();
		while (i.hasNext()) 
		{
			ConcreteZone cz = (ConcreteZone) i.next();

			// only zones that exclude p are kept
			ArrayList excs = cz.getExcludingPolygonals();
			if (excs.contains(p)) 
			{
				// we have to remove p from excluding before the new
				// zone is added

				excs = (ArrayList) excs.clone();
				excs.remove(p);
				ConcreteZone newcz = new ConcreteZone(cz.getContainingPolygonals(), excs);
				newcz.setBackColor(cz.getBackColor());
				newcz.setForeColor(cz.getForeColor());
				newCZones.addZone(newcz);
			}
		}
		setConcreteZoneSet(newCZones);
	}

	/** @return the set of concrete contours contained in box - requires that
	 * all concrete contours lie wholly inside a box or outside of it.
	 * @param box The decoration box that contains the concrete contours
	 **/
	public ConcreteContourSet getConcreteContours(DecorationBox box)
	{
		ConcreteContourSet result = new ConcreteContourSet();

		Iterator i = getConcreteContours().iterator();
		while (i.hasNext()) 
		{
			ConcreteContour c = (ConcreteContour) i.next();
			// Only the bounding rectangle of the contour is tested, so a contour that crosses the
			// box edge is returned only when its bounds lie fully inside the box.
			Rectangle2D rect = c.getPolygon().getBounds2D();
			if (box.getPolygon().contains(rect))
				result.addContour(c);
		}
		return result;
	}

	/** @return the set of concrete zones **/
	public ConcreteZoneSet getConcreteZoneSet()
	{
		return concreteZoneSet;
	}

	/**
	 * Sets the concrete zone set.
	 * @param set the new set of concrete zones
	 */
	public void setConcreteZoneSet(ConcreteZoneSet set)
	{	concreteZoneSet = set;	}


	/** @return a Set of the visible concrete zones **/
	public Set getConcreteZones()
	{	return new LinkedHashSet(concreteZoneSet.getVisibleConcreteZones());	}

	/** @return the Set of visible concrete zones **/
	public Set getVisibleConcreteZones()
	{	return concreteZoneSet.getVisibleConcreteZones();				}


	/**
	 * Refreshes the set of concrete zones. To be called whenever a
	 * polygon has been modified.
	 * @param smoothed The smoothing parameter
	 **/
	public void refreshZones(boolean smoothed) 
	{
		// first we invalidate the areas because
		// the polygons in the contours have been modified
		Iterator i = concreteContourSet.getContours().iterator();
		while (i.hasNext()) 
		{
			ConcreteContour cc = (ConcreteContour) i.next();
			cc.getPolygon().invalidate();
		}

		// then we clean the area structures
		i = concreteZoneSet.getZones().iterator();
		while (i.hasNext()) 
		{
			ConcreteZone cz = (ConcreteZone) i.next();
			cz.refreshArea(smoothed);
		}
	}

	/** @return the set of concrete zones contained in box - requires that
	 * all concrete contours lie wholly inside a box or outside of it. It
	 * relies on getConcreteContours(DecorationBox box).
	 * @param box The decoration box that contains the concrete zones
	 **/
	public ConcreteZoneSet getConcreteZones(DecorationBox box)
	{
		// The box itself is added so that it survives the retainAll filtering below and every
		// returned zone still names the box.
		List allContours = getConcreteContours(box).getContours();
		// Adding to this list is only harmless if getContours returns a list that belongs to the
		// fresh result set; otherwise the box would be added to a contour set.
		allContours.add(box);

		ConcreteZoneSet result = new ConcreteZoneSet(new ArrayList());

		Set zones = getConcreteZones();
		Iterator i = zones.iterator();
		while (i.hasNext()) 
		{
			ConcreteZone cz = (ConcreteZone) i.next();
			ArrayList inPolys = cz.getContainingPolygonals();

			// if the zone is inside the box
			if (inPolys.contains(box)) 
			{
				// lets clone cps and eps lists
				ArrayList cps = new ArrayList();
				cps.addAll(cz.getContainingPolygonals());

				ArrayList eps = new ArrayList();
				eps.addAll(cz.getExcludingPolygonals());

				// Only retain elements that are in allContours
				cps.retainAll(allContours);
				eps.retainAll(allContours);

				// and create the new concrete zone
				ConcreteZone ncz = new ConcreteZone(cps, eps);
				ncz.setAttributes(cz);
				result.addZone(ncz);
			}
		}
		return result;
	}


	/**
	 * Returns one concrete zone, in which the foot is located, or null.
	 * @param foot the foot whose location is to search
	 * @return The concrete zone in which foot lies, or null if the foot lies outside of 
	 * all zones.
	 */
	public ConcreteZone getConcreteZone(ConcreteSpiderFoot foot)
	{
		ConcreteZone result = null;
		// Only visible zones are searched. If zones overlap, the first one in iteration order
		// wins; null is returned when there are no zones.
		Iterator i = getConcreteZones().iterator();

		while (i.hasNext())
		{
			Point pFoot = new Point(foot.getX(), foot.getY());
			ConcreteZone cz = (ConcreteZone)i.next();
			AreaRWD zArea = cz.getArea();
			// This uses the zone area cached by refreshZones, so it is stale if a polygon changed
			// without a refresh.
			if(zArea.contains(pFoot))
				return cz;    	
		}
		return result;
	}

	/** @return a Set of shaded concrete zones **/
	public Set getSConcreteZones()
	{
		LinkedHashSet result = new LinkedHashSet();
		Iterator i = concreteZoneSet.getZones().iterator();
		while (i.hasNext()) 
		{
			ConcreteZone cz = (ConcreteZone) i.next();
			if (cz.isShaded())
				result.add(cz);
		}
		return result;
	}


	/** @return the set of concrete spider feet and legs **/
	public ConcreteSpiderFeetAndLegsSet getFeetAndLegsSet()
	{	return lfs;	}

	/**
	 * Sets the concrete feet and legs to a value.
	 * @param lfs The new value of concrete feet and legs.
	 */
	public void setFeetAndLegsSet(ConcreteSpiderFeetAndLegsSet lfs)
	{	this.lfs = lfs;	}

	/** @return a Set of concrete feet **/
	public Set getConcreteFeet()
	{	return new LinkedHashSet(lfs.getFeet());	}

	/**
	 * Adds a concrete foot.
	 * @param csf the foot to add
	 */
	public void addConcreteFoot(ConcreteSpiderFoot csf)
	{	lfs.addFoot(csf);	}

	/**
	 * Removes a concrete foot.
	 * @param csf the foot to remove
	 */
	public void removeConcreteFoot(ConcreteSpiderFoot csf)
	{	lfs.removeFoot(csf);	}


	/**
	 * Returns the set of concrete feet in a Set. 
	 * @param box DecorationBox
	 * @return a Set of concrete feet located inside box.
	 */
	public Set getFeet(DecorationBox box)
	{
		Polygon polyBox = box.getPolygon();

		Set feet = new LinkedHashSet();
		Iterator ife = lfs.getFeet().iterator();

		while(ife.hasNext())
		{
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)ife.next();
			// does the feet belongs to this box ?
			Point pFoot = new Point(foot.getX(), foot.getY());

			if (polyBox.contains(pFoot))
			{	
				feet.add(foot);
			}
		}
		return feet;
	}


	/** @return a Set of concrete legs **/
	public Set getConcreteLegs()
	{	return new LinkedHashSet(lfs.getLegs());	}

	/**
	 * Adds a concrete leg.
	 * @param csl The leg to add.
	 */
	public void addConcreteLeg(ConcreteSpiderLeg csl)
	{	lfs.addLeg(csl);	}

	/**
	 * Removes a concrete leg.
	 * @param csl The leg to remove.
	 */
	public void removeConcreteLeg(ConcreteSpiderLeg csl)
	{	lfs.removeLeg(csl);	}

	/**
	 * Returns the legs inside box
	 * @param box the DecorationBox
	 * @return a Set of legs located inside of box.
	 */
	public Set getLegs(DecorationBox box)
	{
		Set res = new LinkedHashSet();
		
		Set legs = getConcreteLegs();
		AreaRWD area = new AreaRWD(box.getPolygon());
		Iterator i = legs.iterator();
		while (i.hasNext())
		{
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg)i.next();
			ConcreteSpiderFoot foot1 = leg.getSource();
			ConcreteSpiderFoot foot2 = leg.getTarget();
			
			// A leg counts only when both of its feet lie inside the box; the path drawn between
			// them is not checked.
			if (area.contains(foot1.getX(), foot1.getY())
			&& area.contains(foot2.getX(), foot2.getY()) )
			{
				res.add(leg);
			}
		}
	
		return res;
	}	

	/** @return the set of concrete spiders  */
	public Set getConcreteSpiders()
	{	return new LinkedHashSet(lfs.getSpiders());	}

	/** 
	 * Adds a spider to the concrete spiders. 
	 */
	public void addAbstractSpider(Spider s)
	{	lfs.addAbstractSpider(this,s);	}

	/* A Map from ConcreteSpiderFoot to Spider */
	private Map foot2spider = new HashMap();

	/**
	* Returns the set of concrete unitary diagrams partitionnated from this
	* concrete diagram. A concrete unitary diagram is yielded for each
	* decoration box found in the diagram, restricted to the contours, zones,
	* feet and legs inside that box.
	* @return a Set of concrete unitary diagrams
	*/
	public Set getConcreteUnitaryDiagrams()
	{
	    Set cuds = new LinkedHashSet();
	    Iterator ib = decorationSet.getBoxes().iterator();
	    while (ib.hasNext())
	    {
		// compute a unitary concrete diagram that is restricted to that box
		DecorationBox box = (DecorationBox)ib.next();
		// One unitary diagram is built for each box, so an empty box set yields an empty result.
		ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(box);
		
		// it contains only the contours / zones / spiders os that box
		ConcreteContourSet concreteContours = getConcreteContours(box);
		ConcreteZoneSet concreteZones = getConcreteZones(box);
		
		cud.setConcreteContourSet(concreteContours);
		cud.setConcreteZoneSet(concreteZones);
		
		// Compute the feet and legs set and assign it :
	        Set feet = getFeet(box);
		Set legs = getLegs(box);
		
		// A fresh feet-and-legs set is built for each box, while the diagram's own lfs field is
		// left unchanged.
		ConcreteSpiderFeetAndLegsSet lfs = new ConcreteSpiderFeetAndLegsSet(feet, legs);
		cud.setFeetAndLegsSet(lfs);
		// add the cud to the result set
		cuds.add(cud);
	    }
	    
	    return cuds;
	}

	/** @return the set of arcs of this concrete syntax **/
	public ConcreteArcSet getArcSet()
	{
		return arcSet;
	}

	/**
	 * Sets the set of concrete arcs.
	 * @param set the new set of concrete arcs.
	 */
	public void setArcSet(ConcreteArcSet set)
	{	arcSet = set;	}

	/**
	 * Adds an arc to the concrete syntax.
	 * @param arc the arc to add.
	 */
	public void addArc(ConcreteArc arc)
	{	
		arcSet.addArc(arc);	
	}
	
	/**
	 * Removes an arc from the concrete syntax.
	 * @param arc the arc to remove.
	 */
	public void removeArc(ConcreteArc arc)
	{	arcSet.removeArc(arc);	}

	/** @return the set of textes of this concrete syntax **/
	public ConcreteTextBoxSet getTextSet()
	{	return textSet;	}

	/**
	 * Sets the set of concrete texts.
	 * @param set the new set of concrete texts.
	 */
	public void setTextSet(ConcreteTextBoxSet set)
	{	textSet = set;	}

	/**
	 * Adds a text to the concrete syntax.
	 * @param text the text to add.
	 */
	public void addTextBox(ConcreteTextBox text)
	{	textSet.addTextBox(text);	}

	/**
	 * Removes a text from the concrete syntax.
	 * @param text the text to remove.
	 */
	public void removeTextBox(ConcreteTextBox text)
	{	textSet.removeTextBox(text);	}

	/**
	 * Returns the set of abstract unitary diagrams contained in this
	 * concrete diagram.	   
	 */
	public Set getAbstractUnitaryDiagrams()
	{
	    Set cuds = getConcreteUnitaryDiagrams();
	    Set auds = new LinkedHashSet();
	    // for each cud get the abstract syntax
	    Iterator i = cuds.iterator();
	    while(i.hasNext())
	    {
	    	ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram)i.next();
	    	auds.add(cud.getAbstractUnitaryDiagram());
	    }
	    return auds;
	}

	/**
	 * Adds an observer to the diagram. The observer will receive
	 * diagram changed update requests.
	 */
	public void addDiagramObserver(DiagramObserver o)
	{
		// Observers is transient, so it is null after deserialization; it is created again here
		// when needed.
		if (observers == null)
			observers = new LinkedHashSet();

		observers.add(o);
	}

	/**
	 * Removes an observer from diagram observers.
	 */
	public void removeDiagramObserver(DiagramObserver o)
	{	if (observers != null) observers.remove(o);	}

	/**
	 * Fire a diagram change event. We first
	 * ask for a refresh of the zones, then we notify the
	 * observers that have listenned to concreteDiagram.
	 * @param e The event is being fired.
	 * @param isSmoothed the graphical parameter, used for deep zone structure
	 * refresh.
	 */
	public void fireDiagramChanged(DiagramChangeEvent e, boolean isSmoothed)
	{
		// Zones are refreshed before observers are told, so that they see up-to-date areas.
		refreshZones(isSmoothed);
		notifyObservers(e);
	}

	/**
	 * Notify observers that the diagram changed.
	 */
	public void notifyObservers(DiagramChangeEvent e)
	{
		// A deserialized diagram that has no observer added yet has nobody to notify.
		if (observers == null)
			return;
		Iterator i = observers.iterator();
		while(i.hasNext())
		{
			DiagramObserver o = (DiagramObserver) i.next();
			o.update(this, e);
		}
	}

	public String toString()
	{	return "cd";	}

	/**
	 * The observers and foot2spider are not carried over, so the clone starts with an empty
	 * observer set. The zones and legs of the clone are joined to the clone's own boxes, contours
	 * and feet.
	 */
	public ConcreteDiagram getClone()
	{
		ConcreteDiagram res = new ConcreteDiagram();
		res.decorationSet = decorationSet.getClone();
		res.concreteContourSet = concreteContourSet.getClone();
		res.lfs = lfs.getClone();
		res.arcSet = arcSet.getClone();
		res.textSet = textSet.getClone();
		// each box, contour and foot is mapped to its copy, by its place in the lists
		Map copies = new IdentityHashMap();
		List from = new ArrayList(decorationSet.getBoxes());
		from.addAll(concreteContourSet.getContours());
		from.addAll(lfs.getFeet());
		List to = new ArrayList(res.decorationSet.getBoxes());
		to.addAll(res.concreteContourSet.getContours());
		to.addAll(res.lfs.getFeet());
		for (int i = 0; i < from.size(); i++)
			copies.put(from.get(i), to.get(i));
		List zones = new ArrayList();
		Iterator i = concreteZoneSet.getZones().iterator();
		while (i.hasNext())
		{
			ConcreteZone cz = (ConcreteZone) i.next();
			ConcreteZone copy = new ConcreteZone(copyOf(copies, cz.getContainingPolygonals()), copyOf(copies, cz.getExcludingPolygonals()));
			copy.setAttributes(cz);
			zones.add(copy);
		}
		res.concreteZoneSet = new ConcreteZoneSet(zones);
		res.lfs.getLegs().clear();
		i = lfs.getLegs().iterator();
		while (i.hasNext())
		{
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg) i.next();
			List ends = copyOf(copies, Arrays.asList(new Object[] {leg.getSource(), leg.getTarget()}));
			ConcreteSpiderLeg copy = new ConcreteSpiderLeg(leg.getLabel(), (ConcreteSpiderFoot) ends.get(0), (ConcreteSpiderFoot) ends.get(1), leg.getType());
			copy.setAttributes(leg);
			res.lfs.getLegs().add(copy);
		}
		return res;
	}

	/**
	 * The copies of the items, from the map; an item that is not there is cloned and added to it.
	 */
	private ArrayList copyOf(Map copies, List items)
	{
		ArrayList res = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			if (!copies.containsKey(items.get(i)))
				copies.put(items.get(i), ((DiagramItem) items.get(i)).getClone());
			res.add(copies.get(items.get(i)));
		}
		return res;
	}

	/**
	 Set of decoration boxes, shall NOT be empty
	 */
	protected DecorationSet decorationSet = new DecorationSet();

	/**
	 Set of concrete contours
	 */
	protected ConcreteContourSet concreteContourSet = new ConcreteContourSet();

	/**
	 Set of concrete zones
	 */
	protected ConcreteZoneSet concreteZoneSet = new ConcreteZoneSet();

	/**
	 Set of concrete feet and legs
	 */
	protected ConcreteSpiderFeetAndLegsSet lfs = new ConcreteSpiderFeetAndLegsSet();

	/**
	 Set of concrete arcs
	 */
	protected ConcreteArcSet arcSet = new ConcreteArcSet();

	/**
	 Set of textes
	 */
	protected ConcreteTextBoxSet textSet = new ConcreteTextBoxSet();

	/** diagram observers, not serialized **/
	protected transient Set observers = new LinkedHashSet();
}
