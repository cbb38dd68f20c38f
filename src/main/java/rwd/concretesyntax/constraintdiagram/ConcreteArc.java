/*
 * Models a directed arc between two ends, drawn as a straight line or as a quadratic curve bent by
 * a middle control point, with an arrowhead at the end point. getShape and getArrow each call
 * computeArrow first, which writes the two barb points into the x4, y4, x5, y5 fields, and then
 * read those fields back. Ends can be snapped onto nearby diagram items through attachEnds, and
 * the items they hold give the arc's source and target.
 */
package rwd.concretesyntax.constraintdiagram;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import rwd.concretesyntax.DiagramItem;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/** A DiagramItem representing an arc drawn between diagram items.
	*/
public class ConcreteArc extends DiagramItem implements Serializable {
	/**
	 * A default arc runs 1000 units right from the origin, so its derived middle point is (500,
	 * -300).
	 */
	public ConcreteArc() {
		// by default, a quad arc
		this(new ConcreteArcEnd(0,0), new ConcreteArcEnd(size,0), QUAD);
	}
	
	public ConcreteArc(int type, int x, int y) {
		this(new ConcreteArcEnd(x,y), new ConcreteArcEnd(x+size,y), type);
	}	

	public ConcreteArc(int x, int y) {
		this (QUAD, x, y);
	}
	
	public ConcreteArc(int type) {	
		this(new ConcreteArcEnd(0,0), new ConcreteArcEnd(size,0), type);
	}
	
	public ConcreteArc(ConcreteArcEnd start, ConcreteArcEnd end) {
		this(start, end, QUAD);
	}
	
	/**
	 * start and end must be set before getDefaultMiddle runs, since it reads them to place the
	 * control point.
	 */
	public ConcreteArc(ConcreteArcEnd start, ConcreteArcEnd end, int type) {
		this.start = start;
		this.end = end;
		this.middle = getDefaultMiddle();
		this.type = type;
	}	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public ConcreteArcEnd getStart() {
		return start;
	}	
	public void setStart(ConcreteArcEnd end) {
		start = end;
	}	

	public ConcreteArcEnd getMiddle() {
		return middle;
	}
	public void setMiddle(ConcreteArcEnd end) {
		middle = end;
	}
	
	public ConcreteArcEnd getEnd() {
		return end;
	}
	public void setEnd(ConcreteArcEnd end) {
		this.end = end;
	}
	
	public DiagramItem getSource() {
		return getStart().getAttachedItem();
	}
	public DiagramItem getTarget() {
		return getEnd().getAttachedItem();
	}
	
	public void attachEnds(DiagramViewerInterface viewer) {
		start.attachItem(viewer);
		end.attachItem(viewer);
	}

	// paint methods
	public Shape getShape() {
		return getShape(false);
	}
	
	/**
	 * A LINE arc points its arrow along start to end; every other type curves through the middle
	 * point and follows the end tangent, from middle to end. The head is then appended to the same
	 * path: out to one barb, a curve through the tip to the other barb, then back to the tip.
	 */
	public Shape getShape(boolean zoomed) {
		Shape shape = null;
		int x1 = start.getX();
		int y1 = start.getY();
		int x2 = end.getX();
		int y2 = end.getY();
		int x3 = middle.getX();
		int y3 = middle.getY();
		GeneralPath arrow = new GeneralPath();
		if(type == LINE) {
			computeArrow(x1, y1, x2, y2);
			arrow.moveTo(x1, y1);
			arrow.lineTo(x2, y2);
		} else {
			computeArrow(x3, y3, x2, y2);
			arrow.moveTo(x1, y1);
			arrow.quadTo(x3, y3, x2, y2);
		}
		arrow.lineTo((float)x4, (float)y4);
		arrow.lineTo((float)x4, (float)y4);
		arrow.quadTo(x2, y2, (float)x5, (float)y5);
		arrow.lineTo(x2, y2);
		shape = arrow;
		return shape;
	}

	/**
	 * Only QUAD arcs expose the middle control point as a handle.
	 */
	public List getHandles() {
		List handles = new Vector();
		if(getType() == QUAD) {
			handles.add(getStart());
			handles.add(getMiddle());
			handles.add(getEnd());
		} else {
			handles.add(getStart());
			handles.add(getEnd());
		}
		return handles;
	}	

	public Shape getArrow() {
		int x1 = start.getX();
		int y1 = start.getY();
		int x2 = end.getX();
		int y2 = end.getY();
		int x3 = middle.getX();
		int y3 = middle.getY();
		if(type == LINE) {
			computeArrow(x1, y1, x2, y2);
		} else {
			computeArrow(x3, y3, x2, y2);
		}
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(x2, y2);
		arrow.lineTo((float)x4, (float)y4);
		arrow.lineTo((float)x5, (float)y5);
		arrow.lineTo(x2, y2);
		arrow.closePath();

		return arrow;
	}

