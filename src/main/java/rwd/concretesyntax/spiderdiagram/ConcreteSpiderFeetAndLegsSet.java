package rwd.concretesyntax.spiderdiagram;

import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryConverter;
import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.utilities.AreaRWD;
import rwd.views.abstracttoconcrete.forcemodel.Node;

/** Collections of Spider Feet and Spider Legs, placed within the zones of a concrete diagram. */
public class ConcreteSpiderFeetAndLegsSet implements Serializable {
	
	public ConcreteSpiderFeetAndLegsSet() {
	}
	
	/** Creates a new diagram with the given collections. */
	public ConcreteSpiderFeetAndLegsSet(Collection feet, Collection legs) {
		this._feet = new ArrayList(feet);
		this._legs = new ArrayList(legs);
	}
	
	/** Constuctor that allows the mapping of zone items to be copied. */
	public ConcreteSpiderFeetAndLegsSet(HashMap zoneMapping) {
		this.zoneMapping = zoneMapping;
	}
	
	/**
	 * Adds the given abstract spider, placing its feet using the zone mapping
	 * of the first unitary box of the given diagram.
	 */
	public void addAbstractSpider(ConcreteDiagram diagram, Spider spider) { 
		// Only the first unitary box is used for the zone mapping. The list of box names must not
		// be empty.
		HashMap mapping = ConcreteUnitaryConverter.mapUnitaryDiagramCalled(diagram, (String)ConcreteUnitaryConverter.getNamesOfUnitaryBoxes(diagram).get(0));
		addAbstractSpider(spider, mapping, new ArrayList(diagram.getConcreteZones()));
	}
	
	/** Adds abstract spider. */
	public void addAbstractSpider(Spider spider, HashMap zoneMapping, ArrayList concreteZones) {

		// This replaces any earlier mapping. getZoneString reads it later, so it must hold an
		// entry for each concrete zone.
		this.zoneMapping = zoneMapping;
		addSpider((ArrayList) zoneMapping.get("czones"), spider);
	}
	
	/** Adds a spider to the list of spider diagram items. */
	private void addSpider(ArrayList zoneAreas, Spider spider){
		
		ArrayList zones = spider.getHabitat();
		
		//Create ConcreteSpiderFeet for each zone the Spider covers.
		ArrayList spiderFeet = new ArrayList();
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = (Zone) zones.get(i);
			ConcreteSpiderFoot foot = new ConcreteSpiderFoot(zone.toString(), ConcreteSpiderFoot.NORMAL);
			spiderFeet.add(foot);
			// Feet go into both lists. The local list chains only this spider's legs, while _feet
			// gathers every spider's feet.
			_feet.add(foot);
		}
		
		// Every foot is passed, not just the new ones, so feet already placed are given fresh
		// random spots too.
		placeNodes(zoneAreas, this._feet, true, null);
		
