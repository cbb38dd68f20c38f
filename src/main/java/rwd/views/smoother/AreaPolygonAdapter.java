package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

import rwd.utilities.AreaRWD;

/**
	Polygon and Area adapter providing a number of useful functions,
	like getting the area of either of an AreaRWD or of a Polygon,
	getting a list of polygons making up a Shape, and creating
	a smoothed shape out of a polygonal one.
*/
public class AreaPolygonAdapter {
	Polygon p;
	
	/**
	 * Not read by this class; getSmoothedShape takes its control length as a parameter.
	 */
	public static int BEZIER_CONTROL_DISTANCE = 30;

	public AreaPolygonAdapter(Polygon p) {
		this.p = p;
	}
	
	public Polygon polygon() { return p; }
	public int[] xs() { return p.xpoints; }
	public int[] ys() { return p.ypoints; }

	public boolean isEmpty() {
		return (new AreaRWD(p)).isEmpty();
	}

	/** 
		Given a Shape s, get a list of Polygons, one for
		each closed subpath of its outline.
	*/
	
	public static ArrayList getPolygonsFor (Shape s) {
		ArrayList result = new ArrayList();
		ArrayList xs = new ArrayList();
		ArrayList ys = new ArrayList();
		double[] doubles = {0.0,0.0,0.0,0.0,0.0,0.0};
		int i, firstx=0, firsty=0, oldx=0, oldy=0, segmentType;
		PathIterator p = s.getPathIterator(null);
		boolean isFirst = true;
		// An empty path yields an empty list.
		if (p.isDone()) {
			System.out.println("pathIterator is done straight away");
			return result;
		}
		while (!p.isDone()) {
			segmentType = p.currentSegment(doubles);
			if (isFirst) { // if it's the first
				// Integer truncation of coordinates can merge nearby points.
				firstx=(int)doubles[0]; firsty=(int)doubles[1];
				xs.add(new Integer(firstx));
				ys.add(new Integer(firsty));
				isFirst = false;
			} else {
				// Don't add it if it's really close
				// to the last one added, and not to the first either.
				if (	( 	((firstx-doubles[0])*(firstx-doubles[0]) > 1.5) ||
						((firsty-doubles[1])*(firsty-doubles[1]) > 1.5))
					&&
						(	((oldx-doubles[0])*(oldx-doubles[0]) > 1.5) ||
							((oldy-doubles[1])*(oldy-doubles[1]) > 1.5))
				) {
					xs.add(new Integer((int)doubles[0]));
					ys.add(new Integer((int)doubles[1]));
				}
			}
			// If it's the end, create the recorded polygon
			if (segmentType==4) { // is it end of subpath?
		        int[] xpts = new int[xs.size()];
		        int[] ypts= new int[ys.size()];
		        for (i = 0; i < xs.size(); i++) {
		             xpts[i] = ((Integer)xs.get(i)).intValue(); 
		            ypts[i] = ((Integer)ys.get(i)).intValue();
		        }
		        // Subpaths reduced to two or fewer points are dropped as degenerate.
		        if (xpts.length>2) {
		        	result.add(new Polygon(xpts,ypts,xpts.length));
		        }
				xs = new ArrayList(); ys = new ArrayList();
				isFirst = true;
			} else {
				// The close segment carries no coordinates, so it must not overwrite the previous
				// point.
				oldx = ((Integer)xs.get(xs.size()-1)).intValue(); oldy = ((Integer)ys.get(ys.size()-1)).intValue();
			}
			p.next();
		}
		return result; // return the list of polygons
	}
	
	/** Get the (unsigned) area of a Polygon. */
	public static double getAreaOf(Polygon p) {
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
		int x1 = 0; int y1 = 0;
		int area = 0; int x2=0; int y2=0;
		// The loop runs npoints+1 times so the last edge wraps to point 0; the first term uses
		// x1=y1=0 and cancels in the shoelace sum.
		for (int i=0;i<=p.npoints;i++) {
			x2 = xs[i % p.npoints];
			y2 = ys[i % p.npoints];
			area += ((x1 * y2) - (x2 * y1));
			x1 = x2; y1 = y2;
		}
		// Truncates to an int, e.g. a raw sum of 5 gives area 2.
		area = (int)(area / 2.0);
		return (area<0 ? -area : area);
	}
	
	
	/** Get the area of a set of polygons representing one connected area */
	public static double getAreaOfConnectedArea(AreaRWD a) {
		// First get all polygons
		ArrayList polys = AreaPolygonAdapter.getPolygonsFor(a);
		// Now find the outermost one via geometric set difference
		Polygon containingOne = null;
		Outer1:
		for (int i=0;i<polys.size();i++) {
			Polygon p1 = (Polygon)polys.get(i);
			for (int j=0;j<polys.size();j++) if (i!=j) {
				Polygon p2 = (Polygon)polys.get(j);
				AreaRWD atmp = new AreaRWD(p1);
				atmp.subtract(new AreaRWD(p2));
				if (atmp.isEmpty()) continue Outer1;
			}
			containingOne = p1;
			break Outer1;
		}
		if (containingOne!=null) {
			double wholeA = AreaPolygonAdapter.getAreaOf(containingOne);
			for (int i=0;i<polys.size();i++) {
				Polygon p = (Polygon)polys.get(i);
				if (p!=containingOne) {
					wholeA -= AreaPolygonAdapter.getAreaOf(p);
				}
			}
			return wholeA;
		} else {
			return 0;
		}
	}	

