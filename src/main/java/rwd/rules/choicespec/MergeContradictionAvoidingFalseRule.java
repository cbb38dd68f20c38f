package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;

/**
 * Rule that replaces two contradictory unitary children of a conjunction by a single "not t"
 * diagram instead of a false diagram.
 */
public class MergeContradictionAvoidingFalseRule extends RuleWithChoice {
    
    public MergeContradictionAvoidingFalseRule(){
        super("merge contradiction");
    }

    private static Rule example=null;

    public static Rule getRule(){
	if (example==null){
	    example=new MergeContradictionAvoidingFalseRule();
	}
	return example;
    }

    public boolean isInvertible(){
	return true;
    }

    /**
     * Non-unitary children are skipped, while a false child with a unitary sibling returns
     * true at once.
     */
    public boolean canApplyTo(Diagram d){
	if (d instanceof AndCompoundDiagram){
	    AndCompoundDiagram acd=(AndCompoundDiagram)d;
	    ArrayList children=acd.getChildren();
	    for (int i=0; i<children.size(); i++){
		Diagram childDiagram=(Diagram)children.get(i);
		if (!(childDiagram instanceof UnitaryDiagram)){continue;}
		UnitaryDiagram di=(UnitaryDiagram)childDiagram;
		// A false child is enough, because it can be paired with any other unitary child.
		if (di instanceof FalseDiagram) {
		    for (int j=0; j<children.size(); j++){
			if (j!=i && children.get(j) instanceof UnitaryDiagram){return true;}
		    }
		    continue;
		}
		//if there's any multivalent spiders in di, skip it
		ArrayList spiders=di.getSpiders();
		boolean diOk=true;
		for (int si=0; si<spiders.size(); si++){
		    Spider s=(Spider)spiders.get(si);
		    if (s.getHabitat().size()>1){diOk=false; break;}
		}
		// A child with a spider whose habitat has more than one zone cannot be compared by simple
		// per-zone counts, so it is never the first of a pair.
		if (!diOk){continue;}
			
		//loop through the remaining children
		ArrayList contours0=di.getCloneOfContourSet();
		ArrayList zones0=di.getCloneOfZoneSet();
		// Starting at i+1 tests each unordered pair once.
		for (int j=i+1; j<children.size(); j++){
		    Diagram otherChildDiagram=(Diagram)children.get(j);
		    if (!(otherChildDiagram instanceof UnitaryDiagram)){continue;}
		    UnitaryDiagram dother=(UnitaryDiagram)otherChildDiagram;
		    if (dother instanceof FalseDiagram){continue;}
		    ArrayList contoursOther=dother.getCloneOfContourSet();
		    // Contours and zones are compared by mutual containment, so order is ignored, but
		    // duplicates in one list are not counted.
		    if (!(contours0.containsAll(contoursOther))){continue;}
		    if (!(contoursOther.containsAll(contours0))){continue;}
		    ArrayList zonesOther=dother.getCloneOfZoneSet();
		    if (!(zones0.containsAll(zonesOther))){continue;}
		    if (!(zonesOther.containsAll(zones0))){continue;}
			    
		    //we passed the easy checks; now we only have
		    //to check it's safe to move the spiders.
		    //Which is only true if:
		    //- there is a zone z for which (the number of
		    //lower spiders in z) > (number of higher
		    //spiders in z)
		    //OR
		    //- there is a zone z for which (the number of
		    //higher spiders in z) > (number of lower
		    //spiders in z).

		    //if there's any multivalent spiders it's not safe
		    boolean ok=true;
		    spiders=dother.getSpiders();
		    for (int sj=0; sj<spiders.size(); sj++){
			Spider toCheck=(Spider)spiders.get(sj);
			if (toCheck.getHabitat().size()>1){ok=false; break;}
		    }
		    if (!ok){continue;}
			    
		    //compute number of spiders in each zone
		    // for higher diagram
		    int[] numSpidersInDi=new int[zonesOther.size()];
		    for (int spiderIdx=0; spiderIdx<di.getSpiders().size(); spiderIdx++){
			Spider s2=(Spider)di.getSpiders().get(spiderIdx);
			//so s2 has just one hab as z
			Zone hab=(Zone)s2.getHabitat().get(0);
			// Example: with zonesOther = [a, b] and two spiders of di in b, numSpidersInDi becomes
			// [0, 2].
			numSpidersInDi[zonesOther.indexOf(hab)]++;
		    }
			    
		    //low diagram
		    int[] numSpidersInOther=new int[zonesOther.size()];
		    for (int spiderIdx=0; spiderIdx<dother.getSpiders().size(); spiderIdx++){
			Spider s2=(Spider)dother.getSpiders().get(spiderIdx);
			//so s2 has just one hab as z
			Zone hab=(Zone)s2.getHabitat().get(0);
			numSpidersInOther[zonesOther.indexOf(hab)]++;
		    }
			    
		    //check for the first case, by looping over zones in
		    //higher diagram
		    for (Iterator it=di.getSZIterator(); it.hasNext();){
			Zone z=(Zone)it.next();
			int zi=zonesOther.indexOf(z);
			// A shaded zone of di holding fewer spiders than the other child has there, for
			// example 0 against 1, makes the pair contradictory.
			if (numSpidersInOther[zi]>numSpidersInDi[zi]){
			    return true;
			}
		    }
			    
		    //check for the second case, by looping over
		    //zones in low diagram
		    for (Iterator it=dother.getSZIterator(); it.hasNext();){
			Zone z=(Zone)it.next();
			int zi=zonesOther.indexOf(z);
			// Symmetrically, a shaded zone of the other child with fewer spiders than di has there
			// is also a contradiction.
			if (numSpidersInOther[zi]<numSpidersInDi[zi]){
			    return true;
			}
		    }
		}
	    }
	    return false;
	}
	return false;
    } 

