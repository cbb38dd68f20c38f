/*
 * Generates random unitary diagrams like the unrestricted generator, but caps how many zones are
 * shaded and how many zones a spider's habitat spans. The constructor builds the same feasible
 * zone sets: every zone set over the first numContours of contours a to d in which each contour
 * lies in some non-empty zone, with the empty zone appended. getDiagram draws one of these sets,
 * then redraws the shading and each habitat from its subsets until they fit shadingLimit and
 * habLimit. main checks that generated diagrams survive saving to and reloading from two files.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;

public class UnitaryDiagramGetterSmall implements UnitaryDiagramGetter {

	ArrayList contourSet;
	ArrayList feasibleZoneSets;
	int numberFeasibleZoneSets;
	int maxNumSpiders;
	/**
	 * Largest habitat size allowed; it must be at least 1 when any spider is drawn, or the habitat
	 * loop never ends.
	 */
	int habLimit;
	/**
	 * Largest number of shaded zones; the shading loop ends only once it draws a subset of at most
	 * this size.
	 */
	int shadingLimit;
	boolean absNumSpiders=false;

	public UnitaryDiagramGetterSmall(int numContours,int maxNumSpiders,int habLimit,int shadingLimit,boolean absNumSpiders){
		this.absNumSpiders=absNumSpiders;
		this.maxNumSpiders=maxNumSpiders;
		this.habLimit=habLimit;
		this.shadingLimit=shadingLimit;
		contourSet=new ArrayList();
			if (numContours>0){contourSet.add(Contour.getContour("a"));}
			if (numContours>1){contourSet.add(Contour.getContour("b"));}
			if (numContours>2){contourSet.add(Contour.getContour("c"));}
			if (numContours>3){contourSet.add(Contour.getContour("d"));}
			// More than four contours ends the process, since only a to d are named.
			if (numContours>4){System.out.println("too many contours to handle");System.exit(0);}
		ArrayList allZoneSet = UnitaryDiagram.allPossibleZones(contourSet);
		Zone emptyZone = Zone.getZone(new ArrayList(),contourSet);
		allZoneSet.remove(emptyZone);
		//we take a power set of this
		ArrayList possibleZoneSets = Utilities.powerSet(allZoneSet);
		//for each one, we check its feasible
		//a zone set is feasible if every contour occurs in some zone i.e. 
		// it does not occur that a contour does not occur in a zone
		feasibleZoneSets = new ArrayList();
		for (int i=0;i<possibleZoneSets.size();i++){
			ArrayList possibleZoneSet = (ArrayList)possibleZoneSets.get(i);
			ArrayList contoursNotContainingSomething=(ArrayList)contourSet.clone();
			for (int j=0;j<possibleZoneSet.size();j++){
				contoursNotContainingSomething.removeAll(((Zone)possibleZoneSet.get(j)).getContainingContours());
			}
			if (contoursNotContainingSomething.size()==0){
				// The empty zone is appended after the check, so it never helps satisfy
				// feasibility but is part of every diagram's zones.
				possibleZoneSet.add(emptyZone);
				feasibleZoneSets.add(possibleZoneSet);
			}
		}
		numberFeasibleZoneSets=feasibleZoneSets.size();		
	}
	
	public UnitaryDiagramGetterSmall(int numContours,int maxNumspiders,int habLimit,int shadingLimit){
		this(numContours,maxNumspiders,habLimit,shadingLimit,false);
	}
	
	public UnitaryDiagram getDiagram(){
		ArrayList zones=(ArrayList)feasibleZoneSets.get((int)(Math.random()*numberFeasibleZoneSets));
		UnitaryDiagram d = new UnitaryDiagram(zones,"ud");
		ArrayList regions = Utilities.powerSet(zones);
		int numberRegions = regions.size();
		ArrayList sZones = null; 
		// null forces the first draw, and draws repeat until the shaded set has at most
		// shadingLimit zones; with a limit of 2, a three-zone subset is thrown away.
		while (sZones==null || sZones.size()>shadingLimit){
			sZones=(ArrayList)regions.get((int)(Math.random()*numberRegions));
		}
		d.setShadedZones(sZones);
		int numSpiders;
		if (absNumSpiders){numSpiders=maxNumSpiders;}
		else{numSpiders=(int)(Math.random()*maxNumSpiders);}
		for (int si=0;si<numSpiders;si++){
			ArrayList habitat=new ArrayList();
			// Only habitats of 1 to habLimit zones are accepted; with habLimit 2 a single zone or
			// a pair is kept and anything else is redrawn.
			while (habitat.size()==0 || habitat.size()>habLimit){
				habitat=(ArrayList)regions.get((int)(Math.random()*numberRegions));
			}
			d.addSpider(habitat);
		}
		return d;
	}
		
	public static void main(String[] args){
		// Three contours, fewer than three spiders, habitats of at most two zones and at most two
		// shaded zones.
		UnitaryDiagramGetterSmall rdg = new UnitaryDiagramGetterSmall(3,3,2,2);
		for (int i=0;i<100000;i++){
			Diagram d = rdg.getDiagram();
			DiagramFileUser.addDiagramFreshFile(d,"testingtesting.junk");
			Diagram d2 = DiagramFileUser.getDiagramFromStart("testingtesting.junk");
			DiagramFileUser.addDiagramAppend(d,"testingtesting2.junk");
			Diagram d3 = DiagramFileUser.getDiagramFromWherever("testingtesting2.junk");
			if (!d.equals(d2) || !d.equals(d3)){throw new IllegalArgumentException();}
			System.out.println(i+" match OK");
		}
		System.out.println("done OK");
	
	}

}
