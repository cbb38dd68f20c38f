/*
 * A small circular point that marks one end or the control point of an arc, keeping its position
 * in the first slot of the handle's coordinate arrays. It can be attached to a diagram item:
 * attaching snaps it to a spider foot's position or to the contour vertex nearest its current
 * spot, and a foot attachment is re-read on every getX or getY so the end follows the foot.
 */
package rwd.concretesyntax.constraintdiagram;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.ContourHandle;
import rwd.gui.editor.viewers.DiagramViewerInterface;

public class ConcreteArcEnd extends ContourHandle implements Serializable {
	public ConcreteArcEnd(int x, int y) {
		super(new int[1], new int[1], 0);
		setLocation(x, y);
		setBackColor(Color.black);
		setThickness(size*2);
	}

	public Shape getShape(boolean zoomed) {
		Shape shape = new Ellipse2D.Float(_xs[0]-size, _ys[0]-size, size*2, size*2);	
		return shape;
	}

	public Shape getShape() {
		return getShape(false);
	}	
	
	public ContourHandle getHandle() {
		return new ContourHandle(_xs, _ys, _point);
	}

	/**
	 * Other item kinds are recorded but leave the position unchanged. For a contour, the strict
	 * less-than keeps the first of equally near vertices, and the end does not follow later moves
	 * of the contour.
	 */
	protected void setLocation(DiagramItem item) {
		attachedItem = item;
		if(item == null) {
			return;
		} else if(item instanceof ConcreteSpiderFoot) {

			ConcreteSpiderFoot foot = (ConcreteSpiderFoot)item;
			setLocation(foot.getX(), foot.getY());

		} else if(item instanceof ConcreteContour) {
			// iterates through all polygon points and locates the nearest
			ConcreteContour poly = (ConcreteContour)item;
			int x = _xs[0];
			int y = _ys[0];

			Polygon p = poly.getPolygon();
			double distance = Double.MAX_VALUE;
			int point = 0;
			for(int i = 0; i < p.npoints; i++) {
				int xi = p.xpoints[i];
				int yi = p.ypoints[i];
				double d = Math.sqrt((x-xi) * (x-xi) + (y-yi) * (y-yi));
				if(d < distance) {
					distance = d;
					point = i;
				}
			}
			setLocation(p.xpoints[point], p.ypoints[point]);
			return;
		}
	}

	public void setLocation(int x, int y) {
		_xs[0] = x;
		_ys[0] = y;
	}

	public int getX() {
		if(attachedItem != null && attachedItem instanceof ConcreteSpiderFoot) {
			setLocation(attachedItem);
		}
		return _xs[0];
	}

	public int getY() {
		if(attachedItem != null && attachedItem instanceof ConcreteSpiderFoot) {
			setLocation(attachedItem);
		}
		return _ys[0];
	}

	public DiagramItem getAttachedItem() {
		return attachedItem;
	}
	public void setAttachedItem(DiagramItem item) {
		attachedItem = item;
	}

	/**
	 * When the viewer finds no item near the current position, any earlier attachment is kept.
	 */
	public void attachItem(DiagramViewerInterface viewer) {
		DiagramItem item = viewer.getNearestItem(getX(), getY());
		if(item != null) {
			attachedItem = item;
			setLocation(item);
		}
	}

	// definitive copy
	public DiagramItem getClone() {
		// The copy takes the stored coordinates without re-reading an attached foot, and starts
		// unattached because attachedItem is not copied.
		ConcreteArcEnd res = new ConcreteArcEnd(_xs[_point], _ys[_point]);
		res.size = size;
		res.setAttributes(this);
		return res;
	}

	// members
	private int size = 20;
	private DiagramItem attachedItem;
}
