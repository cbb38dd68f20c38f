/*
 * Moves a contour's polygon from its start shape toward its end shape in equal increments. The
 * constructor copies the start points into double arrays and derives a per-point step as (end −
 * start) / steps. doStep advances those doubles and writes the truncated values back into the
 * start polygon's own arrays, so the contour changes in place. finalizePoints then puts the end
 * points into the start polygon exactly. The end polygon must have at least as many points as the
 * start polygon.
 */
package rwd.views.smoother;

import java.awt.Polygon;

import rwd.concretesyntax.eulerdiagram.ConcreteContour;

public class ContourStep {
	public ConcreteContour startcp;
	public ConcreteContour endcp;
	public int steps;
	public double[] xPoints;
	public double[] yPoints;
	public double[] xStep;
	public double[] yStep;
	
	ContourStep(ConcreteContour startcp, ConcreteContour endcp, int steps) {
		this.startcp = startcp;
		this.endcp = endcp;
		this.steps = steps;
		Polygon p = startcp.getPolygon();
		xPoints = new double[p.npoints];
		yPoints = new double[p.npoints];
		xStep = new double[p.npoints];
		yStep = new double[p.npoints];
		intializePoints();
		generateStepSize();
	}
	
	protected void intializePoints() {
		Polygon p = startcp.getPolygon();
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		for (int i = 0; i <= p.npoints-1; i++) {
			xPoints[i] = xs[i];
			yPoints[i] = ys[i];
		}
	}
	
	public void finalizePoints() {
		Polygon startp = startcp.getPolygon();
		int[] startxs = startp.xpoints;
		int[] startys = startp.ypoints;
		Polygon endp = endcp.getPolygon();
		int[] endxs = endp.xpoints;
		int[] endys = endp.ypoints;
		for (int i = 0; i <= startp.npoints-1; i++) {
			startxs[i] = endxs[i];
			startys[i] = endys[i];
		}
	}
	
	protected void generateStepSize() {
		Polygon startp = startcp.getPolygon();
		int[] startxs = startp.xpoints;
		int[] startys = startp.ypoints;
		Polygon endp = endcp.getPolygon();
		int[] endxs = endp.xpoints;
		int[] endys = endp.ypoints;
		for (int i = 0; i <= startp.npoints-1; i++) {
			xStep[i] = endxs[i] - startxs[i];
			// Example: start x 10, end x 30 and steps 4 give an xStep of 5.0.
			xStep[i] = xStep[i] / steps;
			yStep[i] = endys[i] - startys[i];
			yStep[i] = yStep[i] / steps;
		}	
	}
	
	public void doStep(int numberOfSteps) {
		// Keeps the contour step's copy of the points data up-to-date by moving points numberOfSteps steps toward their target:
		Polygon p = startcp.getPolygon();
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		for (int i = 0; i <= p.npoints-1; i++) {
			// Positions build up in the doubles so that fractional steps add together; casting
			// each step to int first would drop a 0.5 step every time.
			xPoints[i] = xPoints[i] + (xStep[i] * numberOfSteps);
			yPoints[i] = yPoints[i] + (yStep[i] * numberOfSteps);
			xs[i] = (int)xPoints[i];
			ys[i] = (int)yPoints[i];
		}
	}
}
