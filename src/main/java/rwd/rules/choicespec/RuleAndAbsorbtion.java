/*
 * Recognises and-diagrams where some child also appears, by equals, among the disjuncts of an
 * or-child, and deletes that or-child. Callers get the shared instance from getRule, may test
 * canApplyTo, and take one spec from getApplicationPossibilities, which names the and and the
 * or-child to drop. They pass that spec to applyRule, which builds the result on a clone. Both
 * search methods run the same three nested loops over children, or-children and their disjuncts.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

/*
 * A rule that absorbs an or-child whose disjuncts include a sibling of the and.
 * eg and(P, or(P,Q)) would rewrite to P
 */
public class RuleAndAbsorbtion extends RuleWithChoice {

  private RuleAndAbsorbtion() {
    super("Pand(PorQ)->P");
  }

  private static Rule example = null;

  /**
   * Lazily creates the one instance on first call; later calls return that same object, and the
   * private constructor leaves no other way to build one.
   */
  public static Rule getRule() {
    if (example == null) example = new RuleAndAbsorbtion();
    return example;
  }

  public boolean isInvertible() {
    return false;
  }

  /**
   * Returns true at the first child found equal to any disjunct of any or-child, so it agrees with
   * getApplicationPossibilities giving a non-empty list; any non-and diagram gives false.
   */
  public boolean canApplyTo(Diagram d) {
    ArrayList result = new ArrayList();

    if (d instanceof AndCompoundDiagram) {

      AndCompoundDiagram acd = (AndCompoundDiagram) d;

      java.util.ArrayList children = acd.getChildren();

      ArrayList orChildren = new ArrayList();
      for (int i = 0; i < children.size(); i++) {
        Diagram child = (Diagram) children.get(i);
        if (child instanceof OrCompoundDiagram)
          orChildren.add(child);
      }

      for (int i = 0; i < children.size(); i++) {
        Diagram child = (Diagram) children.get(i);

        for (int j = 0; j < orChildren.size(); j++) {
          OrCompoundDiagram orChild = (OrCompoundDiagram) orChildren.get(j);

          ArrayList orCChildren = orChild.getChildren();
          for (int k = 0; k < orCChildren.size(); k++) {
            Diagram orCChild = (Diagram) orCChildren.get(k);
            if (child.equals(orCChild))
              return true;
          }

        }
      }
      return false;




    } else return false;
  }


  /**
   * Adds one spec per matching (child, disjunct) pair, so an or-child sharing several disjuncts
   * with its siblings is listed several times: and(P, Q, or(P,Q)) yields the or-child twice.
   */
  public java.util.ArrayList getApplicationPossibilities(Diagram d) {

    ArrayList result = new ArrayList();

    if (d instanceof AndCompoundDiagram) {

      AndCompoundDiagram acd = (AndCompoundDiagram) d;

      java.util.ArrayList children = acd.getChildren();
      ArrayList orChildren = new ArrayList();
      for (int i = 0; i < children.size(); i++) {
        Diagram child = (Diagram) children.get(i);
        if (child instanceof OrCompoundDiagram)
          orChildren.add(child);
      }

      for (int i = 0; i < children.size(); i++) {
        Diagram child = (Diagram) children.get(i);
        for (int j = 0; j < orChildren.size(); j++) {

          OrCompoundDiagram orChild = (OrCompoundDiagram) orChildren.get(j);
          ArrayList orCChildren = orChild.getChildren();
          for (int k = 0; k < orCChildren.size(); k++) {
            Diagram orCChild = (Diagram) orCChildren.get(k);
            if (child.equals(orCChild))
              result.add(new RuleAppliesToDiagramAndDiagram(d, orChild));
          }
        }
      }
      return result;




    } else return result;
  }

  public Diagram applyRule(RuleApplicationSpec r) {
    RuleAppliesToDiagramAndDiagram radd = (RuleAppliesToDiagramAndDiagram) r;
    Diagram toRemove = radd.other;

    // Coordinates found in the original are replayed in the clone to reach the clone's copy of the
    // or-child, which is then removed from the clone's child list rather than from d.
    int[] coords = radd.d.getCoords(toRemove);
    Diagram outcome = radd.d.getClone();
    Diagram part = outcome.getPartAt(coords);

    ArrayList children = ((CompoundDiagram) outcome).getChildren();
    children.remove(part);
    // With one child left the and is dropped and that child is returned bare; and(P, or(P,Q), R)
    // instead becomes and(P, R).
    if (children.size() == 1)
      return (Diagram) children.get(0);
    else return outcome;
  }

}
