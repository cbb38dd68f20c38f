/*
 * Rewrites a not whose first child is an and into an or of two nots, splitting the and's children
 * into a nonempty part Q and the nonempty rest R. getApplicationPossibilities enumerates the
 * splits from a power set of the children. It encodes each split as a list whose head is the and
 * and whose tail is Q. applyRule decodes that list, recomputes R by subtraction and builds or(not
 * Q, not R) from new nodes.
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
 * A rule that pushes a Not inside an and, turning the and into an or.
 * eg
 * not(and(s1,s2))
 * would rewrite to
 * or(not(s1),not(s2))
 */

public class RuleDMPushNotThroughAnd extends RuleWithChoice {

  private RuleDMPushNotThroughAnd() {
    super("not(QandR) -> notQ or notR");
  }

  private static Rule example = null;

  public static Rule getRule() {
    if (example == null) example = new RuleDMPushNotThroughAnd();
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
      // Only the first child of the not is examined; a not with an empty child list would throw on
      // get(0).
      Diagram child = (Diagram) children.get(0);
      return (child instanceof AndCompoundDiagram);
    }
  }

  public java.util.ArrayList getApplicationPossibilities(Diagram d) {

    ArrayList result = new ArrayList();

    if (!(d instanceof NotCompoundDiagram))
      return result;

    NotCompoundDiagram ncd = (NotCompoundDiagram) d;
    java.util.ArrayList children = ncd.getChildren();
    Diagram child = (Diagram) children.get(0);

    if (!(child instanceof AndCompoundDiagram))
      return result;

    AndCompoundDiagram acd = (AndCompoundDiagram) child;

    // The child list is copied before the power set is built, so the candidate lists are not tied
    // to the and's own list.
    children = (java.util.ArrayList) acd.getChildren().clone();
    int numChildren = children.size();
    java.util.ArrayList QCandidates = Utilities.powerSet(children);

    // keep only proper subsets containing the first child, so each Q/R split appears once
    Object faveObj = children.get(0);
    java.util.ArrayList toRemove = new java.util.ArrayList();
    for (int j = 0; j < QCandidates.size(); j++) {
      java.util.ArrayList QCandidate = (java.util.ArrayList) QCandidates.get(j);
      // Requiring the first child and excluding the full set keeps R nonempty and counts each
      // split once: for and(A,B,C) the kept Qs are {A}, {A,B} and {A,C}, three splits.
      if (QCandidate.size() == numChildren || !QCandidate.contains(faveObj))
        toRemove.add(QCandidate);
    }

    QCandidates.removeAll(toRemove);


    for (int k = 0; k < QCandidates.size(); k++) {
      java.util.ArrayList Qchildren = (java.util.ArrayList) QCandidates.get(k);
      ArrayList spec = new ArrayList();
      spec.add(acd);
      spec.addAll(Qchildren);

      // The and is placed first in each spec so applyRule can recover it and derive R.
      result.add(new RuleAppliesToDiagramAndDiagrams(d, spec));
    }

    return result;


  }

  public Diagram applyRule(RuleApplicationSpec r) {

    RuleAppliesToDiagramAndDiagrams radds = (RuleAppliesToDiagramAndDiagrams) r;

    NotCompoundDiagram ncd = (NotCompoundDiagram) radds.d;

    AndCompoundDiagram QandR = (AndCompoundDiagram) radds.others.get(0);
    ArrayList QChildren = (ArrayList) radds.others.clone();
    QChildren.remove(QandR);
    ArrayList RChildren = (ArrayList) QandR.getChildren().clone();
    // R is the and's children minus every child equal to some member of Q.
    RChildren.removeAll(QChildren);

    ArrayList justQ;
    // A Q of several children is regrouped under a new and, while a single child is negated
    // directly: with Q={A}, not(and(A,B,C)) becomes or(not(A), not(and(B,C))).
    if (QChildren.size() > 1) {
      justQ = new ArrayList();
      justQ.add(new AndCompoundDiagram(QChildren, "Q"));
    } else
      justQ = QChildren;
    NotCompoundDiagram notQ = new NotCompoundDiagram(justQ, "not Q");

    ArrayList justR;
    if (RChildren.size() > 1) {
      justR = new ArrayList();
      justR.add(new AndCompoundDiagram(RChildren, "R"));
    } else
      justR = RChildren;
    NotCompoundDiagram notR = new NotCompoundDiagram(justR, "not R");

    ArrayList notdiags = new ArrayList();
    notdiags.add(notQ);
    notdiags.add(notR);

    return (new OrCompoundDiagram(notdiags,
        "or(" + notQ.getName() + "," + notR.getName() + ")"));
  }

}
