package rwd.rules.inputspec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesWithString;

/**
 * 
 * Adds to selected unitary diagram, a contour which is identified by
 * a user-entered string.
 *
 */
public class RuleAddContour extends RuleNeedsInput {

	private RuleAddContour() {super("add contour");}
	/**
	 * One shared instance per class, created lazily on the first getRule call; the
	 * check-then-create is not synchronized.
	 */
	private static Rule example = null;

	public static Rule getRule() {
		if(example == null) example = new RuleAddContour();
		return example;
	}

	public boolean isInvertible() {return true;}


	public Class getInputType() {
		try {return Class.forName("java.lang.String");} 
		catch(ClassNotFoundException x) {System.out.println("returning null from RuleAddContour");}
		return null; // shouldnt happen. 
	}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		String s = ""; //name given
		UnitaryDiagram ud=null;
		try{
			s = ((RuleAppliesWithString) r).s; // the string carries the new contour name. 
			ud=(UnitaryDiagram) ((RuleAppliesWithString) r).d;
		}
		catch(ClassCastException e) {
			throw new IllegalArgumentException();
		}
		
		// The new zones are built from this contour, so applying the rule twice with the same name
		// is rejected below rather than creating duplicate zones.
		Contour newc = Contour.getContour(s);
		
		// the contour must not already be in the diagram
		if(ud.getCloneOfContourSet().contains(newc)){
			throw new IllegalArgumentException();
		}
		
		ArrayList /* of Zone */ newZones = new ArrayList ();
		ArrayList /* of Zone */ newShadedZones =new ArrayList ();
		ArrayList /* of arrayLists of zone */ newHabitats = new ArrayList (); 
		
		// newHabitats is kept parallel to the spider list: entry j collects the split zones of
		// spider j, so it needs one empty list per spider before the zone loop.
		for(int i=0; i<ud.getSpiders().size(); i++){
			newHabitats.add(new ArrayList()); // later we add the zones one at a time.
		}
		
		// each old zone splits into one zone inside and one zone outside the new contour
		Iterator zi = ud.getZoneIterator();
		while(zi.hasNext()){
			Zone oldz = (Zone) zi.next();
			// Each list is cloned separately so that adding the new contour to one zone's lists
			// never alters the old zone or its sibling.
			ArrayList inContours1 = (ArrayList) oldz.getContainingContours().clone();
			ArrayList inContours2 = (ArrayList) oldz.getContainingContours().clone();
			ArrayList outContours1 = (ArrayList) oldz.getExcludingContours().clone();
			ArrayList outContours2 = (ArrayList) oldz.getExcludingContours().clone();
			inContours1.add(newc);
			outContours2.add(newc);
			// newz1 lies inside the new contour and newz2 outside it; with n old zones the result
			// has 2n zones.
			Zone newz1 = Zone.getZone(inContours1, outContours1);
			Zone newz2 = Zone.getZone(inContours2, outContours2);
			newZones.add(newz1);
			newZones.add(newz2);
			// Shading carries over to both halves, so a shaded zone stays fully shaded after the
			// split.
			if(ud.containsShaded(oldz)) {newShadedZones.add(newz1); 
										 newShadedZones.add(newz2);}
			for(int j=0; j<ud.getSpiders().size(); j++){
				Spider sp = (Spider)(ud.getSpiders().get(j));
				// A spider whose habitat includes the old zone gets both halves, so its habitat
				// covers the same region as before.
				if(sp.getHabitat().contains(oldz)){
					ArrayList newH = (ArrayList) newHabitats.get(j);
					newH.add(newz1);
					newH.add(newz2);
				}				
			}
		}

		UnitaryDiagram newd = new UnitaryDiagram(newZones,"outcome");
		// Spiders are re-added in their original order, matching the indexes used to fill
		// newHabitats.
		for(int i=0; i<ud.getSpiders().size(); i++){
			newd.addSpider((ArrayList) newHabitats.get(i));
		}
		newd.shadeRegion(newShadedZones);
		return newd;		
	}
	
	
	
	public boolean canApplyTo(Diagram d) { 
		// unitary diagrams only, but not the false diagram
		if(d instanceof UnitaryDiagram && !(d instanceof FalseDiagram)) return true;
			else return false;		
	}

} // end of "RuleAddContour"
