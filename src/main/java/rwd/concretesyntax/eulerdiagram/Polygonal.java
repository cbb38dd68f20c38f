/*
 * Gives a labelled polygon with a type name such as "contour" or "box".
 */
package rwd.concretesyntax.eulerdiagram;

import java.awt.Polygon;

public interface Polygonal {

	Polygon getPolygon();
	String getLabel();
	String getType();
}
