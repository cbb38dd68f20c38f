/*
 * Adds one zone to the habitat of one spider in a unitary diagram. canApplyTo reports whether any
 * spider misses any zone of the diagram, getApplicationPossibilities lists one spider-zone spec
 * per such pair, and applyRule edits a clone for a chosen spec. The only instance is handed out by
 * getRule.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToSpiderAndZone;

// adds one foot to a spider, in a zone outside its habitat.
public class RuleAddSpiderFoot extends RuleWithChoice {
    
    private RuleAddSpiderFoot(){
        super("add spider foot");
    }

    private static Rule example=null;

    /**
     * Built lazily on first call, since the constructor is private; there is no synchronization.
     */
    public static Rule getRule(){
	if (example==null){
	    example=new RuleAddSpiderFoot();
	}
	return example;
    }

    public boolean isInvertible(){
	return false;
    }

    public boolean canApplyTo(Diagram d){
	if (d instanceof UnitaryDiagram){
	    UnitaryDiagram ud=(UnitaryDiagram)d;
	    ArrayList spiders=ud.getSpiders();
	    ArrayList zones=ud.getCloneOfZoneSet();
	    for (int i=0; i<spiders.size(); i++){
		Spider s=(Spider)spiders.get(i);
		for (int j=0; j<zones.size(); j++){
		    Zone z=(Zone)zones.get(j);
		    // For a spider with habitat {a} in a diagram with zones {a, b}, zone b is the only
		    // candidate.
		    if (s.getHabitat().contains(z)){continue;}
		    else {return true;}
		}
	    }
	    return false;
	}
	return false;
    }    
    
    public ArrayList getApplicationPossibilities(Diagram d){
	ArrayList result=new ArrayList();
	if (d instanceof UnitaryDiagram){
	    UnitaryDiagram ud=(UnitaryDiagram)d;
	    ArrayList spiders=ud.getSpiders();
	    ArrayList zones=ud.getCloneOfZoneSet();
	    for (int i=0; i<spiders.size(); i++){
		Spider s=(Spider)spiders.get(i);
		for (int j=0; j<zones.size(); j++){
		    Zone z=(Zone)zones.get(j);
		    // A spider already living in every zone adds no specs, so an empty list means the rule
		    // cannot apply.
		    if (s.getHabitat().contains(z)){continue;}
		    else {result.add(new RuleAppliesToSpiderAndZone(ud, s, z));}
		}
	    }
	    
	    return result;
	}
	return result;
    }

    public Diagram applyRule(RuleApplicationSpec r){
	RuleAppliesToSpiderAndZone rasz=(RuleAppliesToSpiderAndZone)r;
	Diagram d=rasz.d;
	if (d instanceof UnitaryDiagram){
	    UnitaryDiagram ud=(UnitaryDiagram)rasz.d;
	    Zone z=rasz.z;
	    Spider s=rasz.s;
	
	    UnitaryDiagram result=(UnitaryDiagram)ud.getClone();
	    // The clone's spider is matched with equals, not identity, because the spec holds the
	    // spider of the original diagram.
	    for (int i=0; i<result.getSpiders().size(); i++){
		Spider newS=(Spider)result.getSpiders().get(i);
		if (newS.equals(s)){
		    newS.getHabitat().add(z);
		    return result;
		}
	    }
	}
	// Reached for a non-unitary diagram or when no spider matches, so callers must expect null.
	System.out.println("applying rule with spec:"+r);
	System.out.println("part was "+DiagramFileUser.toSaveString(d));
	System.out.println("about to return null :-(");
	return null;
	    
    }
     
}
