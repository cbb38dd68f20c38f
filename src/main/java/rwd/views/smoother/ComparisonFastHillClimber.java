package rwd.views.smoother;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
	Hill climber that moves contour points, and whole contours,
	in the four axis directions, keeping a move only when it
	improves the metrics and the structure is still valid.
*/
public class ComparisonFastHillClimber extends Manipulator {
	
	public ComparisonFastHillClimber(
			StructureChecker sc,
			ConcreteUnitaryDiagram cud,
			ArrayList metrics,
			DiagramViewerInterface viewer,
			boolean isAnimated
	) {
		super(sc,cud,metrics,viewer,isAnimated);
	}
	
	/**
	 * Offsets the direction order, so a successful direction is tried first on the next point.
	 */
	int stepNumber = 0;
	
	/** Do a number of steps of fast hill climbing.  Each point
		is tried in the four axis directions in turn.
	*/
	protected void makeChange(int numberOfSteps, JLabel changeLabel) {
		setStopFlag(false);
		double pointsQuality = currentQualityPoints();
		double polygonsQuality = currentQualityPolygons();
		double move = maxMove;
		double pArea, sizeFactor, adjustedMove;
		double diagramArea = DiagramAreaMetric.getDiagramArea(cud);
		
			for (int step=1;step<=numberOfSteps;step++) {
				if (stopFlag) {
					viewer.draw(cud); return;
				}
				if (changeLabel!=null) {
										changeLabel.setText(Integer.toString(step));
				}
				// First, we move contour points
				Set contourPolys = cud.getConcreteContours();
				Iterator contourIt = contourPolys.iterator();
				while(contourIt.hasNext()) {
					ConcreteContour cp = (ConcreteContour)contourIt.next();
					// Do each point in turn, trying each direction
					Polygon p = cp.getPolygon();
					// The amount a point can move depends on the
					// polygon's area relative to the diagram's area
					pArea = AreaPolygonAdapter.getAreaOf(p);
					// Scales the step by the square root of the relative area, e.g. a contour with
					// a quarter of the diagram area moves half of move.
					sizeFactor = Math.sqrt(pArea/diagramArea);
					adjustedMove = move*sizeFactor;
					if (hasPointMetrics()) {
						int[] xs = p.xpoints;
						int[] ys = p.ypoints;
						int oldX;
						int oldY;
						point:
							for (int posNumber=0;posNumber<p.npoints;posNumber++) {
								oldX=xs[posNumber];
								oldY=ys[posNumber];
									for (int direction=0;direction<=3;direction++) {
										double moveX = 0; double moveY = 0;
										if ((direction+stepNumber) % 4 == 0) moveX=adjustedMove;
										if ((direction+stepNumber)  % 4 == 1) moveX=-adjustedMove;
										if ((direction+stepNumber)  % 4 == 2) moveY=adjustedMove;
										if ((direction+stepNumber)  % 4 == 3) moveY=-adjustedMove;
										// Adding a double to an int element truncates, so steps
										// under 1 pixel make no move.
										xs[posNumber] += moveX;
										ys[posNumber] += moveY;
										// The diagram is notified before measuring so the metrics
										// see the moved point.
										cud.fireDiagramChanged(null,true);
										double newPointsQuality = currentQualityPoints();
										if (structureStillOK() && newPointsQuality<pointsQuality) {
											pointsQuality = newPointsQuality;
											stepNumber++; // remember for next time
											if (animated) viewer.draw(cud);
											// Keeps the first improving direction and moves on to
											// the next point without trying others.
											continue point; // go to the next point
										}
										// Restores the point when no improvement occurred or the
										// structure became invalid.
										xs[posNumber] = oldX; ys[posNumber] = oldY;
									}
							}
					}
					if (contourMove)
						if (hasPolygonMetrics()) {
							ArrayList oldPoints = getPolygonPoints(p);
							direction:
								for (int direction=0;direction<=3;direction++) {
									double moveX = 0; double moveY = 0;
									if ((direction+stepNumber) % 4 == 0) moveX=adjustedMove;
									if ((direction+stepNumber)  % 4 == 1) moveX=-adjustedMove;
									if ((direction+stepNumber)  % 4 == 2) moveY=adjustedMove;
									if ((direction+stepNumber)  % 4 == 3) moveY=-adjustedMove;
									// The cast truncates, so a whole-contour move needs
									// adjustedMove of at least 1.
									movePolygonPoints(p,(int)moveX,(int)moveY);
									cud.fireDiagramChanged(null,true);
									double newPolygonsQuality = currentQualityPolygons();
									if (structureStillOK() && newPolygonsQuality<polygonsQuality) {
										polygonsQuality = newPolygonsQuality;
										stepNumber++; // remember for next time
										if (animated) viewer.draw(cud);
										break direction; // keep this move
									}
									// Restores the snapshot taken before any direction was tried.
									setPolygonPoints(oldPoints,p);
								}
						}
					
					cp.autoPlaceLabel();
				}
				// Cooling decreases move linearly, reaching zero after numberOfSteps steps.
				if (cooling) move-=maxMove/numberOfSteps;
				// Random extra rotation keeps the direction order from settling into a fixed
				// pattern.
				if (Math.random()>0.5) stepNumber++;
			}
	}
	
	/** Move a polygon by a certain amount in x and y. */
	public static void movePolygonPoints(Polygon p, int dx, int dy) {
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		for (int posNumber=0;posNumber<p.npoints;posNumber++) {
			xs[posNumber]+=dx;
			ys[posNumber]+=dy;
		}
	}
	
	/** Return the points of a polygon as an arraylist of ints[]2. */
	public static ArrayList getPolygonPoints(Polygon p) {
		ArrayList ret = new ArrayList();
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		for (int posNumber=0;posNumber<p.npoints;posNumber++) {
			int[] point = new int[2];
			point[0]=xs[posNumber];
			point[1]=ys[posNumber];
			ret.add(point);
		}
		return ret;
	}
	
	/** Set the points of a polygon, consistent with the above. */
	public static void setPolygonPoints(ArrayList list, Polygon p) {
		// The list must hold no more points than the polygon arrays, as getPolygonPoints produces.
		int count = 0;
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		Iterator li = list.iterator();
		while(li.hasNext()) {
			int[] point = (int[])li.next();
			xs[count]=point[0];
			ys[count]=point[1];
			count++;
		}
	}
}
