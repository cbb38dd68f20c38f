/*
 * Applies De Morgan to a not whose first child is an or, producing an and of two nots over a split
 * of the or's disjuncts into Q and R. Splits come from a power set filtered to one representative
 * per partition, and each spec list holds the or followed by a copy of Q's members. applyRule
 * reads the or from the head of that list and takes R as the remaining disjuncts. It then
 * assembles and(not Q, not R) from fresh nodes.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

/*
 * A rule that pushes a Not inside an or, turning the or into an and.
 * eg
 * not(or(s1,s2))
 * would rewrite to
 * and(not(s1),not(s2))
 */

public class RuleDMPushNotThroughOr extends RuleWithChoice {

  private RuleDMPushNotThroughOr() {
    super("not(QorR) -> notQ and notR");
  }

  private static Rule example = null;

  public static Rule getRule() {
    if (example == null) example = new RuleDMPushNotThroughOr();
    return example;
  }

  public boolean isInvertible() {
    return true;
  }

  public boolean canApplyTo(Diagram d) {

    if (!(d instanceof NotCompoundDiagram))
      return false;
    else {
      NotCompoundDiagram ncd = (NotCompoundDiagram) d;
      ArrayList children = ncd.getChildren();
      // Only the first child of the not matters; a not with an empty child list throws on get(0).
      Diagram child = (Diagram) children.get(0);
      return (child instanceof OrCompoundDiagram);
    }
  }

  public java.util.ArrayList getApplicationPossibilities(Diagram d) {

    ArrayList result = new ArrayList();

    if (!(d instanceof NotCompoundDiagram))
      return result;

    NotCompoundDiagram ncd = (NotCompoundDiagram) d;
    java.util.ArrayList children = ncd.getChildren();
    Diagram child = (Diagram) children.get(0);

    if (!(child instanceof OrCompoundDiagram))

      return result;

    OrCompoundDiagram ocd = (OrCompoundDiagram) child;

    children = (java.util.ArrayList) ocd.getChildren().clone();
    // The first disjunct is the anchor: every kept Q contains it, so a Q and its complement are
    // never both listed.
    Object faveObj = children.get(0);
    int numChildren = children.size();
    java.util.ArrayList QCandidates = Utilities.powerSet(children);
    // keep only proper subsets containing the first child, so each Q/R split appears once
    java.util.ArrayList toRemove = new java.util.ArrayList();
    for (int j = 0; j < QCandidates.size(); j++) {
      java.util.ArrayList QCandidate = (java.util.ArrayList) QCandidates.get(j);
      // For or(A,B) only Q={A} remains, giving one possibility; four disjuncts leave seven.
      if (QCandidate.size() == numChildren || !QCandidate.contains(faveObj)) {
        toRemove.add(QCandidate);
      }
    }

    QCandidates.removeAll(toRemove);

    for (int k = 0; k < QCandidates.size(); k++) {
      java.util.ArrayList Qchildren = (java.util.ArrayList) QCandidates.get(k);
      ArrayList spec = new ArrayList();
      // The or goes at index 0 of the spec, which is where applyRule reads it from.
      spec.add(ocd);
      spec.addAll((java.util.ArrayList) Qchildren.clone());

      for (int i = 0; i < spec.size(); i++) {
        Diagram tmp = (Diagram) (spec.get(i));
        if (tmp == null) {
          System.out.println("diagram is " + tmp);
        }

      }
      result.add(new RuleAppliesToDiagramAndDiagrams(d, spec));
    }

    return result;


  }

  public Diagram applyRule(RuleApplicationSpec r) {

    RuleAppliesToDiagramAndDiagrams radds = (RuleAppliesToDiagramAndDiagrams) r;

    NotCompoundDiagram ncd = (NotCompoundDiagram) radds.d;

    OrCompoundDiagram QorR = (OrCompoundDiagram) radds.others.get(0);
    // Copying others and removing the or from the copy leaves just Q's members without altering
    // the spec.
    ArrayList QChildren = (ArrayList) radds.others.clone();
    QChildren.remove(QorR);
    ArrayList RChildren = (ArrayList) QorR.getChildren().clone();
    // R is the or's disjuncts minus any equal to a member of Q.
    RChildren.removeAll(QChildren);

    ArrayList justQ;
    // Several Q members are regrouped under a new or, while a single member is negated on its own:
    // not(or(A,B,C)) with Q={A,B} becomes and(not(or(A,B)), not(C)).
    if (QChildren.size() > 1) {
      justQ = new ArrayList();
      justQ.add(new OrCompoundDiagram(QChildren, "Q"));
    } else
      justQ = QChildren;
    NotCompoundDiagram notQ = new NotCompoundDiagram(justQ, "not Q");

    ArrayList justR;
    if (RChildren.size() > 1) {
      justR = new ArrayList();
      justR.add(new OrCompoundDiagram(RChildren, "R"));
    } else
      justR = RChildren;
    NotCompoundDiagram notR = new NotCompoundDiagram(justR, "not R");

    ArrayList notdiags = new ArrayList();
    notdiags.add(notQ);
    notdiags.add(notR);

    // The result is named from the names of the two new nots.
    return (new AndCompoundDiagram(notdiags,
        "and(" + notQ.getName() + "," + notR.getName() + ")"));
  }

}
