/*
 * Fits a moving diagram toward a fixed reference diagram by hill climbing with metrics that
 * compare each moving contour with its matching reference contour. Each run clones the reference
 * and reshapes every pair of matching contours so both polygons have the same point count, the
 * same turning sense and a shared starting point. It then points the comparison metrics at that
 * clone and lets the manipulator make its changes. The static helpers convert between AWT Polygons
 * and lists of double[] points, with x and y in slots 0 and 1.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.viewers.DiagramViewerInterface;

public class ComparisonMetricSmoother extends MetricSmoother {

	protected ConcreteUnitaryDiagram stillCud;
	protected ConcreteUnitaryDiagram newStillCud;
	
	/**
	 * Builds its own manipulator: a ComparisonFastHillClimber with a ZonePresenceChecker and two
	 * comparison metrics of weight 1.0. Both metrics start out compared against stillCud until run
	 * repoints them.
	 */
	public ComparisonMetricSmoother (ConcreteUnitaryDiagram cud, ConcreteUnitaryDiagram stillCud, DiagramViewerInterface viewer, int iterations) {
		super(cud, viewer, iterations);
		this.stillCud = stillCud;	
		ArrayList metrics = new ArrayList();
		 metrics.add( new ContourPositionComparisonMetric(cud, 1.0, stillCud) );
		 metrics.add( new ContourPointsDifferenceComparisonMetric(cud, 1.0, stillCud) );
		manipulator =  new ComparisonFastHillClimber(new ZonePresenceChecker(), cud, metrics, viewer,true); 
	}
	
	/**
	 * Uses the supplied manipulator as is; run repoints only the ComparisonMetric entries in its
	 * metric list.
	 */
	public ComparisonMetricSmoother (ConcreteUnitaryDiagram moveCUD, ConcreteUnitaryDiagram stillCud, DiagramViewerInterface viewer, 
			Manipulator manipulator, JLabel progressLabel, int iterations) {
		super(moveCUD, viewer, manipulator, progressLabel, iterations);
		this.stillCud = stillCud;
	}
	
	public void run () {
		
		// Keeps the field's earlier value so the metrics can be pointed back at it afterwards; it
		// is null if nothing has set it yet.
		ConcreteUnitaryDiagram oldStillCud = newStillCud; 
		// Normalizing writes new polygons into contours, so it is done on a clone rather than on
		// stillCud; the moving diagram's polygons, however, are rewritten in place.
		newStillCud = (ConcreteUnitaryDiagram) stillCud.getClone();
		
		normalizeContourPolygons(newStillCud);	
				
		// Repointing happens before makeChange so the hill climber scores against the normalized
		// clone rather than stillCud.
		changeMetricsStillCud( newStillCud );	
		
		newStillCud.fireDiagramChanged(null, true);
		
		manipulator.makeChange(iterations, progressLabel);
		
		// The null check is on this smoother's viewer, but drawing goes through the manipulator's
		// own viewer and diagram.
		if (viewer!=null)
			manipulator.viewer.draw(manipulator.cud);
		
		changeMetricsStillCud( oldStillCud );
		
	}
	
	/**
	 * Metrics that are not ComparisonMetric instances are skipped; a null diagram is passed on
	 * unchanged, as run does when no earlier clone exists.
	 */
	public void changeMetricsStillCud(ConcreteUnitaryDiagram stillCud){
		
		Iterator i = manipulator.metrics.iterator();
		
		while( i.hasNext() ){
			Metric metric = (Metric) i.next();
			
			if( metric instanceof ComparisonMetric){
				ComparisonMetric comparisonMetric = (ComparisonMetric) metric;
				comparisonMetric.setStillCud(stillCud);
			}
		}
	}

	// Gives matching contours the same number of points, the same orientation
	// and aligned starting points so they can be compared point by point.
	public void normalizeContourPolygons(ConcreteUnitaryDiagram newStillCud) {
		
		Set stillContourPolys = newStillCud.getConcreteContours();
		Set moveContourPolys = cud.getConcreteContours();
		
		Iterator i = stillContourPolys.iterator();
		
		while( i.hasNext() ){
			
			ConcreteContour oldStillcp = (ConcreteContour) i.next();
			// The normalized points go into a new Polygon object rather than the one the contour
			// already held.
			Polygon newStillP = deepPolygonCopy(oldStillcp.getPolygon());
			ConcreteContour newStillcp = new ConcreteContour(oldStillcp.getContour(), newStillP);
			
			Iterator j = moveContourPolys.iterator();
			
			while( j.hasNext() ) {			
				
				ConcreteContour movecp = (ConcreteContour) j.next();
				Polygon moveP = movecp.getPolygon();
				
				// Contours pair up by equals on their underlying contour; a reference contour with
				// no match keeps its copied, unchanged points.
				if(newStillcp.getContour().equals(movecp.getContour())) {
				
					ArrayList stillPoints = getPointsList(newStillP);
					ArrayList movePoints = getPointsList(moveP);
				
					int stillSize = stillPoints.size();	
					int moveSize = movePoints.size();
				
					// The shorter list is padded with midpoints, e.g. 4 still points and 6 move
					// points adds 2 to the still list.
					if( stillSize > moveSize){
						addPoints(movePoints, (stillSize - moveSize));
					}
					if( moveSize > stillSize){
						addPoints(stillPoints, (moveSize - stillSize));
					}
					if( isClockwise(stillPoints) != isClockwise(movePoints) ){
						Collections.reverse(movePoints);
					}
				
					// Index 0 of the result refers to movePoints and index 1 to stillPoints,
					// following the argument order.
					int[] nearestIndexes = findNearestPoints(movePoints, stillPoints);
				
					// After rotation the closest pair sits at position 0 in both lists, so point i
					// of one corresponds to point i of the other.
					rotateList(movePoints, nearestIndexes[0]);
					rotateList(stillPoints, nearestIndexes[1]);	
				
					makePolyFromPoints(newStillP, stillPoints);
					makePolyFromPoints(moveP, movePoints);
					
				}
				// Runs once per moving contour, but each time it installs the same newStillP
				// object on the clone's contour.
				oldStillcp.setPolygon(newStillcp.getPolygon());
			}
		}
	}
	
	
	/**
	 * Moves the first element to the end index times, so the element at index comes first:
	 * [a,b,c,d] with 2 gives [c,d,a,b]. An index past the end leaves the list unchanged.
	 */
	public static void rotateList(ArrayList list, int index){
		
		if( index > (list.size() - 1) ){
			return;
		}	
		
		for(int i = 0; i < index; i++ ){
			Object o = list.remove(0);
			list.add(o);
		}
	}
	
	public static int[] findNearestPoints(ArrayList firstPoints, ArrayList secondPoints){
		int bestFirstIndex = 0; 
		int bestSecondIndex =0; 
		double smallestDistance = Double.MAX_VALUE; 
		Polygon firstPolygon = new Polygon();
		Polygon secondPolygon = new Polygon();
		makePolyFromPoints(firstPolygon, firstPoints);
		makePolyFromPoints(secondPolygon, secondPoints);
		
		// The first shape is shifted by the difference of centres so the pairing ignores where
		// each polygon lies; a first point (12,10) with centres (10,10) and (0,0) is compared as
		// (2,0).
		Point2D.Double firstCentre = ContourPositionComparisonMetric.polygonCentre(firstPolygon);
		Point2D.Double secondCentre = ContourPositionComparisonMetric.polygonCentre(secondPolygon);
		
		double shiftX = firstCentre.x - secondCentre.x;
		double shiftY = firstCentre.y - secondCentre.y;
				
		double[] firstPoint = {0, 0, 0, 0, 0, 0};
		double[] secondPoint = {0, 0, 0, 0, 0, 0};
		
		for(int i=0; i <= (firstPoints.size() - 1); i++){
			firstPoint = (double[]) firstPoints.get(i);
			
			double firstX = firstPoint[0] - shiftX;
			double firstY = firstPoint[1] - shiftY;
			
			for(int j = 0; j <= (secondPoints.size() - 1); j++ ){
				secondPoint = (double[]) secondPoints.get(j);
				
				double secondX = secondPoint[0];
				double secondY = secondPoint[1];
				
				double dx = secondX - firstX;
				double dy = secondY - firstY;
				
				double distance = Math.sqrt(dx*dx + dy*dy);
				
				// The strict comparison keeps the earliest pair on ties; empty lists return {0,0}.
				if( distance < smallestDistance ){
					smallestDistance = distance;
					bestFirstIndex = i;
					bestSecondIndex = j;
				}
			}
		}
		
		int[] ret = {bestFirstIndex, bestSecondIndex};
		return ret;
	}
	
	/**
	 * Debug printout of a polygon's path segments.
	 */
	public static void outputPolygon(Polygon p){
		
		 System.out.println("Number of Points " + p.npoints);
		 double[] pathPoint = {0, 0, 0, 0, 0, 0};
		 int segmentType;
		 
		 PathIterator pi = p.getPathIterator(null);
		 
		 while( !pi.isDone() ){
			
			segmentType = pi.currentSegment(pathPoint);
			if( segmentType == (PathIterator.SEG_MOVETO)){
				System.out.println("MOVETO x " + pathPoint[0] + " y " + pathPoint[1] );
			}
			if( segmentType == (PathIterator.SEG_LINETO)){
				System.out.println("LINETO x " + pathPoint[0] + " y " + pathPoint[1] );
			}
			// A CLOSE segment writes no coordinates, so the values printed are those left over
			// from the previous segment.
			if(segmentType == PathIterator.SEG_CLOSE){
				System.out.println("CLOSE x " + pathPoint[0] + " y " + pathPoint[1] );
			}
			pi.next();			
		 }
	 }
	
	public static void outputPoints(ArrayList points){
		
		System.out.println("Number of Points " + points.size());
		double[] point = {0,0,0,0,0,0};
		
		Iterator i = points.iterator();
		
		while( i.hasNext() ){
			point = (double[]) i.next();
			System.out.println((point[0]) + " " +  (point[1]));
		}
	}
	
	/**
	 * Inserts numberToAdd midpoints spread around the loop. With [A,B,C,D] and 2 to add, jump is
	 * 4/2=2: index 0 inserts mid(D,A) at the front, then index 3 inserts mid(B,C), giving
	 * [M1,A,B,M2,C,D].
	 */
	public void addPoints(ArrayList pointList, int numberToAdd){
		
		int remaining = numberToAdd;
		while ( remaining > 0 ){
			int jump = 1;
			// The spacing test uses numberToAdd, not remaining, so later passes can switch to a
			// wider jump.
			if(numberToAdd < pointList.size())
				jump = pointList.size()/remaining;
			for(int index=0; index < pointList.size() && remaining > 0; index = index + jump + 1){
				double[] firstPoint = {0,0,0,0,0,0};
				if(index == 0){
					firstPoint = (double[]) pointList.get(pointList.size() - 1);
				}else{
					firstPoint = (double[]) pointList.get(index - 1);
				}
				
				double[] secondPoint = (double[]) pointList.get(index);
				
				double[] newPoint = getPointBetween(firstPoint, secondPoint);
				
				// The new point goes before the point at index, which is between it and its
				// predecessor; the list grows, which the loop bound accounts for.
				pointList.add(index, newPoint);

				remaining--;
			}
		}
	}	
		
	/**
	 * Coordinates are truncated to int and halved with integer division, so the order of the
	 * points matters: (0,0),(5,3) gives (2,1), while (5,3),(0,0) gives (3,2).
	 */
	public double[] getPointBetween(double[] firstPoint, double[] secondPoint){
		double[] ret = {0,0,0,0,0,0};
		int x1 = (int) firstPoint[0];
		int y1 = (int) firstPoint[1];
		int x2 = (int) secondPoint[0];
		int y2 = (int) secondPoint[1];
		
		ret[0] = ( x1 +(int) (( x2 - x1)/2) );
		ret[1] = ( y1 + (int) ((y2 - y1)/2) );
		
		return ret;
		
		
	}
	
	
	/**
	 * Replaces the polygon's contents, truncating each coordinate to int.
	 */
	public static void makePolyFromPoints(Polygon p, ArrayList pointList){
		p.reset();
		double[] point = {0, 0, 0, 0, 0, 0};
		Iterator i = pointList.iterator();
		
		while( i.hasNext() ){
			point = (double[]) i.next();
			p.addPoint((int) point[0], (int) point[1]);
		}
		
	}
	
	/**
	 * Copies vertices from MOVETO and LINETO segments into a new Polygon; CLOSE segments carry no
	 * vertex and are skipped.
	 */
	public static Polygon deepPolygonCopy(Polygon p){
		
		Polygon ret = new Polygon();
		double[] pathPoint = {0, 0, 0, 0, 0, 0};
		int segmentType;
		PathIterator pi = p.getPathIterator(null);
		
		while( !pi.isDone() ){
			segmentType = pi.currentSegment(pathPoint);
		
			if( segmentType == (PathIterator.SEG_LINETO) || segmentType == (PathIterator.SEG_MOVETO)){
				ret.addPoint((int) pathPoint[0],(int) pathPoint[1]);	
			}
			pi.next();
		}
		
		return ret;
	}
	
	public static ArrayList getPointsList(Polygon p){
		ArrayList ret = new ArrayList();

		PathIterator pi = p.getPathIterator(null);
		
		while( !pi.isDone() ){
			// A fresh array for each point keeps the list entries from sharing one buffer that the
			// next currentSegment call would overwrite.
			double[] pathPoint = new double[6];
			int segmentType;
			segmentType = pi.currentSegment(pathPoint);
			
			if( segmentType == (PathIterator.SEG_LINETO) || segmentType == (PathIterator.SEG_MOVETO)){
				ret.add(pathPoint);	
			}
			
			pi.next();
		}
		return ret;
		
		
	}
		
	/**
	 * Sums the signed change of heading over each wrapped triple of points. For
	 * (0,0),(0,1),(1,1),(1,0) each turn is π/2, so the sum is 2π and it returns true. The caller
	 * only compares two results, so both lists being judged the same way is what counts.
	 */
	public static boolean isClockwise(ArrayList stillPoints) {
    	
		double angle = 0.0;
		for (int i = 0; i < stillPoints.size(); i++) {
			double[] p1 = (double[]) stillPoints.get(i);
			double[] p2 = (double[]) stillPoints.get((i + 1) % stillPoints.size());
			double[] p3 = (double[]) stillPoints.get((i + 2) % stillPoints.size());

			double x1 = p1[0];
			double y1 = p1[1];
			double x2 = p2[0];
			double y2 = p2[1];
			double x3 = p3[0];
			double y3 = p3[1];
			
			// calculate displacement angle
			double theta1 = Math.atan2(y2 - y1, x2 - x1);
			double theta2 = Math.atan2(y3 - y2, x3 - x2);
			double turn = theta1 - theta2;

			// make sure in range of -PI to PI
			if (turn > Math.PI) {
				turn -= 2 * Math.PI;
			} else if (turn < -Math.PI) {
				turn += 2 * Math.PI;
			}
			angle += turn;
		}
		if (angle > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the normalized clone from the latest run, or null before any run.
	 */
	public ConcreteUnitaryDiagram getNewStillCud(){
		return this.newStillCud;
	}
	
}
