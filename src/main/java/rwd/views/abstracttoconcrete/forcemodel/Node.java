package rwd.views.abstracttoconcrete.forcemodel;

import java.io.Serializable;

/**
 * A node of the force model: a zone label (or none) at a position, with the force summed on it
 * in the current step and the object it stands for.
 */
public class Node implements Serializable {

	public Node() {
		// An unlabelled node.
		this("");
	}

	public Node(String label) {
		// Position and force start at 0 until a layout sets them.
		_label = label;
	}

	public String getLabel() {
		return _label;
	}

	public double getX() {
		return _x;
	}

	public void setX(double x) {
		_x = x;
	}

	public double getY() {
		return _y;
	}

	public void setY(double y) {
		_y = y;
	}

	/**
	 * The layout adds into the force during a step and sets it back to 0 after moving the node.
	 */
	public double getFX() {
		return _fx;
	}

	public void setFX(double fx) {
		_fx = fx;
	}

	public double getFY() {
		return _fy;
	}

	public void setFY(double fy) {
		_fy = fy;
	}

	public Object getObject() {
		return _object;
	}

	/**
	 * Serializing the node requires this object to be Serializable too.
	 */
	public void setObject(Object object) {
		_object = object;
	}

	public String toString() {
		return _label + " (" + _x + "," + _y + ")";
	}

	private String _label;
	private double _x;
	private double _y;
	private double _fx;
	private double _fy;
	private Object _object;

}
