/*
 * Tests the smoother's contour metrics on diagrams of one or two polygons built by diagram(). The
 * metrics check how even the edge lengths are, how close two contours come, how far a contour
 * moved or changed shape against a reference diagram, and whether roundness depends on point
 * order. The last test compares two area calculations for a finely drawn circle. Each metric is
 * made with 1.0 and measured with a null argument.
 */
package rwd.views.smoother;

import static org.junit.Assert.*;

import java.awt.Polygon;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.utilities.AreaRWD;

public class ContourMetricsTest {

	static Polygon square(int x, int y, int size) {
		// The corners run (x,y), (x+size,y), (x+size,y+size), (x,y+size).
		return new Polygon(new int[] {x, x + size, x + size, x}, new int[] {y, y, y + size, y + size}, 4);
	}

	/** A diagram of contour a and, when given, contour b. */
	static ConcreteUnitaryDiagram diagram(Polygon a, Polygon b) {
		// The box is a 3000 square from (-1000,-1000), so it encloses every polygon these tests
		// use.
		ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(new DecorationBox("box", square(-1000, -1000, 3000)));
		cud.addConcreteContour(new ConcreteContour(Contour.getContour("a"), a));
		if (b != null) cud.addConcreteContour(new ConcreteContour(Contour.getContour("b"), b));
		return cud;
	}

	@Test
	public void unevenEdgesScoreWorse() {
		// Its edges are 100, 100, 10 and about 134.5, where the square has four edges of 100.
		Polygon uneven = new Polygon(new int[] {0, 100, 100, 90}, new int[] {0, 0, 100, 100}, 4);
		assertEquals(0.0, new ContourEdgeLengthMetric(diagram(square(0, 0, 100), null), 1.0).measure(null), 1e-9);
		assertTrue(new ContourEdgeLengthMetric(diagram(uneven, null), 1.0).measure(null) > 0.1);
	}

	@Test
	public void contoursCloserTogetherScoreWorse() {
		ConcreteUnitaryDiagram near = diagram(square(0, 0, 100), square(110, 0, 100));
		ConcreteUnitaryDiagram far = diagram(square(0, 0, 100), square(400, 0, 100));
		assertTrue(new ContourClosenessMetricPts(near, 1.0).measure(null) > new ContourClosenessMetricPts(far, 1.0).measure(null));
		assertTrue(new ContourClosenessMetricEdgePt(near, 1.0).measure(null) > new ContourClosenessMetricEdgePt(far, 1.0).measure(null));
	}

	@Test
	public void comparisonMetricsScoreMovedAndReshapedContours() {
		ConcreteUnitaryDiagram still = diagram(square(0, 0, 100), null);
		// This is the same square shifted 100 to the right, so its centre moves from (50,50) to
		// (150,50).
		ConcreteUnitaryDiagram moved = diagram(square(100, 0, 100), null);
		// centres 100 apart
		assertEquals(1.0, new ContourPositionComparisonMetric(moved, 1.0, still).measure(null), 1e-9);
		assertEquals(0.0, new ContourPositionComparisonMetric(still, 1.0, still).measure(null), 1e-9);
		// the shape is the same wherever it is, and differs once a point moves
		assertEquals(0.0, new ContourPointsDifferenceComparisonMetric(moved, 1.0, still).measure(null), 1e-9);
		// The fourth corner moves from (0,100) to (0,300), so one point shifts by 200 while the
		// other three stay.
		ConcreteUnitaryDiagram reshaped = diagram(new Polygon(new int[] {0, 100, 100, 0}, new int[] {0, 0, 100, 300}, 4), null);
		assertTrue(new ContourPointsDifferenceComparisonMetric(reshaped, 1.0, still).measure(null) > 0.5);
	}

	@Test
	public void roundnessDoesNotDependOnTheWayRound() {
		Polygon triangle = new Polygon(new int[] {0, 10, 100}, new int[] {0, 40, 0}, 3);
		// These are the triangle's three points in the opposite order, so the outline is traced
		// the other way round.
		Polygon reversed = new Polygon(new int[] {100, 10, 0}, new int[] {0, 40, 0}, 3);
		assertEquals(new ContourRoundnessMetric(diagram(reversed, null), 1.0).measure(null),
				new ContourRoundnessMetric(diagram(triangle, null), 1.0).measure(null), 1e-9);
	}

	@Test
	public void areaOfFinelyDrawnCircleKeepsItsPoints() {
		Polygon circle = new Polygon();
		for (int i = 0; i < 200; i++) {
			// The 200 points lie on a circle of radius 30 about (100,100). The circumference is
			// about 188.5, so after rounding to whole pixels neighbouring points can coincide.
			double angle = 2 * Math.PI * i / 200;
			circle.addPoint((int) Math.round(100 + 30 * Math.cos(angle)), (int) Math.round(100 + 30 * Math.sin(angle)));
		}
		// points about one unit apart
		assertEquals(AreaPolygonAdapter.getAreaOf(circle), AreaPolygonAdapter.getAreaOfConnectedArea(new AreaRWD(circle)), 50);
	}
}