    /**
     * Returns one spec per contradictory pair, with the two children in the order they appear in
     * the conjunction, except when a false child is listed first.
     */
    public ArrayList getApplicationPossibilities(Diagram d){
	ArrayList result=new ArrayList();
	if (d instanceof AndCompoundDiagram){
	    AndCompoundDiagram acd=(AndCompoundDiagram)d;
	    ArrayList children=acd.getChildren();
	    for (int i=0; i<children.size(); i++){
		Diagram tmp=(Diagram)children.get(i);
		if (tmp instanceof UnitaryDiagram){
		    UnitaryDiagram di=(UnitaryDiagram)tmp;
		    // A false child pairs with every other unitary child, whatever its spiders or zones.
		    if (di instanceof FalseDiagram){
			//loop through all other diagrams
			for (int j=0; j<children.size(); j++){
			    if (i==j){continue;}
			    Diagram child=(Diagram)children.get(j);
			    if (child instanceof UnitaryDiagram){
				UnitaryDiagram dother=(UnitaryDiagram)child;
				//to avoid double counting, if dother is false then
				//just do it when j>i
				if (j<i){
				    if (dother instanceof FalseDiagram){continue;}
				}
				result.add(new RuleAppliesToDandDandD(d, di, dother));
			    }
			}
		    }
		    else {
			//if there's any multivalent spiders in di, skip it
			ArrayList spiders=di.getSpiders();
			boolean diOk=true;
			for (int si=0; si<spiders.size(); si++){
			    Spider s=(Spider)spiders.get(si);
			    if (s.getHabitat().size()>1){diOk=false; break;}
			}
			if (!diOk){continue;}
				
			//loop through the remaining children
			ArrayList contours0=di.getCloneOfContourSet();
			ArrayList zones0=di.getCloneOfZoneSet();
			for (int j=i+1; j<children.size(); j++){
			    Diagram otherChildDiagram=(Diagram)children.get(j);
			    // Non-unitary children are skipped here, as in canApplyTo.
			    if (!(otherChildDiagram instanceof UnitaryDiagram)){continue;}
			    UnitaryDiagram dother=(UnitaryDiagram)otherChildDiagram;
			    if (dother instanceof FalseDiagram){continue;}
			    ArrayList contoursOther=dother.getCloneOfContourSet();
			    if (!(contours0.containsAll(contoursOther))){continue;}
			    if (!(contoursOther.containsAll(contours0))){continue;}
			    ArrayList zonesOther=dother.getCloneOfZoneSet();
			    if (!(zones0.containsAll(zonesOther))){continue;}
			    if (!(zonesOther.containsAll(zones0))){continue;}
				    
			    //we passed the easy checks; now we only have
			    //to check it's safe to move the spiders.
			    //Which is only true if:
			    //- there is a zone z for which (the number of
			    //lower spiders in z) > (number of higher
			    //spiders in z)
			    //OR
			    //- there is a zone z for which (the number of
			    //higher spiders in z) > (number of lower
			    //spiders in z).
				    
			    //if there's any multivalent spiders it's not safe
			    boolean ok=true;
			    spiders=dother.getSpiders();
			    for (int sj=0; sj<spiders.size(); sj++){
				Spider toCheck=(Spider)spiders.get(sj);
				if (toCheck.getHabitat().size()>1){ok=false; break;}
			    }
			    if (!ok){continue;}
				    
			    //compute number of spiders in each zone
			    // for higher diagram
			    int[] numSpidersInDi=new int[zonesOther.size()];
			    for (int spiderIdx=0; spiderIdx<di.getSpiders().size(); spiderIdx++){
				Spider s2=(Spider)di.getSpiders().get(spiderIdx);
				//so s2 has just one hab as z
				Zone hab=(Zone)s2.getHabitat().get(0);
				numSpidersInDi[zonesOther.indexOf(hab)]++;
			    }
				    
			    //low diagram
			    int[] numSpidersInOther=new int[zonesOther.size()];
			    for (int spiderIdx=0; spiderIdx<dother.getSpiders().size(); spiderIdx++){
				Spider s2=(Spider)dother.getSpiders().get(spiderIdx);
				//so s2 has just one hab as z
				Zone hab=(Zone)s2.getHabitat().get(0);
				numSpidersInOther[zonesOther.indexOf(hab)]++;
			    }
				    
			    //check for the first case, by looping over zones in
			    //higher diagram
			    boolean found=false;
			    for (Iterator it=di.getSZIterator(); it.hasNext();){
				Zone z=(Zone)it.next();
				int zi=zonesOther.indexOf(z);
				if (numSpidersInOther[zi]>numSpidersInDi[zi]){
				    result.add(new RuleAppliesToDandDandD(d, di, dother));
				    found=true;
				    break;
				}
			    }
				    
			    //check for the second case, by looping over
			    //zones in low diagram
			    if (found){continue;}
			    for (Iterator it=dother.getSZIterator(); it.hasNext();){
				Zone z=(Zone)it.next();
				int zi=zonesOther.indexOf(z);
				if (numSpidersInOther[zi]<numSpidersInDi[zi]){
				    result.add(new RuleAppliesToDandDandD(d, di, dother));
				    break;
				}
			    }
				    
			}
		    }
		}
		
	    }
	    
	    return result;
	}
	return result;
    }

