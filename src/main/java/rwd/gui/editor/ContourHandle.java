/*
 * Square grab handle for one contour vertex: it holds the contour's x and y arrays and an index,
 * so moving it writes straight into those arrays and reshapes the contour.
 */
package rwd.gui.editor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;
import java.util.Vector;

import rwd.concretesyntax.DiagramItem;

public class ContourHandle extends DiagramItem
{
	public ContourHandle(int[] xs, int[] ys, int point)
	{
		_xs = xs;
		_ys = ys;
		_point = point;

		setForeColor(Color.black);
		setBackColor(Color.yellow);
	}

	/**
	 * Ignores smooth; vertex (100, 50) with _size 30 gives Rectangle(70, 20, 60, 60), a square
	 * centred on the vertex.
	 */
	public Shape getShape(boolean smooth)
	{
		return new Rectangle(_xs[_point] - _size,_ys[_point] - _size,
			_size * 2, _size * 2);
	}

	public Shape getShape()
	{
		return getShape(false);
	}

	public List getHandles()
	{
		List handles = new Vector();
		handles.add(this);
		return handles;
	}

	public void setLocation(int x, int y)
	{
		_xs[_point] = x;
		_ys[_point] = y;
	}

	public int getX()
	{
			return _xs[_point];
	}

	public int getY()
	{
			return _ys[_point];
	}

	public DiagramItem getClone()
	{
		// The clone shares the same arrays and index, so it moves the same vertex.
		ContourHandle res = new ContourHandle(_xs, _ys, _point);

		res._size = _size;
		setAttributes(this);
		
		return res;
	}

	protected int[] _xs;
	protected int[] _ys;
	protected int _point;
	private int _size = 30;
}
