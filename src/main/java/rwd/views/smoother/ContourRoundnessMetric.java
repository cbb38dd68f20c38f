package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

public class ContourRoundnessMetric extends Metric {

	public ContourRoundnessMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}

	/**
	 * Sums the angle score of every contour in the diagram and scales it down by 1000, so more
	 * contours or rounder-ness deviations both raise the score.
	 */
	public double giveScore() {

		double score = 0;
		Set contourPolys = cud.getConcreteContours();
		Iterator i = contourPolys.iterator();
		while (i.hasNext()) {
			ConcreteContour cp = (ConcreteContour)i.next();
			Polygon p = cp.getPolygon();
			score += giveShapeAngleScore(p);
		}
		score = score / 1000;
		return score;
	}

	/**
	 * Needs at least three points; with fewer, xs[1] or the ideal angle is meaningless. Score is
	 * the mean squared deviation of each interior angle from a regular polygon's angle, times 100.
	 */
	public static double giveShapeAngleScore(Polygon p) {
		double score = 0;
		int xs[] = p.xpoints;
		int ys[] = p.ypoints;
		int numPts = p.npoints;
		// The ideal angle would be the angle if all the polygon sides were the same length and it had regular angles:
		double idealAngle = Math.PI * ((double)numPts - 2) / (double)numPts;
		double angles[] = new double[numPts];
		double x1 = xs[0], y1 = ys[0], x2 = xs[1], y2 = ys[1], x3, y3;
		double angleTotal = 0;
		// Runs numPts times so every vertex, including the two wrapped-around ones at the start,
		// is the middle point once.
		for (int i = 2; i <= numPts + 1; i++) {
			x3 = xs[i % numPts]; // i % numPts means there's a wrap-around
			y3 = ys[i % numPts];
			// Vertical edges divide by zero; atan of an infinite value gives plus or minus PI/2,
			// so no exception is thrown.
			double alpha1 = Math.atan((y2 - y1)/(x2 - x1));
			if (x1 > x2)
				alpha1 = alpha1 + Math.PI;
			double alpha2 = Math.atan((y2 - y3)/(x2 - x3));
			if (x3 > x2)
				alpha2 = alpha2 + Math.PI;
			// Keeps the turn angle in the range 0 to 2*PI so the two directions give a positive
			// angle.
			if (alpha2 < alpha1)
				alpha2 += (2 * Math.PI);
			angles[i - 2] = alpha2 - alpha1;
			angleTotal += angles[i - 2];
			x1 = x2; x2 = x3; y1 = y2; y2 = y3;
		}
		// If the angles add up nearer the outside total than the ideal total, take the other side
		// of each angle instead:
		if (angleTotal > p.npoints * Math.PI) {
			for (int i = 0; i <= numPts - 1; i++) {
				angles[i] = (2 * Math.PI) - angles[i];
			}
		}
		for (int i = 0; i <= numPts - 1; i++) {
			score += (idealAngle - angles[i]) * (idealAngle - angles[i]);
		}
		return (score * 100 / numPts);
	}
}
