/*
 * Scores how evenly a diagram's zone areas are spread: giveScore measures each concrete zone with
 * AreaPolygonAdapter, sums the reciprocals of the areas and multiplies that sum by the total area.
 * For positive areas the result is at least the square of the zone count, reached when all areas
 * are equal, and it grows as any zone shrinks; main prints scores for small hand-built diagrams.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;

/***
 * This metric calculates the overall area of all zones, where the area of each zone is
 * not allowed to be zero. The score is weighted to account for sizes of different zones.
 * Less is better.
 */
public class ZoneAreaMetric extends Metric {

	public ZoneAreaMetric(ConcreteUnitaryDiagram cud, double weighting) {
		super(cud, weighting);
	}
	
	public double giveScore() {
		double score = 0.0;
		double totalArea = 0.0;
		Set zoneAreas = cud.getConcreteZones();
		double [] area = new double [zoneAreas.size()];

		Iterator i = zoneAreas.iterator();
		int counter = 0;
		while (i.hasNext()) {
			ConcreteZone zoneArea = (ConcreteZone)(i.next());

			area[counter] = AreaPolygonAdapter.getAreaOfConnectedArea(zoneArea.getArea());
			// A zero area gives an infinite reciprocal, so one vanished zone makes the whole score
			// infinite.
			score += (1.0/area[counter]);
			totalArea = totalArea + area[counter];
			counter++;
		}
		
		// Example: areas 100 and 300 give (0.01 + 0.00333) × 400 ≈ 5.33, against 4 for two equal
		// areas; scaling every area by one factor leaves the score unchanged, and no zones gives
		// 0.
		score = score * totalArea;
		
		return score;	
	}

	public static void main(String [] args) {
		int [] xs1 = new int [4]; 
		xs1[1] = 20; xs1[2] = 20;
		int [] ys1 = new int [4]; 
		ys1[2] = 20; ys1[3] = 20;
		Polygon p1 = new Polygon(xs1, ys1, 4);
		Polygon p2 = new Polygon(new int [] {5,35,30,10} , new int [] {5,10,30,25}, 4);
		
		ConcreteContour cp1 = new ConcreteContour(Contour.getContour("a"), p1);
		ConcreteContour cp2 = new ConcreteContour(Contour.getContour("b"), p2);
		int [] boxXs = new int [4]; 
		boxXs[1] = 50; boxXs[2] = 50;
		int [] boxYs = new int [4]; 
		boxYs[2] = 50; boxYs[3] = 50;
		ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(new DecorationBox("box",new Polygon(boxXs,boxYs,4)));
		cud.addConcreteContour(cp1);
		cud.addConcreteContour(cp2);
		System.out.println("" + new ZoneAreaMetric(cud, 1).giveScore());	
		// Moves the square's first corner to (10,0) by editing the polygon's point array in place,
		// then fires a diagram change before scoring again.
		p1.xpoints[0] = 10;
		cud.fireDiagramChanged(null,true);
		System.out.println("" + new ZoneAreaMetric(cud, 1).giveScore());	
		
		
		xs1 = new int [4]; 
		xs1[1] = 200; xs1[2] = 200;
		ys1 = new int [4]; 
		ys1[2] = 200; ys1[3] = 200;
		p1 = new Polygon(xs1, ys1, 4);
		p2 = new Polygon(new int [] {50,350,300,100} , new int [] {50,100,300,250}, 4);
		
		cp1 = new ConcreteContour(Contour.getContour("a"), p1);
		cp2 = new ConcreteContour(Contour.getContour("b"), p2);
		boxXs = new int [4]; 
		boxXs[1] = 400; boxXs[2] = 400;
		boxYs = new int [4]; 
		boxYs[2] = 400; boxYs[3] = 400;
		cud = new ConcreteUnitaryDiagram(new DecorationBox("box",new Polygon(boxXs,boxYs,4)));
		cud.addConcreteContour(cp1);
		cud.addConcreteContour(cp2);
		System.out.println("" + new ZoneAreaMetric(cud, 1).giveScore());	
		
		
	}
}
