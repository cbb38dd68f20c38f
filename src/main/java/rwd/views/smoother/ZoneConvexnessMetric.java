package rwd.views.smoother;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.utilities.AreaRWD;

/***
 * Related, but opposite to, the shape convexity metric about contours.
 *
 */
public class ZoneConvexnessMetric extends Metric {

	public ZoneConvexnessMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}
	
	/**
	 * Sums the concavity penalty over every zone. A zone made of more than one polygon makes the
	 * helper throw.
	 */
	public double giveScore() {
		double score = 0.0;
		Set zoneAreas = cud.getConcreteZones();
		Iterator i = zoneAreas.iterator();
		while (i.hasNext()) {
			ConcreteZone zp = (ConcreteZone)(i.next());
			AreaRWD area = zp.getArea();		
			score += giveShapeConvexnessScore(area);
		}
		
		return score;	
	}


	/**
	 * 
	 * This is just like giveShapeAngleScore, the difference being that only REflex angles are
	 * penalised (i.e. penalise concavity). Zones must be convex (sort of), if they are convex
	 * then the score is zero.
	 */
	public static double giveShapeConvexnessScore(AreaRWD area) {
		double score = 0.0;
		
		ArrayList polys = AreaPolygonAdapter.getPolygonsFor(area);
		if (polys.size() != 1) {
			// something not singular
			throw new IllegalArgumentException();
		}
		
		Polygon poly = (Polygon)(polys.get(0));
		// The direction is assumed to be clockwise and never measured, so which turn sign counts
		// as reflex depends on how the polygon's points are ordered.
		boolean clockwise = true; // direction of loop of poly
		int [] xs = poly.xpoints;
		int [] ys = poly.ypoints;
		for (int i = 0; i < poly.npoints; i++) {
			int x1,x2,x3,y1,y2,y3;
			x1 = xs[i];
			y1 = ys[i];
			x2 = xs[(i+1)%poly.npoints];
			y2 = ys[(i+1)%poly.npoints];
			x3 = xs[(i+2)%poly.npoints];
			y3 = ys[(i+2)%poly.npoints];
			// These are the headings of the edges from point i to i+1 and from i+1 to i+2, with
			// indices wrapped modulo npoints so the last corners close the loop.
			double theta12 = Math.atan2(y2-y1,x2-x1); 
			double theta23 = Math.atan2(y3-y2,x3-x2); 
			// to get rotation from segment to segment, subtract them. 
			double turnAngle = theta12 - theta23;
			// make into radians between -pi and pi
			if (turnAngle > Math.PI) {
				turnAngle = turnAngle - 2*Math.PI;
			} else if (turnAngle < -Math.PI) {
				turnAngle = turnAngle + 2*Math.PI;
			}
			// penalise the square of the angle
			if (
					((clockwise) && (turnAngle < 0)) ||
					((!clockwise) && (turnAngle > 0)) 
			) {
				// Squaring makes sharp reflex turns cost far more than shallow ones. Convex turns
				// add nothing.
				score += Math.pow(turnAngle,2);
			}
		}
		
		
		return score;
	}
}
