package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.inputspec.RuleAddContour;

/**
 * A class to build a proof that a given diagram can be rewritten
 * with its contour set increased.<P>
 *
 * Currently only implemented to add precisely the union of the
 * contour sets of the lhs and the rhs.<P>
 */
public class ContourSetEqualiser {
    
    /**
     * Returns a proof that diagram d implies d' where d' is a diagram
     * that is semantically the same as d but its new contour set
     * is the union of those of the two given diagrams.
     */
    public static Proof makeContourSetsEqual(Diagram d, Diagram other) {
    	Proof p = new Proof(d);
    	
    	// The contour union keeps first-seen order with no duplicates; false parts contribute
    	// nothing to it.
    	ArrayList unitaryPieces = d.getUnitaryParts();
    	ArrayList unionOfContours = new ArrayList();
    	for (int i=0; i < unitaryPieces.size(); i++) {
    		UnitaryDiagram ud = (UnitaryDiagram)unitaryPieces.get(i);
    		if (ud instanceof FalseDiagram) {
    			// contributes no contours to the union
    		} else {
    			ArrayList contours = ud.getCloneOfContourSet();
    			for (int j=0; j < contours.size(); j++) {
    				Contour c = (Contour)contours.get(j);
    				if (!unionOfContours.contains(c)) {
    					unionOfContours.add(c);
    				}
    			}
    		}
    	}

    	unitaryPieces = other.getUnitaryParts();
    	for (int i=0; i < unitaryPieces.size(); i++) {
    		UnitaryDiagram ud = (UnitaryDiagram)unitaryPieces.get(i);
    		if (ud instanceof FalseDiagram) {
    			// contributes no contours to the union
    		} else {
    			ArrayList contours = ud.getCloneOfContourSet();
    			for (int j=0; j < contours.size(); j++) {
    				Contour c = (Contour)contours.get(j);
    				if (!unionOfContours.contains(c)) {
    					unionOfContours.add(c);
    				}
    			}
    		}
    	}
    	
    	// A contour may be missing from several unitary parts, and each call adds it to at most
    	// one part, so it is retried until a call returns null.
    	for (int i=0; i < unionOfContours.size(); i++) {
            // for each contour, tryToAddContour
    		// repeat if needs must
    		while (true) {
    			Diagram result = tryToAddContour(d, (Contour)unionOfContours.get(i),
                        p);
    			if (result == null) {
    				break;
    			} else {
    				d = result;
    			}
    		}
    	}
    	
    	return p;
    }
    
    /**
     * Adds the given contour to the given diagram if it isn't there
     * already.
     * 
     * @return returns the resulting diagram or null if nothing needed
     * 		   c added or d is unsuitable for this algorithm (e.g. it is false)
     */
    private static Diagram tryToAddContour(Diagram d, Contour c, Proof p) {
        
    	if (d instanceof UnitaryDiagram) {
            if (d instanceof FalseDiagram) {
                return null;
            }
    		UnitaryDiagram ud = (UnitaryDiagram)d;
    		if (!ud.getCloneOfContourSet().contains(c)) {
                
    			Rule r = RuleAddContour.getRule();
                // The rule is given the contour as its string form, so the contour is identified
                // by that text.
                RuleApplicationSpec ras = new RuleAppliesWithString(d, c.toString());
    			d = r.applyRule(ras);
                
    			p.addStepAtEnd(r, ras, d);
    			return d;
    		} else {
                // d already has c as a contour
    			return null;
    		}
    	} else if (d instanceof CompoundDiagram) {
            
    		// Only the first part lacking the contour is changed in each call, and the caller's
    		// loop handles the rest.
    		ArrayList comps = d.getUnitaryParts();
    		for (int i=0; i < comps.size(); i++) {
                // dealing with several comps makes this a little fiddly
                // because the new thing may appear not in the same place in the list than the old thing did
    			UnitaryDiagram ud = (UnitaryDiagram)comps.get(i);
    			if (ud instanceof FalseDiagram) {
    				// can't do anything for this one
    				continue;
    			}
    			if (ud.getCloneOfContourSet().contains(c)) {
    				// can't do anything for this one
    				continue;
    			}
    			// ud is a unitary subdiagram that satisfies our needs plus isn't false
    			// we can add a contour to it
    			// r: rule to add a contour to a diagram with a given contour set
    			Rule r = RuleAddContour.getRule();
    			RuleApplicationSpec ras = new RuleAppliesWithString(
    													ud, c.toString());
    			Diagram newud = r.applyRule(ras);

                // get the parent of ud that isn't just ud
    			CompoundDiagram parent = d.getParentOf(ud);
    			// get the children of that of which it is a part
    			ArrayList children = parent.getChildren();
    			// make a clone of the diagram in which we will need to do stuff
    			Diagram result = d.getClone();
    			// go down to parent in the clone by finding its coords in the original
    			int coords[] = d.getCoords(parent);
    			CompoundDiagram newParent = (CompoundDiagram)result.getPartAt(coords);
    			// the children of newParent are clones of whatever is in children,
    			// with newud instead of ud
    			ArrayList resultingChildren = newParent.getChildren();
    			// replace the children, whatever they were (we have a copy of them anyway)
    			resultingChildren.clear();
    			// resultingChildren should now be []
    			for (int j=0; j < children.size(); j++) {
    				Diagram child = (Diagram)children.get(j);
    				// Children are compared by identity, so only the exact ud object is replaced,
    				// not another part that merely equals it.
    				if (child == ud) {
    					resultingChildren.add(newud);
    				} else {
    					resultingChildren.add(child.getClone());
    				}
    			}
    			// we've done what we need
    			p.addStepAtEnd(r, ras, result);
    			return result;
    		}
            
    		// if we get here, no parts contained anything that needed c added
    		return null;
    	}

        // Any diagram that is neither unitary nor compound is left unchanged.
        return null;
    }

}