	/**
	 * Puts both barbs arrowHeight back from the tip (x2, y2) and arrowHeight * tan(arrowAngle) to
	 * either side of the line. For a LINE arc from (0,0) to (1000,0) this gives x4 = x5 = 890 and
	 * y4, y5 = ±40.04; coincident points take the horizontal branch because y1 == y2 is tested
	 * first.
	 */
	protected void computeArrow(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double d = Math.sqrt(dx*dx + dy*dy);
		if(y1 == y2) {					// horizontal
			double dy1 = arrowHeight * Math.tan(arrowAngle);
			if(x1 <= x2) {
				x4 = x5 = x2 - arrowHeight;
				y4 = y1 + dy1;
				y5 = y1 - dy1;
			} else {
				x4 = x5 = x2 + arrowHeight;
				y4 = y1 + dy1;
				y5 = y1 - dy1;
			}
		} else if(x1 == x2) {			// vertical
			if(y1 <= y2) {
				double dx1 = arrowHeight * Math.tan(arrowAngle);
				y4 = y5 = y2 - arrowHeight;
				x4 = x1 + dx1;
				x5 = x1 - dx1;
			} else {
				double dx1 = arrowHeight * Math.tan(arrowAngle);
				y4 = y5 = y2 + arrowHeight;
				x4 = x1 + dx1;
				x5 = x1 - dx1;
			}
		} else {
			double dx4, dx5, dy4, dy5;
			double adx = Math.abs(x2 - x1);
			double ady = Math.abs(y2 - y1);
			// The slope is folded into the first quadrant, the barbs are rotated by dangle about
			// (x1, y1), and the signs are restored below from the direction in which x and y run.
			double angle = Math.atan(1.0 * Math.abs(ady) / adx);

			if(d >= arrowHeight) {
				double x = arrowHeight * Math.tan(arrowAngle);
				double dangle = Math.atan(x / (d - arrowHeight));
				double r = Math.sqrt((d - arrowHeight) * (d - arrowHeight) + x*x);
				dx4 = r * Math.cos(angle + dangle);
				dy4 = r * Math.sin(angle + dangle);
				dx5 = r * Math.cos(angle - dangle);
				dy5 = r * Math.sin(angle - dangle);
			} else {
				double dangle = Math.toRadians(45);
				dx4 = (d - arrowHeight) * Math.cos(angle + dangle);
				dy4 = (d - arrowHeight) * Math.sin(angle + dangle);
				dx5 = (d - arrowHeight) * Math.cos(angle - dangle);
				dy5 = (d - arrowHeight) * Math.sin(angle - dangle);
			}
			if(x1 <= x2) {
				x4 = x1 + dx4;
				x5 = x1 + dx5;
			} else {
				x4 = x1 - dx4;
				x5 = x1 - dx5;
			}
			if(y1 <= y2) {
				y4 = y1 + dy4;
				y5 = y1 + dy5;
			} else {
				y4 = y1 - dy4;
				y5 = y1 - dy5;
			}	
		}
	}
	
	/**
	 * Shifts the midpoint of the ends 300 units up when the arc is at least as wide as it is tall,
	 * otherwise 300 units left.
	 */
	protected ConcreteArcEnd getDefaultMiddle() {
		// control point does not intersect line
		int x1 = start.getX();
		int y1 = start.getY();
		int x3 = end.getX();
		int y3 = end.getY();
		int x2 = (x1 + x3) / 2;
		int y2 = (y1 + y3) / 2;
		if(Math.abs(x3 - x1) >= Math.abs(y3 - y1)) {
			y2 -= 300;
		} else {
			x2 -= 300;
		}
		return new ConcreteArcEnd(x2, y2);
	}
	
	// definitive copy
	public DiagramItem getClone() {
		// The default ends built here are replaced by copies of this arc's points; null points
		// stay null.
		ConcreteArc res = new ConcreteArc();
		res.start = (start == null) ? null : (ConcreteArcEnd)start.getClone();
		res.middle = (middle == null) ? null : (ConcreteArcEnd)middle.getClone();
		res.end = (end == null) ? null : (ConcreteArcEnd)end.getClone();
		res.type = type;
		res.setAttributes(this);
		return res;
	}
	
	protected ConcreteArcEnd start;
	protected ConcreteArcEnd middle;
	protected ConcreteArcEnd end;
	protected int type;

	public static final int LINE = 1;
	public static final int QUAD = 2;
	
	protected static double arrowAngle = Math.toRadians(20);
	protected static double arrowHeight = 110;
	
	protected double x4, y4, x5, y5;
	protected static int size = 1000;
}
