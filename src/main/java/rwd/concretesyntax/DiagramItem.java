package rwd.concretesyntax;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.DiagramCanvas;

/**
*The interface supported by basic elements of a diagram. The concrete diagram is composed of a 
*set of <code>DiagramItem</code> objects. These may be individual digrams themselves (such as 
*for example arcs, polygons and various line figures). However they may also be composite 
*digrams (such as diagram with zones and contours) or contain other diagram items such as text 
*or decorations. Decorations or concrete decorations are used to indicate features such as 
*distinguished points and axes. The diagram items contain common information such as foreground 
*or background colour together with item-specific information. In addition boundaries and shapes 
*of these elements can be determined. <code>ConcreteDiagram</code> objects have a <b>Has-a</b> 
*relationship with collections of <code>ConcreteDecoration</code> objects and collections of 
*<code>DiagramItem</code> objects. The <code>DiagramItem</code> objects are used to represent 
*basic diagram items such as contour, zones and a digram arc.
*@see ConcreteDiagram
*@see rwd.abstractsyntax.eulerdiagram.Contour
*@see rwd.abstractsyntax.eulerdiagram.Zone
*@see rwd.concretesyntax.constraintdiagram.ConcreteArc
*@see rwd.concretesyntax.eulerdiagram.ConcreteContour
*@see rwd.concretesyntax.eulerdiagram.ConcreteTouchlineZone
*@see rwd.concretesyntax.eulerdiagram.ConcreteZone
*/
public abstract class DiagramItem implements Serializable {
	// shape handling
	public abstract Shape getShape();
	/**
	 * The zoomed flag lets a subclass return a different shape for zoomed drawing; both forms must
	 * be implemented.
	 */
	public abstract Shape getShape(boolean zoomed);
	public List getHandles() {
		return new Vector();
	}

	// box attribute methods
	public Color getForeColor() {
		return _foreColor;
	}
	public void setForeColor(Color foreColor) {
		_foreColor = foreColor;
	}
	
	public Color getBackColor() {
		return _backColor;
	}	
	public void setBackColor(Color backColor) {
		_backColor = backColor;
	}

	public float getThickness() {
		return _thickness;
	}
	public void setThickness(float thickness) {
		_thickness = thickness;
	}
	
	// label methods
	public String getLabel() {
		return _label;
	}
	/**
	 * A contour's label names its abstract contour, so relabelling swaps the abstract contour as
	 * well.
	 */
	public void setLabel(String label) {
		_label = label;
		// if a contour, replace the old abstract contour
		if(this instanceof ConcreteContour) {
			ConcreteContour cp = (ConcreteContour)this;
			cp.replaceContour(Contour.getContour(label));
		}
	}
	
	public Point2D getLabelPosition() {
		return new Point2D.Float(_x, _y);
	}
	public void setLabelPosition(Point2D point) {
		_x = (float)point.getX();
		_y = (float)point.getY();
	}
	
	// text methods
	public Color getTextColor() {
		return _textColor;
	}
	public void setTextColor(Color color) {
		_textColor = color;
	}
	
	public Font getFont() {
		return _font;
	}
	public void setFont(Font font) {
		_font = font;
	}

	// construction and building
	public void setAttributes(DiagramItem newItem) {
		// The label is copied as a new string, while colours and font are shared references. Label
		// position is not copied; a null label would throw here.
		_label = new String(newItem._label);
		_backColor = newItem._backColor;
		_foreColor = newItem._foreColor;
		_font = newItem._font;
		_thickness = newItem._thickness;
		_textColor = newItem._textColor;
	}
	
	// copies
	public abstract DiagramItem getClone();

	protected Color _foreColor = Color.black;
	protected Color _backColor = Color.white;
	/**
	 * The size is large because diagram coordinates are in fine units; arc offsets of 300 and a
	 * text margin of 70 work on the same scale.
	 */
	protected Font _font = new Font("Sans Serif", Font.BOLD, 250);
	protected float _thickness = DiagramCanvas.DEFAULT.getLineWidth();
	protected String _label = "";
	protected Color _textColor = Color.black;
	protected float _x, _y;
}