	/**	Create a smoothed out shape using Bezier curves from a polygonal shape. */
    public static Shape getSmoothedShape (Shape shape, float controlPointLength) {
        // Convert the shape into a set of points
        ArrayList points = new ArrayList();
        float x1, y1, x2, y2, x3, y3;
        double[] ptInfo;
        double segmentLength1, segmentLength2;
        float dx1, dy1, dx2, dy2;
        GeneralPath path = new GeneralPath();
        float theta;
        PathIterator pi = shape.getPathIterator(null);
        while(!pi.isDone()) {
            ptInfo = new double[6];
            pi.currentSegment(ptInfo);
            pi.next();
            points.add(ptInfo);
        }
        
        // Drops the final close segment, so only coordinate points remain.
        points.remove(points.size()-1);
        
        // Calculate the control points for each point
        x1 = (float) ((double[]) points.get(points.size()-1))[0];
        y1 = (float) ((double[]) points.get(points.size()-1))[1];

        ptInfo = (double[]) points.get(0);
        x2 = (float) ptInfo[0];
        y2 = (float) ptInfo[1];
        for(int i = 1; i <= points.size(); i++) {
            ptInfo = (double[]) points.get(i % points.size());
            x3 = (float) ptInfo[0];
            y3 = (float) ptInfo[1];

            // Both control points of a vertex lie along the chord from its previous to its next
            // point, giving a smooth tangent.
            theta = (float) Math.atan2(y3 - y1, x3 - x1);
            
            segmentLength1 = Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
            segmentLength2 = Math.sqrt((x3-x2)*(x3-x2) + (y3-y2)*(y3-y2));

            // Each control point sits a quarter of the adjacent segment's length from the vertex.
            dx1 = (float) ((segmentLength1/2) * Math.cos(theta));
            dy1 = (float) ((segmentLength1/2) * Math.sin(theta));
            dx1 = dx1 / 2;
            dy1 = dy1 / 2;
            
            dx2 = (float) ((segmentLength2/2) * Math.cos(theta));
            dy2 = (float) ((segmentLength2/2) * Math.sin(theta));
            dx2 = dx2 / 2;
            dy2 = dy2 / 2;
            
            ((double[]) points.get(i-1))[2] = x2 - dx1;
            ((double[]) points.get(i-1))[3] = y2 - dy1;
            ((double[]) points.get(i-1))[4] = x2 + dx2;
            ((double[]) points.get(i-1))[5] = y2 + dy2;

            
            // Takes the previous point from the original coordinates, which the control-point
            // writes leave untouched.
            x1 = (float) ((double[]) points.get(i-1))[0];
            y1 = (float) ((double[]) points.get(i-1))[1];

            x2 = (float) ((double[]) points.get(i % points.size()))[0];
            y2 = (float) ((double[]) points.get(i % points.size()))[1];
        }
        
        
        // Construct a path based on these points and their control points.
        ptInfo  = (double[]) points.get(0);
        path.moveTo( (float) ptInfo[0],  (float) ptInfo[1]);
        
        for(int i = 1; i <= points.size(); i++) {
            x1 = (float) ((double[]) points.get(i-1))[4];
            y1 = (float) ((double[]) points.get(i-1))[5];

            x2 = (float) ((double[]) points.get(i % points.size()))[2];
            y2 = (float) ((double[]) points.get(i % points.size()))[3];
            
            x3 = (float) ((double[]) points.get(i % points.size()))[0];
            y3 = (float) ((double[]) points.get(i % points.size()))[1];

            path.curveTo(x1, y1, x2, y2, x3, y3);
                            
        }
        
        return path;
    }
      	
