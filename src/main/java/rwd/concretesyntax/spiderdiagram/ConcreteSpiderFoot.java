package rwd.concretesyntax.spiderdiagram;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

import rwd.concretesyntax.DiagramItem;
import rwd.gui.editor.ContourHandle;
import rwd.gui.editor.DiagramCanvas;

/**
 * The visual representation of the feet of a spider. Normal feet are circles,
 * universal feet are six petal flowers and Schroedinger feet are crossed circles.
 */
public class ConcreteSpiderFoot 
	extends ContourHandle 
	implements Serializable {

	static final long serialVersionUID = -4018921914396685223L;
	
	public static final int NORMAL = 1;
	public static final int UNIVERSAL = 2;
	public static final int SCHROEDINGER = 3;
	
	/** Creates the given type of spider foot with the given label.
	 * 
	 * @param type such as NORMAL, UNIVERSAL
	 */
	public ConcreteSpiderFoot(String label, int type){
		// One-point handle; the position is held in _xs[0] and _ys[0].
		super(new int[1], new int[1], 0);
		setLabel(label);
		this._type = type;
		setBackColor(Color.black);
		if (type == NORMAL){
			// Normal feet are drawn at the default line width, all other types thin.
			setThickness(DiagramCanvas.DEFAULT.getLineWidth());
		} else {
			setThickness(DiagramCanvas.THIN.getLineWidth());
		}
	}
	
	/** Gets the shape of the foot according to its type. */
	public Shape getShape(boolean smooth){
		GeneralPath path;
		Shape shape = null;
		switch (this._type) {
			case NORMAL :
				// _size is the radius, so a normal foot is a circle 60 across.
				shape = new Ellipse2D.Float(_xs[0] - _size, _ys[0] - _size, _size * 2, _size * 2);
				break;
			case UNIVERSAL : // Universe feet have a six petal flower.
				path = new GeneralPath();
				path.moveTo(_xs[0], _ys[0]); // start of the shape
				// Move out from (x,y)
				path.lineTo(_xs[0] - 14, _ys[0] + 40);
				path.lineTo(_xs[0] + 0, _ys[0] + 65);
				path.lineTo(_xs[0] + 14, _ys[0] + 40);
				path.lineTo(_xs[0], _ys[0]);
				
				// The first petal is turned 30 degrees, then each copy turns 60 more, so six
				// petals fill the full circle.
				path.transform(AffineTransform.getRotateInstance(Math.PI / 6d, _xs[0], _ys[0]));
				
				GeneralPath star = new GeneralPath();
				for (int i = 0; i < 6; i++) {
					star.append(path, true);
					path.transform(AffineTransform.getRotateInstance(Math.PI / 3d, _xs[0], _ys[0]));
				}
				
				shape = star;
				break;
			case SCHROEDINGER : // Schroedinger's cat feet
				path = new GeneralPath();
				path.moveTo(_xs[0]+(2*_size),_ys[0]);
				path.lineTo(_xs[0]-(2*_size),_ys[0]);
				path.moveTo(_xs[0],_ys[0]-(2*_size));
				path.lineTo(_xs[0],_ys[0]+(2*_size));
				path.append(new Ellipse2D.Float(_xs[0] - 2*_size, _ys[0] - 2*_size, _size * 4, _size * 4),true);
				// Turning -135 degrees sets the cross on the diagonals.
				path.transform(AffineTransform.getRotateInstance(Math.toRadians(-135), _xs[0], _ys[0]));
				shape = path;
				break;
		}
		return shape;
	}
	
	/** Get Shape of the ConcreteSpiderFoot. */
	public Shape getShape(){
		return getShape(false);
	}

	/** Gets a simple representaion of the ConcreteSpiderFoot. */
	public ContourHandle getHandle(){
		// Shares this foot's coordinate arrays rather than copying them.
		return new ContourHandle(_xs, _ys, _point);
	}

	/** Set the type: Normal, Universal, etc */
	public void setType(int type){
		this._type = type;
	}
	
	/** Get the Foot's type. */
	public int getType(){
		return this._type;
	}
	
	/** Moves the foot's location to the given point. */
	public void setLocation(int x, int y){
		// Only the first point of the handle is moved.
		this._xs[0] = x;
		this._ys[0] = y;
	}

	/** Gets the x coordinate of the (first) point in this shape. */
	public int getX(){
		return this._xs[0];
	}
	
	/** Gets the y coordinate of the (first) point in this shape. */
	public int getY(){
		return this._ys[0];
	}

	/** Returns a deep copy of this foot. */
	public DiagramItem getClone() {
		ConcreteSpiderFoot newFoot = new ConcreteSpiderFoot(_label, _type);
		newFoot.setLocation(getX(), getY());
		newFoot.setAttributes(this);
		return newFoot;
	}
	
	/** Returns a String representation of the foot as a Point. */
	public String toString(){
		// getSpiders uses this text as a map key, so changing the format changes how feet are
		// matched.
		return new StringBuffer("Foot ").append(getX()).append(",").append(getY()).toString();
	}
	
	private int _type;
	private int _size = 30;
}
