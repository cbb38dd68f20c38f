package rwd.views.smoother;

import java.awt.Polygon;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;

/**
 * 
 * As for ZoneAreaMetric, except that we check that the area of zones are in proportion with the points given for them.
 * I.e., a 10 pointer should be 5 times larger than a 2 pointer.
 * The more this differs from even "workload per assigned points" the worse.
 * Areas are scaled down by 100,000 before they are compared.
 *
 */


public class ZoneAreaMetricProportional extends Metric {

	protected HashMap abZonesToPoints;
	
	public ZoneAreaMetricProportional(ConcreteUnitaryDiagram cud, double weighting, HashMap abZonesToPoints) {
		super(cud, weighting);
		this.abZonesToPoints = abZonesToPoints;
	}
	
	/**
	 * Zones are compared by area per assigned point. The score sums the fourth power of each
	 * zone's deviation from the mean area per point, times its points, so one large mismatch
	 * outweighs many small ones.
	 */
	public double giveScore() {
		
		// we find the work-volume per assigned point first.
		double score = 0.0;
		Set zoneAreas = cud.getConcreteZones();
		
		double [] area = new double [zoneAreas.size()];
		double [] weightedAreas = new double [zoneAreas.size()];
		double [] points = new double [zoneAreas.size()];
		double weightedAreaAverage = 0.0;
		
		Iterator i = zoneAreas.iterator();
		int counter = 0;
		int numRelevantZones = 0;
		while (i.hasNext()) {
			ConcreteZone zoneArea = (ConcreteZone)(i.next());

			try {
				// A zone missing from the map gives null, so unboxing throws NullPointerException
				// and an IllegalStateException is thrown here. Every abstract zone must therefore be
				// a key, with a Double value.
				points[counter] = ((Double)(abZonesToPoints.get(zoneArea.getAbstractZone()))).doubleValue();
			} catch (NullPointerException x) {
				System.out.println("no points for zone " + zoneArea.getAbstractZone());
				throw new IllegalStateException("no points for zone " + zoneArea.getAbstractZone(), x);
			}
			// Zones with zero or negative points get no area, stay at zero in the arrays and are
			// left out of both the mean and the score.
			if (points[counter] > 0) {
				area[counter] = AreaPolygonAdapter.getAreaOfConnectedArea(zoneArea.getArea());
				// Areas are divided by 100,000 before use; the fourth power below would otherwise
				// make scores huge.
				area[counter] = area[counter] / 100000.0;
				weightedAreas[counter] = area[counter] / points[counter];
				
				weightedAreaAverage = weightedAreaAverage + weightedAreas[counter];
				numRelevantZones++;
			}
			counter++;
		}
		// If no zone has positive points this is 0/0, which gives NaN, and the score below becomes
		// 0.0.
		weightedAreaAverage = weightedAreaAverage / numRelevantZones; // we average over zones with more than 0 assigned points. Empty zones are ignored...
		
		// score is computed with respect to weighted areas, the average of which should
		// already be represented.
		// Zones with no points are skipped.
		i = zoneAreas.iterator();
		// The second pass relies on the set iterating in the same order as the first, so indices
		// line up with the arrays.
		counter = 0;
		while (i.hasNext()) {
			i.next();
			if (points[counter] > 0) {
				// Each factor is (area per point minus mean) times points, which equals area minus
				// mean times points. The factor is multiplied four times, so the result is never
				// negative. For example, 2 points, a scaled area of 1.0 and a mean of 0.3 give
				// (0.5 - 0.3) * 2 = 0.4, and 0.4^4 = 0.0256.
				score = score + (weightedAreas[counter] - weightedAreaAverage)*points[counter]*(weightedAreas[counter] - weightedAreaAverage)*points[counter]*(weightedAreas[counter] - weightedAreaAverage)*points[counter]*(weightedAreas[counter] - weightedAreaAverage)*points[counter];
			}
			counter++;
		}
		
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

		Set czones = cud.getConcreteZones();
		HashMap zonesToPoints = new HashMap();
		Iterator i =czones.iterator();
		double [] numbers = new double [] {1.0,2,4,5};
		int counter2 = 0;
		while(i.hasNext()) {
			ConcreteZone cz = (ConcreteZone)i.next();
			System.out.println("for map, cz is "+cz.hashCode());
			// Points are keyed by abstract zone, as giveScore looks them up. The numbers array has
			// four entries, so more zones than that overflow it.
			zonesToPoints.put(cz.getAbstractZone(),new Double(numbers[counter2]));
			counter2++;
		}
		System.out.println("" + new ZoneAreaMetricProportional(cud, 1,zonesToPoints).giveScore());	
		p1.xpoints[0] = 10;
		cud.fireDiagramChanged(null,true);
		System.out.println("" + new ZoneAreaMetricProportional(cud, 1,zonesToPoints).giveScore());	
		
		
		
		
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
		
		czones = cud.getConcreteZones();
		zonesToPoints = new HashMap();
		i =czones.iterator();
		counter2 = 0;
		while(i.hasNext()) {
			ConcreteZone cz = (ConcreteZone)i.next();
			System.out.println("for map, cz is "+cz.hashCode());
			zonesToPoints.put(cz.getAbstractZone(),new Double(numbers[counter2]));
			counter2++;
		}
		System.out.println("" + new ZoneAreaMetricProportional(cud, 1,zonesToPoints).giveScore());	
		
	}
}
