package rwd.concretesyntax.spiderdiagram;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import rwd.concretesyntax.DiagramItem;

/**
 * Graphical representation of a spider leg joining two spider feet.
 */
public class ConcreteSpiderLeg extends DiagramItem implements Serializable{

	public static final int NORMAL = 1;
	public static final int STRAND = 2;
	public static final int TIE = 3;
	private int _type;
	
	/** Create a leg of a given type, with source and target. */
	public ConcreteSpiderLeg(String label, ConcreteSpiderFoot source, ConcreteSpiderFoot target, int type){
		this._label = label;
		this._type = type;
		this._source = source;
		this._target = target;
		setBackColor(Color.BLACK);
	}
	
	
	/** Get Shape of the Leg */
	public Shape getShape(boolean smooth){
		Shape sourceShape = this._source.getShape();
		Shape targetShape = this._target.getShape();
		
		Shape shape = null;
		GeneralPath path = null;
			
		int x1 = this._source.getX();
		int y1 = this._source.getY();
		int x2 = this._target.getX();
		int y2 = this._target.getY();
		
		switch (_type) {
			case NORMAL : // Standard line
				path = new GeneralPath();
				path.moveTo(x1, y1);
				path.lineTo(x2, y2);
				// Drawn after the straight line, this quad has its control point at the midpoint,
				// so it repeats the same segment.
				path.quadTo((x1 + x2) / 2, (y1 + y2) / 2, x2, y2);
				path.append(sourceShape, false);
				path.append(targetShape, false);
				shape = path;
				break;
			case STRAND : // Curved line
				int xmid = (x1+x2)/2;
				int ymid = (y1+y2)/2;
				
				// The control points are the midpoint moved half the leg length at right angles,
				// on opposite sides, which makes an S curve.
				int xmidleft = xmid - (ymid-y1);
				int ymidleft = ymid + (xmid-x1);
				
				int xmidright = xmid + (ymid-y1);
				int ymidright = ymid - (xmid-x1);
				
				path = new GeneralPath();
				path.moveTo(x1, y1);
				path.curveTo(xmidleft, ymidleft, xmidright, ymidright, x2, y2);
				path.append(sourceShape, false);
				path.append(targetShape, false);
				shape = path;
				break;
			case TIE : // Tie is two parallel lines
				path = new GeneralPath();
				
				int dx = x2 - x1;
				int dy = y2 - y1;
				
				// Coincident feet give length 0, so the unit vector and tie lines become NaN.
				float length = (float)Math.sqrt(dx * dx + dy * dy);
				
				float unitx = dx / length;
				float unity = dy / length;
				
				// Each tie line is offset _scale (20) px at right angles to the leg, one on each
				// side.
				path.moveTo(x1 + unity * _scale, y1 - unitx * _scale);
				path.lineTo(x2 + unity * _scale, y2 - unitx * _scale);
				
				path.moveTo(x1 - unity * _scale, y1 + unitx * _scale);
				path.lineTo(x2 - unity * _scale, y2 + unitx * _scale);
				
				path.append(sourceShape, false);
				path.append(targetShape, false);
				shape = path;
				break;
		}
	
		return shape;
	}
	
	/** Shorthand. */
	public Shape getShape(){
		return getShape(false);
	}
	
	/** Get the handles of the Leg. */
	public List getHandles()
	{
		List handles = new Vector();
		handles.add(getSource());
		handles.add(getTarget());
		return handles;
	}

	/** Sets the Leg type: Normal, Strand or Tie */
	public void setType(int type){
		this._type = type;
	}
	
	/** Get the type of the Leg. */
	public int getType(){
		return this._type;
	}
	
	/** Returns the source of the Leg. */
	public ConcreteSpiderFoot getSource(){
		return this._source;
	}
	
	/** Returns the target of the Leg. */
	public ConcreteSpiderFoot getTarget(){
		return this._target;
	}
	
	/** Get a clone of the Leg. */
	public DiagramItem getClone() {
		ConcreteSpiderFoot newSource = (ConcreteSpiderFoot) this._source.getClone();
		ConcreteSpiderFoot newTarget = (ConcreteSpiderFoot) this._target.getClone();
		ConcreteSpiderLeg newLeg = new ConcreteSpiderLeg(this._label, newSource, newTarget, this._type);
		newLeg.setAttributes(this);
		return newLeg;
	}
	
	/// Distance of each tie line from the line between the feet
	private int _scale = 20;
	/// To create the leg we need its source and target foot, as well as its type
	private ConcreteSpiderFoot _source;
	private ConcreteSpiderFoot _target;
}