    /**
     * Works on a clone, so the spec's diagram is left unchanged; the two children are located in
     * the clone by their coordinates in the original.
     */
    public Diagram applyRule(RuleApplicationSpec r){
	RuleAppliesToDandDandD raddd=(RuleAppliesToDandDandD)r;
	AndCompoundDiagram d=(AndCompoundDiagram)raddd.d;
	UnitaryDiagram d1=(UnitaryDiagram)raddd.other1;
	UnitaryDiagram d2=(UnitaryDiagram)raddd.other2;
	
	int[] coords1=d.getCoords(d1);
	int[] coords2=d.getCoords(d2);
	
	AndCompoundDiagram result=(AndCompoundDiagram)d.getClone();
	UnitaryDiagram toRemove1=(UnitaryDiagram)result.getPartAt(coords1);
	UnitaryDiagram toRemove2=(UnitaryDiagram)result.getPartAt(coords2);
	ArrayList children=result.getChildren();
	// Both children are removed before the replacement is added, so the conjunction shrinks by one
	// child.
	children.remove(toRemove1);
	children.remove(toRemove2);

	ArrayList justOutside=new ArrayList();
	// A single zone with empty in and out sets gives a diagram with no contours, which is negated
	// to give "not t".
	justOutside.add(Zone.getZone(new ArrayList(), new ArrayList()));
	Diagram trueDiagram=new UnitaryDiagram(justOutside, "t");
	ArrayList singleton=new ArrayList();
	singleton.add(trueDiagram);
	Diagram notTrue=new NotCompoundDiagram(singleton, "not t");
	children.add(notTrue);

	// When only the replacement remains, it is returned on its own instead of a one-child
	// conjunction.
	if (children.size()>1){
	    return result;
	}
	else {
	    return notTrue;
	}
    }

}
