package rwd.concretesyntax.eulerdiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;

import rwd.concretesyntax.DiagramItem;

public class DecorationBox extends DiagramItem implements Serializable, Polygonal {

	public DecorationBox(String label, Polygon p) {
		super.setLabel(label);
		_polygon = p;
		// The label is anchored at the first vertex. A polygon with no points fails here.
		setLabelPosition(new Point2D.Float(_polygon.xpoints[0], _polygon.ypoints[0]));
	}

	public Polygon getPolygon() {
		return _polygon;
	}

	/**
	 *	Gets the shape.
	 *
	 *	@param	smooth	returns a smoothed shape if this parameter is true.
	 *	@return	the Shape representing this shape.
	 */
	public Shape getShape(boolean smooth) {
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

	public void drawLabel(Graphics g) {
		int msgX = _polygon.xpoints[0];
		int msgY = _polygon.ypoints[0];
		String text = getLabel();
		if(_font == null) {
			_font = g.getFont();
		}
		Font backup = g.getFont();  				// save a copy of the font

		g.setColor(Color.BLACK);
		g.setFont(_font); 							// draw the text
		g.drawString(text, msgX, msgY);
		g.setFont(backup);  						// restore the font
	}

	public String getType() {
		return "box";
	}

	public String toString() {
		// The hash code separates boxes that share a label.
		return new StringBuffer(String.valueOf(_label)).append("-").append(hashCode()).toString();
	}

	public DiagramItem getClone() {
		DecorationBox result = new DecorationBox(
				_label, new Polygon(_polygon.xpoints, _polygon.ypoints, _polygon.npoints));
		// This direction copies this box's attributes onto the clone, the same call
		// order as in ConcreteZone.getClone.
		result.setAttributes(this);
		return result;
	}

	protected Polygon _polygon;
}
