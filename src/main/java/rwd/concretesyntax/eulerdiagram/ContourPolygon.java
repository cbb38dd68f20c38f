package rwd.concretesyntax.eulerdiagram;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.DiagramItem;
import rwd.views.smoother.AreaPolygonAdapter;

public class ContourPolygon extends DiagramItem implements Serializable, Polygonal {

	public ContourPolygon(Contour contour, Polygon poly) {
		super.setLabel(contour.toString());
		this.contour = contour;
		this.poly = poly;
		// The label starts at the polygon's rightmost point. autoPlaceLabel() restores this
		// position.
		int[] pos = AreaPolygonAdapter.getRightmostPoint(poly);
		setLabelPosition(new Point2D.Float(pos[0], pos[1]));
	}

	public void replaceContour(Contour newc) {
		contour = newc;
	}

	/**
	 *	Gets the shape.
	 *
	 *	@param	smooth	returns a smoothed shape if this parameter is true.
	 *	@return	the Shape representing this shape.
	 */
	public Shape getShape(boolean smooth) {
		// Smoothing is ignored here. The raw polygon is always returned.
		return getPolygon();
	}

	/**
	 *	Gets the shape.
	 *
	 *	@return	the Shape representing this shape.
	 */
	public Shape getShape() {
		return getShape(false);
	}

	/**
	 * returns the polygon represented by the ContourPolygon
	 */

	public Polygon getPolygon() {
		return poly;
	}

	/**
	 * replace the polygon in the polygonal
	 */
	public void setPolygon(Polygon p) {
		poly = p;
	}


	/**
	 * returns the contour represented by the ContourPolygon
	 */

	public Contour getContour() {
		return contour;
	}

	/**
	 * getType
	 * returns the type of this diagram item
	 */
	public String getType() {
		return "contour";
	}

	/**
	 * Mean of the vertex x values, using integer division. For example, 0, 10 and 5 give 5. A
	 * polygon with no points divides by zero.
	 */
	public int getX() {
		int s = 0;
		for (int i = 0; i < poly.npoints; i++) {
			s += poly.xpoints[i];
		}
		return s / poly.npoints;
	}

	public int getY() {
		int s = 0;
		for (int i = 0; i < poly.npoints; i++) {
			s += poly.ypoints[i];
		}
		return s / poly.npoints;
	}

	/**
	 *	drawLabel
	 *	This method draws the label for a contour on a polygon.
	 */
	public void drawLabel(Graphics g) {
		Point2D point = getLabelPosition();
		// The 4-pixel offset keeps the text clear of the contour edge at the anchor point.
		int msgX = (int)point.getX() + 4;
		int msgY = (int)point.getY();


		String text = getLabel();

		// The text is drawn using the font of the Graphics object.
		if(_font == null) {
			_font = g.getFont();
		}
		Font backup = g.getFont();                             	// save a copy of the font

		g.setColor(_foreColor);                                  		// draw the text
		g.setFont(_font);
		g.drawString(text, msgX, msgY);
		g.setFont(backup); 										// restore the font

	}

	/**
	 *	Place the label automatically.
	 */
	public void autoPlaceLabel() {
		int[] xy = AreaPolygonAdapter.getRightmostPoint(poly);
		setLabelPosition(new Point2D.Float(xy[0], xy[1]));
	}

	/**
	 * 	Get a string representation of the concrete contour.
	 *
	 *	@return	the string representation.
	 */
	public String toString() {
		return new StringBuffer("").append(contour).toString();
	}

	public DiagramItem getClone() {
		// Both the contour and the vertex arrays are copied, so the clone can be edited
		// independently of this one.
		Contour newC = contour.getClone();
		Polygon newP = new Polygon(poly.xpoints, poly.ypoints, poly.npoints);
		ConcreteContour res = new ConcreteContour(newC, newP);
		res.setAttributes(this);
		return res;
	}

	protected Contour contour;
	protected Polygon poly;
}
