package rwd.concretesyntax.eulerdiagram;

import java.awt.Polygon;
import java.io.Serializable;
import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.views.smoother.AreaPolygonAdapter;

/**
 * Holds one ConcreteContour per contour and caches the non-empty zones they form.
 */
public class ContourPolygonSet implements Serializable {

	public ContourPolygonSet() {

	}

	public ContourPolygonSet(ArrayList contourPolygons) {
		this.contourPolygons = contourPolygons;
	}

	/**
	 * constructor for use by the diagrammer
	 *
	 */

	public ContourPolygonSet(AEDView aedv) {
		this(new ArrayList());

		if(aedv.getContours().size() == 0) {
			return;
		}

		// Polygons and contours are paired by index. A contour list shorter than the polygon list
		// makes the get at line 514 fail.
		ArrayList polys = aedv.getPolygons(); // array of java.awt.Polygons
		ArrayList contours = aedv.getContours(); // array of Contours (They share an index)
		ArrayList contourPolys = new ArrayList();
		int numPolys = polys.size();

		for (int index = 0; index<(numPolys); index++ ) {
			ConcreteContour cp = new ConcreteContour((Contour)contours.get(index), (Polygon)polys.get(index));
			contourPolys.add(cp);
		}

		contourPolygons = contourPolys;
	}

	public ArrayList getZoneAreasForStructureChecking() {
		return zoneAreas;
	}

	public ArrayList getContourPolys() {
		return contourPolygons;
	}

	/**
	 * Builds a zone for every in/out combination of the contours and keeps the non-empty ones.
	 */
	public void calcZoneAreasForStructureChecking() {
		if(contourPolygons.size() == 0) {
			zoneAreas = new ArrayList();
			return;
		}
		int numPolys = contourPolygons.size();

		ArrayList result = new ArrayList();

		// isIn works as a binary counter, with index 0 as the lowest bit. It walks every in/out
		// pattern except all-out: 2^n - 1 zones for n contours.
		boolean[] isIn = new boolean[numPolys];
		for (int index = 0; index<(numPolys); index++ ) {
			isIn[index] = false;
		}

		boolean hasFinished = false;

		while(! hasFinished) {
			boolean foundFalse = false;
			outer:
			for (int thisIndex = 0; (!foundFalse) && (thisIndex<isIn.length); thisIndex++ ) {
				// Carry: reset set bits until a clear one is found and set. A carry out of the top
				// bit means every pattern has been visited.
				if(isIn[thisIndex]) {
					isIn[thisIndex] = false;
					if(thisIndex == numPolys - 1) {
						hasFinished = true;
						break outer;
					}
				}
				else {
					isIn[thisIndex] = true;
					foundFalse = true;
				}
			}
			if(hasFinished) {
				break;
			}

			ArrayList containingContourPs = new ArrayList();
			ArrayList excludingContourPs = new ArrayList();

			for (int index = 0; index<numPolys; index++ ) {
				if(isIn[index]) {
					ConcreteContour cp = (ConcreteContour)contourPolygons.get(index);
					containingContourPs.add(cp);
				}
				else {
					ConcreteContour cp = (ConcreteContour)contourPolygons.get(index);
					excludingContourPs.add(cp);
				}
			}

			ConcreteZone cz = new ConcreteZone(containingContourPs, excludingContourPs);
			if(cz.getArea().isEmpty()) {
				// do nothing
			}
			else {
				// A zone with zero measured area is regarded as empty and is not kept.
				if (AreaPolygonAdapter.getAreaOfConnectedArea(cz.getArea()) == 0.0 ) {  // if area is zero then regard as empty
					continue;
				}
				result.add(cz);


			}

		}

		zoneAreas = result;
	}


	/**
	 * Returns a string that describes the ContourPolygons.
	 */
	public String toString() {
		String result = "";
		for(int polyNum = 0; polyNum < contourPolygons.size(); polyNum++) {
			ConcreteContour cp = (ConcreteContour)contourPolygons.get(polyNum);
			Contour c = cp.getContour();
			result = result + " " + c;
			Polygon p = cp.getPolygon();
			int[] xs = p.xpoints;
			int[] ys = p.ypoints;
			for(int index = 0; index < p.npoints; index++) {
				result += "(" + xs[index] + "," + ys[index] + ")";
			}
		}
		return result;
	}

	public Object clone() {
		return new ContourPolygonSet((ArrayList)contourPolygons.clone());
	}

	private ArrayList contourPolygons = new ArrayList();
	/**
	 * This is not serialised. After deserialisation it is null until
	 * calcZoneAreasForStructureChecking runs.
	 */
	private transient ArrayList zoneAreas = new ArrayList(); // areas that correspond to the zones
}
