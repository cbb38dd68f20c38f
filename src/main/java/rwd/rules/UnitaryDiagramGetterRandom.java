/*
 * Generates random unitary diagrams over up to four contours named a to d. The constructor works
 * out, once, every zone set in which each contour appears in some non-empty zone, appends the
 * empty zone to each, and keeps them in feasibleZoneSets. getDiagram picks one of these sets,
 * shades a random subset of its zones and adds a number of spiders, each with a random non-empty
 * habitat. main round-trips generated diagrams through two files with DiagramFileUser and throws
 * when a reloaded diagram differs.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;

public class UnitaryDiagramGetterRandom implements UnitaryDiagramGetter {

	/**
	 * Holds the first numContours of the contours a, b, c and d, in that order.
	 */
	ArrayList contourSet;
	/**
	 * Candidate zone lists for getDiagram, each ending with the empty zone; only the constructor
	 * fills it.
	 */
	ArrayList feasibleZoneSets;
	int numberFeasibleZoneSets;
	int maxNumSpiders;
	boolean absNumSpiders=false;

	public UnitaryDiagramGetterRandom(int numContours,int maxNumSpiders,boolean absNumSpiders){
		this.absNumSpiders=absNumSpiders;
		this.maxNumSpiders=maxNumSpiders;
		contourSet=new ArrayList();
			if (numContours>0){contourSet.add(Contour.getContour("a"));}
			if (numContours>1){contourSet.add(Contour.getContour("b"));}
			if (numContours>2){contourSet.add(Contour.getContour("c"));}
			if (numContours>3){contourSet.add(Contour.getContour("d"));}
			if (numContours>4){System.out.println("too many contours to handle");System.exit(0);}
		ArrayList allZoneSet = UnitaryDiagram.allPossibleZones(contourSet);
		Zone emptyZone = Zone.getZone(new ArrayList(),contourSet);
		// The empty zone is taken out so it cannot make a set feasible; it is added back to every
		// kept set below.
		allZoneSet.remove(emptyZone);
		//we take a power set of this
		ArrayList possibleZoneSets = Utilities.powerSet(allZoneSet);
		//for each one, we check its feasible
		//a zone set is feasible if every contour occurs in some zone i.e. 
		// it does not occur that a contour does not occur in a zone
		feasibleZoneSets = new ArrayList();
		for (int i=0;i<possibleZoneSets.size();i++){
			ArrayList possibleZoneSet = (ArrayList)possibleZoneSets.get(i);
			// The loop works on a copy so contourSet is not changed; contours still left after the
			// inner loop lie in none of the set's zones. For contours a and b and a set holding
			// only the zone inside a alone, b stays, so the set is rejected.
			ArrayList contoursNotContainingSomething=(ArrayList)contourSet.clone();
			for (int j=0;j<possibleZoneSet.size();j++){
				contoursNotContainingSomething.removeAll(((Zone)possibleZoneSet.get(j)).getContainingContours());
			}
			if (contoursNotContainingSomething.size()==0){
				possibleZoneSet.add(emptyZone);
				feasibleZoneSets.add(possibleZoneSet);
			}
		}
		numberFeasibleZoneSets=feasibleZoneSets.size();		
	}
	public UnitaryDiagramGetterRandom(int numContours,int maxNumspiders){
		this(numContours,maxNumspiders,false);
	}
	
	public UnitaryDiagram getDiagram(){
		// Each feasible set is equally likely, and Math.random() is below 1, so the index stays
		// under numberFeasibleZoneSets.
		ArrayList zones=(ArrayList)feasibleZoneSets.get((int)(Math.random()*numberFeasibleZoneSets));
		UnitaryDiagram d = new UnitaryDiagram(zones,"ud");
		// Subsets of the chosen zones, empty zone included, serve both as the shading choice and
		// as spider habitats.
		ArrayList regions = Utilities.powerSet(zones);
		int numberRegions = regions.size();
		ArrayList sZones = (ArrayList)regions.get((int)(Math.random()*numberRegions));
		d.setShadedZones(sZones);
		int numSpiders;
		// With absNumSpiders false the count is uniform below maxNumSpiders, so 3 gives 0, 1 or 2
		// spiders; with it true the count is exactly maxNumSpiders.
		if (absNumSpiders){numSpiders=maxNumSpiders;}
		else{numSpiders=(int)(Math.random()*maxNumSpiders);}
		for (int si=0;si<numSpiders;si++){
			ArrayList habitat=new ArrayList();
			// Draws are repeated until the habitat is non-empty, so every spider has at least one
			// foot.
			while (habitat.size()==0){
				habitat=(ArrayList)regions.get((int)(Math.random()*numberRegions));
			}
			d.addSpider(habitat);
		}
		return d;
	}
		
	public static void main(String[] args){
		UnitaryDiagramGetterRandom rdg = new UnitaryDiagramGetterRandom(3,3);
		for (int i=0;i<100000;i++){
			Diagram d = rdg.getDiagram();
			DiagramFileUser.addDiagramFreshFile(d,"testingtesting.junk");
			Diagram d2 = DiagramFileUser.getDiagramFromStart("testingtesting.junk");
			DiagramFileUser.addDiagramAppend(d,"testingtesting2.junk");
			Diagram d3 = DiagramFileUser.getDiagramFromWherever("testingtesting2.junk");
			// A mismatch between the diagram and either reloaded copy ends the run with an
			// exception.
			if (!d.equals(d2) || !d.equals(d3)){throw new IllegalArgumentException();}
			System.out.println(i+" match OK");
		}
		System.out.println("done OK");
	
	}

}
