package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.utilities.AreaRWD;

/**
 * Makes sure all of the zones are still there. We can have groups of zones grafically overlapping,
 * we check that we haven't started with more zones than we have left. Contours must also not
 * self-intersect, and shown zones must be singular.
 *
 */


public class ZonePresenceChecker implements StructureChecker {

	protected Set presentZones; // set of abstract syntax representations

	public ZonePresenceChecker() {
	}

	public void startAt(ConcreteUnitaryDiagram cud) {
		// Zones are recomputed first so that the reference set reflects the current contours.
		cud.fireDiagramChanged(null,false);
		// set up presentZones here
		presentZones = getAbstractZones(cud.getVisibleConcreteZones());
		System.out.println("starting with "+presentZones);
	}


	public boolean checkStillOK(ConcreteUnitaryDiagram cud) {
		Iterator cpolyIt = cud.getConcreteContours().iterator();
		ArrayList lines = new ArrayList();
		while(cpolyIt.hasNext()) {
			lines = new ArrayList();
			ConcreteContour cp = (ConcreteContour)cpolyIt.next();
			Polygon p = cp.getPolygon();
			// The first currentSegment call reads the SEG_MOVETO point. Each following one reads a
			// SEG_LINETO vertex, giving npoints-1 edges plus the closing edge added after the
			// loop.
			PathIterator pathIt = cp.getPolygon().getPathIterator(null);
			double [] pointInfo = new double [] {0,0,0,0,0,0};
			pathIt.currentSegment(pointInfo);
			double firstX = pointInfo[0];
			double firstY = pointInfo[1];
			double startX = firstX;
			double startY = firstY;
			for(int dummy=0;dummy < p.npoints-1;dummy++) {
				pathIt.next();
				pathIt.currentSegment(pointInfo);
				double nextX = pointInfo[0];
				double nextY = pointInfo[1];
				lines.add(new Line2D.Double(firstX,firstY,nextX,nextY));
				firstX = nextX;
				firstY = nextY;
			}
			lines.add(new Line2D.Double(firstX,firstY,startX,startY));
			for(int index1=0;index1 < lines.size()-1;index1++) {
				Line2D line1 = (Line2D)lines.get(index1);
				// Starting at index1+2 skips the next edge, which always touches line1 at a shared
				// vertex. The first and last edges also share a vertex, so that pair is skipped
				// below.
				for(int index2=index1+2;index2 < lines.size();index2++) {
					if(index1 == 0 && index2 == lines.size()-1) {
						continue;
					}
					Line2D line2 = (Line2D)lines.get(index2);
					if(line1.intersectsLine(line2)) {
						System.out.println("polygon self-intersects!");
						return false;
					}
				}
			}
		}

		// get all concrete zones in the cud
		Set zoneAreas = cud.getVisibleConcreteZones();
		// see if they reduce to abstract zones and do it (just check for two areas being the same "..getAbstractZone()"
		Iterator i = zoneAreas.iterator();
		while (i.hasNext()) {
			ConcreteZone cz = (ConcreteZone)(i.next());
			// we aren't even going to look at zones which aren't explicitly "shown" e.g. z("a").
			if (cz.getAbstractZone().getContainingContours().size() > 0) {
				AreaRWD area = cz.getArea(); 
				if (!area.isSingular()) {
					System.out.println("area is not singular");
					return false;
				}
			}
		}
		{
			Set abstractZoneAreas = getAbstractZones(zoneAreas);
			if (abstractZoneAreas == null) { // null from duplicates in getAbs
				System.out.println("duplicate abstract zone");
				return false;
			} else if (abstractZoneAreas.size() != presentZones.size()) {
				// For warnings and for safety we lock out if zone counting is not suitable
				System.out.println("Could not match up zones in ZonePresentChecker, by counting");
				return false;
			}
			i = abstractZoneAreas.iterator();
			while(i.hasNext()) {
				Zone z = (Zone)(i.next());
				boolean foundMatch = false;
				Iterator i2 = presentZones.iterator();
				while (i2.hasNext() && !foundMatch) {
					Zone presentOne = (Zone)(i2.next());
					// Matching is by reference, so the abstract zones must be the same instances
					// that were recorded in startAt.
					if (z == presentOne) { // identity comparison
						foundMatch = true;
						break;
					}
				}
				if (!foundMatch) {
					System.out.println("Could not match up zones in ZonePresentChecker, by pairing");
					return false;
				}
			}
			return true;
		}
	}


	/***
	 * Will return null if there are duplicates, which we assume means the candidate is not valid.
	 */

	protected Set getAbstractZones(Set concreteZones) {
		Set res = new LinkedHashSet();
		Iterator i = concreteZones.iterator();
		while (i.hasNext()) {
			ConcreteZone cz = (ConcreteZone)(i.next());
			Zone z = cz.getAbstractZone();
			if (res.contains(z)) {
				// duplicate!
				return null;
			} else {
				res.add(z);
			}
		}
		return res;
	}
}
