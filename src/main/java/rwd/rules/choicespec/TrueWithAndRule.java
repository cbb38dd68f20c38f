/*
 * Treats a disjunction that has a trivially true child as true. isTrue recognises such a child,
 * and canApplyTo accepts any disjunction that contains one. getApplicationPossibilities lists
 * specs that each leave out one child. applyRule ignores its spec and always builds the same fresh
 * one-zone diagram.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

/**
 * Works on disjunctions that contain a trivially true child: one unshaded zone and no spiders.
 */
public class TrueWithAndRule extends RuleWithChoice {
  
  private TrueWithAndRule() {
    super("PorT->T");
  }
  
  /**
   * Lazily created by getRule; the private constructor leaves getRule as the only way to obtain
   * the rule.
   */
  private static Rule example = null;
  public static Rule getRule() {
    if (example == null)
        example = new TrueWithAndRule();
    return example;
  }
  
  public boolean isInvertible() {
    return true;
  }
  
  public boolean canApplyTo(Diagram d) {
    if (!( d instanceof OrCompoundDiagram )) {
      return false;
    }
    OrCompoundDiagram acd = (OrCompoundDiagram) d;
    ArrayList children = (ArrayList) acd.getChildren().clone();
    for (int i=0; i< children.size(); i++) {
      Diagram d2 = (Diagram) children.get(i);
      if (isTrue(d2)) {
	return true;
      }
    }
    return false;
  }
  
  public ArrayList getApplicationPossibilities(Diagram d) {
        ArrayList result = new ArrayList();
    if (!( d instanceof OrCompoundDiagram )) {
      return result;
    }
    OrCompoundDiagram acd = (OrCompoundDiagram) d;
    ArrayList children = (ArrayList) acd.getChildren().clone();
    int numTrues = 0;
    for (int i=0; i< children.size(); i++) {
      Diagram d2 = (Diagram) children.get(i);
      if (isTrue(d2)) {
	numTrues++;
      }
    }
    // A disjunction with no true child gets an empty list.
    if (numTrues == 0) {
      return result;
    }
    for (int i=0; i< children.size(); i++) {
      Diagram d2 = (Diagram) children.get(i);
      // With a single true child, that child is never the one left out, so every spec keeps it.
      // For [P,T,Q] the specs are [T,Q] and [P,T]. With two or more true children, any child may
      // be left out.
      if (!isTrue(d2) || numTrues != 1) {
	ArrayList childrenCopy = (ArrayList) children.clone();
	// remove(Object) drops the first element equal to d2.
	childrenCopy.remove(d2);
	result.add( new RuleAppliesToDiagramAndDiagrams(acd,childrenCopy) );
      }
    }
    return result;
  }
  
  public Diagram applyRule(RuleApplicationSpec r){
    ArrayList justOutside = new ArrayList();
    // The zone is built from two empty lists, and a new diagram is made on each call.
    justOutside.add(Zone.getZone(new ArrayList(),new ArrayList()));
    return new UnitaryDiagram(justOutside,"t");
  }
  
  private boolean isTrue(Diagram d) {
    if (!( d instanceof UnitaryDiagram )) {
      return false;
    }
    UnitaryDiagram ud = (UnitaryDiagram) d;
    // A child counts as true only if it is unitary with exactly one zone, no shaded zones and no
    // spiders.
    if ( ud.getNumZones() == 1 && ud.getNumShadedZones() == 0 ) {
      if (ud.getSpiders().size() == 0) {
	return true;
      }
    }
    return false;
  }
}
