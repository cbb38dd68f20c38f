/*
 * Scores a unitary diagram by how far the width-to-height ratio of its bounding box, taken over
 * every contour vertex, lies from an ideal ratio. The ideal ratio defaults to 1.61 and can be
 * changed through the setter. A score of zero means an exact match.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

public class DiagramAspectRatioMetric extends Metric {

	public DiagramAspectRatioMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}

	public void setIdealAspectRatio(double ratio) {
		idealAspectRatio = ratio;
	}

	public double getIdealAspectRatio() {
		return idealAspectRatio;
	}

	protected double giveScore() {

		Set contourPolys = cud.getConcreteContours();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		// An empty diagram scores zero before any bounds are built.
		if (contourPolys.size() == 0) {
			return 0;
		}
		Iterator i = contourPolys.iterator();
		while (i.hasNext()) {
			ConcreteContour cp = (ConcreteContour) i.next();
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
		// Example: width 161 and height 100 give an ar of 1.61 and a score of 0, while width 200
		// and height 100 give |2.0 − 1.61| = 0.39.
		double ar = (maxX - minX) / (maxY - minY);
		double result = Math.abs(ar - idealAspectRatio);
		return result;
	}

	// Make this into a preference!:
	double idealAspectRatio = 1.61; // ideal width to height ratio of the diagram's bounding box
}