	/** Find the most rightward point of a Polygon */
	public static int[] getRightmostPoint(Polygon poly) {
		int[] xs = poly.xpoints;
		// For an empty polygon biggestIndex stays -1 and the return throws an exception.
		int biggest = Integer.MIN_VALUE;
		int biggestIndex = -1;
		for (int index=0;index<poly.npoints;index++) {
			if (biggest < xs[index]) {
				biggestIndex = index;
				biggest = xs[biggestIndex];
			}
		}
		return new int[] {xs[biggestIndex],poly.ypoints[biggestIndex]};
	}
	
	/** Is a drawn polygon drawn clockwise? */
	public static boolean isDrawnClockwise(Polygon param) {
		double sumOfTurnAngles=0; // positive = clockwise
		int[] xs = param.xpoints;
		int[] ys = param.ypoints;
		double turnAngle, angle12, angle23;
		for (int i=0;i<param.npoints;i++) {
			int x1 = xs[i]; int y1= ys[i];
			int x2 = xs[(i+1)%param.npoints]; int y2 = ys[(i+1)%param.npoints];
			int x3 = xs[(i+2)%param.npoints]; int y3 = ys[(i+2)%param.npoints];
			angle12 = Math.atan2(y2-y1,x2-x1);
			angle23 = Math.atan2(y3-y2, x3-x2);
			turnAngle = (angle12-angle23); // if clockwise, +ve
			// Wraps each turn into [-pi, pi] so the sum of turns for a simple closed polygon is
			// about plus or minus 2 pi.
			if (turnAngle>Math.PI) turnAngle-=Math.PI*2;
			else if (turnAngle<-Math.PI) turnAngle+=Math.PI*2;
			sumOfTurnAngles += turnAngle;
		}
		// sum of angles should be +- 360
		// if it's +ve then it's clockwise
		if (sumOfTurnAngles>0) {
			return true;
		} else {
			return false;
		}
	}
	

	/** Polygon toString. */
	public String toString() {
		String result = "";
		for (int i=0;i<xs().length;i++) {
			result+="("+xs()[i]+","+ys()[i]+")";
		}
		return result;
	}

	public static String niceString(Polygon p) {
		String result = "";
		for (int j=0;j<p.npoints;j++) {
			result+="("+p.xpoints[j]+","+p.ypoints[j]+")";
		}
		return result;
	}

	public static String niceString(ArrayList polys) {
		String result = "";
		for (int i=0;i<polys.size();i++) {
			result += "\n";
			Polygon p = (Polygon)polys.get(i);
			for (int j=0;j<p.npoints;j++) {
				result+="("+p.xpoints[j]+","+p.ypoints[j]+")";
			}
		}
		return result;
	}
	
	private static Polygon parsePts(String polyString) {
		ArrayList xsList = new ArrayList();
		ArrayList ysList = new ArrayList();
		while(polyString.length()>0) {
			// Expects the niceString format "(x,y)(x,y)..."; each step strips "(" then reads up to
			// "," and ")".
			polyString = polyString.substring(1);
			int commaPos = polyString.indexOf(",");
			String numString = polyString.substring(0,commaPos);
			xsList.add(new Integer(numString));
			polyString = polyString.substring(commaPos+1);
			int closeBPos = polyString.indexOf(")");
			numString = polyString.substring(0,closeBPos);
			ysList.add(new Integer(numString));
			polyString = polyString.substring(closeBPos+1);
		}
		int size = xsList.size();
		int[] xs = new int[size];
		int[] ys = new int[size];
		for (int i=0;i<size;i++) {
			xs[i] = ((Integer)xsList.get(i)).intValue();
			ys[i] = ((Integer)ysList.get(i)).intValue();
		}
		return new Polygon(xs,ys,size);
	}
	
	private static void moveToPts(Polygon p,String polyString) {
		int i = 0;
		while(polyString.length()>0) {
			polyString = polyString.substring(1);
			int commaPos = polyString.indexOf(",");
			String numString = polyString.substring(0,commaPos);
			// Writes in place without updating npoints, so the string must hold no more points
			// than the arrays.
			p.xpoints[i]=(new Integer(numString)).intValue();
			polyString = polyString.substring(commaPos+1);
			int closeBPos = polyString.indexOf(")");
			numString = polyString.substring(0,closeBPos);
			p.ypoints[i]=(new Integer(numString)).intValue();
			polyString = polyString.substring(closeBPos+1);
			i++;
		}
	}
	
}
