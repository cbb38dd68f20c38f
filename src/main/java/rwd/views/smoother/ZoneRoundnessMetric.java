/*
 * Scores zone roundness by turning each concrete zone's area into polygons and summing
 * ContourRoundnessMetric.giveShapeAngleScore over them, so zones are judged by the same angle
 * measure as contours.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.utilities.AreaRWD;

/***
 * Related to the contour roundness metric, except it applies to zones instead.
 *
 */
public class ZoneRoundnessMetric extends Metric {

	public ZoneRoundnessMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}


	public double giveScore() {
		double score = 0.0;
		Set zonePolys = cud.getConcreteZones();
		Iterator i = zonePolys.iterator();
		while (i.hasNext()) {
			ConcreteZone za = (ConcreteZone)(i.next());
			AreaRWD area = za.getArea();
			ArrayList polys = AreaPolygonAdapter.getPolygonsFor(area);
			// Any polygon count other than one stops scoring with an IllegalArgumentException
			// instead of scoring part of the zone.
			if (polys.size() != 1) {
				// something not singular
				throw new IllegalArgumentException();
			}
			Polygon p = (Polygon)(polys.get(0));
			score += ContourRoundnessMetric.giveShapeAngleScore(p);
		}

		return score;	
	}
}