		//Create a ConcreteSpiderLeg between each consecutive pair of feet in this spider.
		for (int i = 1; i < spiderFeet.size(); i++) {
			ConcreteSpiderFoot source = (ConcreteSpiderFoot) spiderFeet.get(i - 1);
			ConcreteSpiderFoot target = (ConcreteSpiderFoot) spiderFeet.get(i);
			
			_legs.add(new ConcreteSpiderLeg("", source, target, ConcreteSpiderLeg.NORMAL)); //$NON-NLS-1$
		}
	}
	
	/** Positions the nodes (Feet) inside the zones they belong to.
	 * @param isAbstract if true then feet are matched to zones by label, otherwise by their position
	 * @param footMapping if not null then existing foot coordinates are kept where they still lie in the zone */
	public void placeNodes(ArrayList zoneAreas, ArrayList spiderFeet, boolean isAbstract, HashMap footMapping)
	{
		// we first map each node to its zone area
		HashMap groups = new HashMap();
		// for each foot
		for(int i = 0; i < spiderFeet.size(); i++)
		{
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)spiderFeet.get(i);
			
			// for each zone, see if it contains that foot (and add that foot to the 
			// list of nodes associated with that zone)
			for(int j = 0; j < zoneAreas.size(); j++)
			{
				ConcreteZone zoneArea = (ConcreteZone)zoneAreas.get(j);
				AreaRWD area = zoneArea.getArea();
				// In abstract mode a foot goes to each zone whose mapped name equals its label.
				// Otherwise it goes to each zone whose area holds its point. Either way, one foot
				// can land in more than one group.
				if((isAbstract && getZoneString(zoneArea).equals(foot.getLabel())) || !isAbstract && area.contains(foot.getX(), foot.getY()))
				{
					if(!groups.containsKey(zoneArea)) groups.put(zoneArea, new ArrayList());
					ArrayList nodes = (ArrayList)groups.get(zoneArea);
					Node node = new Node();
					node.setObject(foot);
					node.setX(foot.getX());
					node.setY(foot.getY());
					nodes.add(node);
				}
			}
		}
		HashMap segmentGroup = new HashMap();
		for(int i = 0; i < zoneAreas.size(); i++)
		{
			ConcreteZone zoneArea = (ConcreteZone)zoneAreas.get(i);
			// Segments come from the getArea(false) form of the area. A zone whose area is null
			// there has no entry, so line 193 gives null for it and line 218 would then fail.
			AreaRWD area = zoneArea.getArea(false);
			if(area != null)
			{
				ArrayList segments = getLineSegments(area);
				segmentGroup.put(zoneArea, segments);
			}
		}
		// for each zone with nodes in
		Iterator it = groups.keySet().iterator();
		while(it.hasNext())
		{
			ConcreteZone zoneArea = (ConcreteZone)it.next();
			
			AreaRWD area = zoneArea.getArea();
			ArrayList nodes = (ArrayList)groups.get(zoneArea);
		
			ArrayList segments = (ArrayList)segmentGroup.get(zoneArea);
			// Bounds come from getArea(), while the segments come from getArea(false).
			Rectangle2D rect = area.getBounds2D();
			// for each foot in this zone
			for(int n = 0; n < nodes.size(); n++)
			{
				Node node = (Node)nodes.get(n);
				ConcreteSpiderFoot matchingFoot = null;
				if (footMapping != null)
					matchingFoot = (ConcreteSpiderFoot)node.getObject();
				
				// A set, so a crossing found exactly at a shared vertex of two segments is counted
				// only once.
				LinkedHashSet xIntersects = new LinkedHashSet();
				// test for intersections of a horizontal line at about half the height of the bounding rectangle with every segment
				// and solve for the x coordinate of each intersection

				double y = (2 * rect.getY() + rect.getHeight()) / 2;
				
				// make the y vary a little 
				y += (rect.getHeight() / 2) * (Math.random() - 0.5);
				
				// if we're adding an old foot back to this zone AND its y coord is still inside the bounds of the zone then use the same y coord
				if(matchingFoot != null && matchingFoot.getY() > rect.getY() && matchingFoot.getY() < rect.getY() + rect.getHeight())
					y = matchingFoot.getY();
				
				// The line spans the full bounding width, so it meets every boundary segment at
				// this y.
				Line2D horizontal = new Line2D.Double(rect.getX(), y, rect.getX() + rect.getWidth(), y);
				
				for(int i = 0; i < segments.size(); i++)
				{
					Line2D line = (Line2D)segments.get(i);
					if(line.intersectsLine(horizontal))
					{
						double dx = line.getX2() - line.getX1();
						double dy = line.getY2() - line.getY1();
						// dy is never 0 here unless the segment is horizontal and lies on the line
						// itself; then the division gives NaN or infinity.
						double xIntersect = line.getX1() + dx * (y - line.getY1()) / dy;
						xIntersects.add(new Double(xIntersect));
					}
				}
				// sort the intersections so we can use pairs of them as the x start and end 
				ArrayList xIntersectsList = new ArrayList(xIntersects);
				// Once sorted, each pair at indices (0,1), (2,3) and so on bounds a run inside the
				// zone, provided the outline is closed.
				Collections.sort(xIntersectsList);
				// If there are 2 or more intersections then randomly choose a pair starting at an even index
				if(xIntersectsList.size() >= 2)
				{
					// size/2 pairs are available; with 5 crossings that is 2, so the start index
					// is 0 or 2, and index+1 always exists.
					int segmentNumber = RAND.nextInt(xIntersectsList.size() / 2) * 2; // random even index
					double x1 = ((Double)xIntersectsList.get(segmentNumber)).doubleValue();
					double x2 = ((Double)xIntersectsList.get(segmentNumber + 1)).doubleValue();
					// randomly select a point between x1 and x2, within 25% of the segment centre point
					double x = x1 + (x2 - x1) * ((Math.random()/2) + 0.25);
					
					// if we're adding an old foot back to this zone AND its x, y coords are still inside the zone then use the same x coord
					if(matchingFoot != null && area.contains(matchingFoot.getX(), y))
						x = matchingFoot.getX();
					node.setX(x);
					node.setY(y);
					ConcreteSpiderFoot foot = (ConcreteSpiderFoot)node.getObject();
					// Coordinates are cut to ints here, since feet store only int positions.
					foot.setLocation((int)node.getX(), (int)node.getY());	
				}
			}
			
		}
	}
	
	/** TODO AbstractConverter: we should have a class called AbstractZone and do this job during the diagram -> abstract syntax conversion. */
	private String getZoneString(ConcreteZone concreteZone)
	{
		// The "" prefix turns a missing mapping into the text "null" rather than throwing.
		return "" + zoneMapping.get(concreteZone); // Search by ConcreteZone
	}
	
	/** Get line segments of the given area. */
	private static ArrayList getLineSegments(AreaRWD area)
	{
		ArrayList segments = new ArrayList();
		int type = 0;
		float oldX = 0, oldY = 0;
		float coords[] = new float[6];
		float x1, y1;
		PathIterator it = area.getPathIterator(null);
		while(!it.isDone())
		{
			// Only the end point in coords[0..1] is read, so curves become a single chord from
			// start to first control point. SEG_CLOSE adds no segment, so the closing edge of each
			// subpath is not included.
			type = it.currentSegment(coords);
		    x1 = coords[0];
		    y1 = coords[1];
			if(type == PathIterator.SEG_MOVETO)
			{
				oldX = x1;
				oldY = y1;
			}
			else if(type == PathIterator.SEG_LINETO || type == PathIterator.SEG_CUBICTO || type == PathIterator.SEG_QUADTO)
			{
		    	segments.add(new Line2D.Double(oldX, oldY, x1, y1));
		    	oldX = x1;
				oldY = y1;
			}
	    	
			it.next();
		}
		return segments;
    }

	/** Gets the feet in the diagram as a List. */
	public ArrayList getFeet() {
		return this._feet;
	}
	
	/** Add a Foot to the diagram. */
	public void addFoot(ConcreteSpiderFoot foot) {
		this._feet.add(foot);
	}
	
	/** Removes a Foot from the diagram. */
	public void removeFoot(ConcreteSpiderFoot foot) {
		this._feet.remove(foot);
	}

	/** Gets the legs in the diagram as a List. */
	public ArrayList getLegs() {
		return this._legs;
	}
	
	/** Add a Leg to the diagram. */
	public void addLeg(ConcreteSpiderLeg leg) {
		this._legs.add(leg);
	}
	
	/** Removes a Leg from the diagram. */
	public void removeLeg(ConcreteSpiderLeg leg) {
		this._legs.remove(leg);
	}

	/** 
	 * Gets the number of crosing edges in this diagram. Limited in accuracy due
	 * to fact legs are represented visually as curves not as straight lines.
	 * n^2 algorithm.
	 */
	public int getEdgeCrossings(){
		int crossings = 0;		
		for (int i = 0; i < this.getLegs().size(); i++) {
			for (int j = i+1; j < this.getLegs().size(); j++) {
				ConcreteSpiderLeg legA = (ConcreteSpiderLeg) this.getLegs().get(i);
				ConcreteSpiderLeg legB = (ConcreteSpiderLeg) this.getLegs().get(j);
				// Only straight segments between foot centres are tested. Legs that share a foot
				// touch at that end and are counted as crossing.
				if (Line2D.linesIntersect(
						legA.getSource().getX(), legA.getSource().getY(),
						legA.getTarget().getX(), legA.getTarget().getY(),
						legB.getSource().getX(), legB.getSource().getY(),
						legB.getTarget().getX(), legB.getTarget().getY())){
					crossings++;
				}
			}
		}
		return crossings;
	}

	/** Sums the edge lengths. */
	public double totalEdgeLengths() {
		double length = 0;
		
		for (int i = 0; i < this.getLegs().size(); i++) {
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg) this.getLegs().get(i);
			double dx = leg.getTarget().getX() - leg.getSource().getX();
			double dy = leg.getTarget().getY() - leg.getSource().getY();
			length += Math.sqrt(dx*dx + dy*dy);
		}
		
		return length;
	}
	
	/** Sums the square of the edge lengths. */
	public double totalSquareEdgeLengths() {
		double length = 0;
		
		for (int i = 0; i < this.getLegs().size(); i++) {
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg) this.getLegs().get(i);
			double dx = leg.getTarget().getX() - leg.getSource().getX();
			double dy = leg.getTarget().getY() - leg.getSource().getY();
			length += dx*dx + dy*dy;
		}
		
		return length;
	}
	
	/** Gets the length of the shortest edge. */
	public double getShortestEdgeLength() {
		// Gives infinity when there are no legs.
		double shortest = Double.POSITIVE_INFINITY;
		
		for (int i = 0; i < this.getLegs().size(); i++) {
			ConcreteSpiderLeg leg = (ConcreteSpiderLeg) this.getLegs().get(i);
			double dx = leg.getTarget().getX() - leg.getSource().getX();
			double dy = leg.getTarget().getY() - leg.getSource().getY();
			double length = Math.sqrt(dx*dx + dy*dy);
			if (length < shortest){
				shortest = length;
			}
		}
		return shortest;
	}
	
	/** Finds the normal foot nearest the given point. */
	public ConcreteSpiderFoot getNearestNormalFoot(int x, int y){
		// Gives null when there are no feet, or no NORMAL feet. Large offsets can overflow the int
		// square.
		int bestDistSq = Integer.MAX_VALUE;
		ConcreteSpiderFoot nearest = null;
		
		for (int i = 0; i < this.getFeet().size(); i++) {
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot) this.getFeet().get(i);
			if (foot.getType() == ConcreteSpiderFoot.NORMAL){
				int dx = foot.getX() - x;
				int dy = foot.getY() - y;
				int distSq = dx*dx + dy*dy;
				if (distSq < bestDistSq){
					nearest = foot;
					bestDistSq = distSq;
				}
			}	
		}
		
		return nearest;
	}
	
	/** Finds the foot nearest the given point. */
	public ConcreteSpiderFoot getNearestFoot(int x, int y){
		int bestDistSq = Integer.MAX_VALUE;
		ConcreteSpiderFoot nearest = null;
		
		for (int i = 0; i < this.getFeet().size(); i++) {
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot) this.getFeet().get(i);
			int dx = foot.getX() - x;
			int dy = foot.getY() - y;
			int distSq = dx*dx + dy*dy;
			if (distSq < bestDistSq){
				nearest = foot;
				bestDistSq = distSq;
			}	
		}
		
		return nearest;
	}
	
	/**
	 * Keyed by foot.toString(), which is "Foot x,y", so two feet at the same point share one
	 * entry.
	 */
	private Map foot2spider = new HashMap();
	
	/** 
	 * Finds all the spiders in the diagram. Each foot starts as its own spider
	 * and spiders joined by a leg are merged.
	 */
	public List getSpiders(){
		Set spiders = new LinkedHashSet();
		
		for (Iterator i = this.getFeet().iterator(); i.hasNext();) {
			ConcreteSpiderFoot foot = (ConcreteSpiderFoot) i.next();
			ConcreteSpider spider = new ConcreteSpider();
			spider.addFoot(foot);
			spiders.add(spider);
			// A foot whose position text is already present overwrites the entry, so merging
			// follows the last foot at that point.
			this.foot2spider.put(foot.toString(), spider);
		}

		// Each time around this will merge remaining spiders if possible. (bit inefficient)
		List legs = (List) this.getLegs().clone();
		boolean ok = true;
		do {
			ok = true;
			Set mLegs = new LinkedHashSet();
			for (Iterator i = legs.iterator(); i.hasNext();) {
				ConcreteSpiderLeg leg = (ConcreteSpiderLeg) i.next();
				ConcreteSpiderFoot foot1 = leg.getSource();
				ConcreteSpiderFoot foot2 = leg.getTarget();
				ConcreteSpider spider1 = (ConcreteSpider) this.foot2spider.get(foot1.toString());
				ConcreteSpider spider2 = (ConcreteSpider) this.foot2spider.get(foot2.toString());
				// Legs that join feet already in the same spider are never added to it. They stay
				// in the list, and the loop ends once a pass merges nothing.
				if (spider1 != spider2){
					// Merge spiders.
					spider1.getFeet().addAll(spider2.getFeet());
					spider1.getLegs().addAll(spider2.getLegs());
					spider1.getLegs().add(leg);
					
					for (Iterator j = spider2.getFeet().iterator(); j.hasNext();) {
						ConcreteSpiderFoot f = (ConcreteSpiderFoot) j.next();
						this.foot2spider.put(f.toString(), spider1);
					}
					
					spiders.remove(spider2);
					ok = false;
					mLegs.add(leg);
				}
			}
			legs.removeAll(mLegs);
		} while (!ok);
		
		// Spiders come back in the order their first foot appears in _feet.
		return new ArrayList(spiders);
	}
	
	
	/** Returns a (deep) copy of this diagram. */
	public ConcreteSpiderFeetAndLegsSet getClone(){
		// Each leg clones its own feet, so legs in the copy no longer point at the feet in the
		// copy's foot list.
		return new ConcreteSpiderFeetAndLegsSet(
				getClone(this._feet), 
				getClone(this._legs));
	}
	protected List getClone(List list){
		List res = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			DiagramItem item = (DiagramItem) list.get(i);
			res.add(item.getClone());
		}
		return res;
	}
	
	
	/// INSTANCE FIELDS
	
	protected ArrayList _feet = new ArrayList();
	protected ArrayList _legs = new ArrayList();

	/** For random 'spread out' node placement. */
	protected static final Random RAND = new Random();

	/** For Serializable */
	static final long serialVersionUID = -1205790233765361457L;
	
	/** Maps concrete zones to their zone names; the key "czones" holds the list of concrete zones. */
	protected HashMap zoneMapping;
}
