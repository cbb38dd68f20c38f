package rwd.utilities;

import java.awt.Shape;
import java.awt.geom.Area;

/**
 * The area enclosed by a shape, such as a contour's polygon or a zone, on which
 * the union, intersection and subtraction of other areas can be taken.
 */
public class AreaRWD extends Area {

	public AreaRWD(Shape s) {
		// Area takes the shape's outline at construction, so later changes to the shape are not
		// seen.
		super(s);
	}
}
