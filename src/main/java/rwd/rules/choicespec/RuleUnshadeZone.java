/*
 * Erases shading from one zone of a unitary diagram that is not a false diagram.
 * getApplicationPossibilities gives one spec per shaded zone. applyRule unshades that zone in the
 * copy returned by getClone and leaves the given diagram unchanged. isInvertible reports false, so
 * the rule is marked as one that cannot be undone.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToZone;

public class RuleUnshadeZone extends RuleWithChoice {
  
  private RuleUnshadeZone() {
    super("erase shading");
  }
  
  /**
   * Lazily created by getRule; the private constructor leaves getRule as the only way to obtain
   * the rule.
   */
  private static Rule example = null;
  public static Rule getRule() {
    if (example == null)
        example = new RuleUnshadeZone();
    return example;
  }
  public boolean isInvertible() {
    return false;
  }
  public boolean canApplyTo(Diagram d) {
    // A FalseDiagram is a kind of UnitaryDiagram, so it has to be excluded explicitly.
    if (!( d instanceof UnitaryDiagram && ! (d instanceof FalseDiagram) )) {
      return false;
    }
    UnitaryDiagram ud = (UnitaryDiagram) d;
    if (ud.getNumShadedZones() > 0) {
      return true;
    }
    return false;
  }
  public ArrayList getApplicationPossibilities(Diagram d) {
      ArrayList result = new ArrayList();
    if (!( d instanceof UnitaryDiagram && ! (d instanceof FalseDiagram) )) {
      return result;
    }
    UnitaryDiagram ud = (UnitaryDiagram) d;
    for (Iterator it = ud.getSZIterator();it.hasNext();) {
      Zone z = (Zone) it.next();
      // An empty list means there is no shaded zone.
      result.add(new RuleAppliesToZone(ud,z));
    }
    return result;
  }
  public Diagram applyRule(RuleApplicationSpec r) {
    try {
      RuleAppliesToZone raz = (RuleAppliesToZone) r;
      UnitaryDiagram ud = (UnitaryDiagram) raz.d;
      Zone z = raz.z;
      UnitaryDiagram result = (UnitaryDiagram) ud.getClone();
      result.unshade(z);
      return result;
    }
    catch (ClassCastException e) {
      // Specs of another type, or a diagram that is not unitary, give null.
      return null;
    }
  }
}
