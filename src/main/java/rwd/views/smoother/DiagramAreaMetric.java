/*
 * Scores a unitary diagram by the area of the axis-aligned bounding box around every vertex of its
 * contour polygons, divided by one million, so a wider spread gives a larger score.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

public class DiagramAreaMetric extends Metric {

	public DiagramAreaMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}

	protected double giveScore() {
		double ret = getDiagramArea(cud);
		ret = ret / 1000000;
		return ret;
	}
	
	public static double getDiagramArea(ConcreteUnitaryDiagram cud) {
		Set contourPolys = cud.getConcreteContours();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		// With no contours the extremes would stay at ±MAX_VALUE, so zero is returned first.
		if (contourPolys.size() == 0) {
			return 0;
		}
		Iterator i = contourPolys.iterator();
		while (i.hasNext()) {
			ConcreteContour cp = (ConcreteContour)i.next();
			Polygon poly = cp.getPolygon();
			int xs[] = poly.xpoints;
			int ys[] = poly.ypoints;
			for (int j = 0; j < poly.npoints; j++) {
				int x = xs[j];
				int y = ys[j];
				if (x > maxX) {
					maxX = x;
				}
				if (x < minX) {
					minX = x;
				}
				if (y > maxY) {
					maxY = y;
				}
				if (y < minY) {
					minY = y;
				}
			}
		}
		// Example: x from 10 to 110 and y from 20 to 70 gives 100 × 50 = 5000.
		return ((maxX - minX) * (maxY - minY));
	}

}
