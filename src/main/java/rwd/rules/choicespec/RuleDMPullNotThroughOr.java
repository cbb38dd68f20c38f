/*
 * Rewrites an or-diagram holding two not-children by replacing that pair with one negated and of
 * their contents. canApplyTo and getApplicationPossibilities look only at the direct children of
 * the or, and each spec names the or and one unordered pair of its not-children. applyRule checks
 * that both share a parent, assembles the new not, and splices it into a clone of the diagram. It
 * wraps any failure in a RuntimeException.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;

/*
 * A rule that removes a Not from within an or and puts a "Not" outside.
 * eg
 *   s1 -- s2       s3
 * or(Not(and(s1,s2)),Not(and(s2,s3)))
 * would rewrite to
 *         s1 -- s2       s3
 * not(and(and(s1,s2),and(s2,s3)))
 */



public class RuleDMPullNotThroughOr extends RuleWithChoice {

  private RuleDMPullNotThroughOr() {
    super("notQ or notR -> not(QandR)");
  }

  private static Rule example = null;

  public static Rule getRule() {
    if (example == null) example = new RuleDMPullNotThroughOr();
    return example;
  }

  public boolean isInvertible() {
    return true;
  }

  public boolean canApplyTo(Diagram d) {

    if (!(d instanceof OrCompoundDiagram))
      return false;

    OrCompoundDiagram ocd = (OrCompoundDiagram) d;


    //
    // find and count Not children of or.
    //
    int numberOfNCDs = 0;
    java.util.ArrayList children = ocd.getChildren();
    for (int j = 0; j < children.size(); j++) {
      Diagram child = (Diagram) children.get(j);

      if (child instanceof NotCompoundDiagram) {
        numberOfNCDs++;
        // Stops at the second not-child found, since one pair is all the rule needs.
        if (numberOfNCDs == 2)
          return true;
      }
    }

    return false;
  }

  public java.util.ArrayList getApplicationPossibilities(Diagram d) {

    ArrayList result = new ArrayList();

    if (!(d instanceof OrCompoundDiagram))
      return result;

    OrCompoundDiagram ocd = (OrCompoundDiagram) d;

    int numberOfNCDs = 0;
    java.util.ArrayList children = ocd.getChildren();

    //
    // build list of Not children of or.
    //
    java.util.ArrayList NCDChildren = new java.util.ArrayList();

    for (int j = 0; j < children.size(); j++) {
      Diagram child = (Diagram) children.get(j);
      if (child instanceof NotCompoundDiagram)
        NCDChildren.add(child);
    }

    //
    // list all possible pairs.
    //
    for (int j = 0; j < NCDChildren.size(); j++) {
      Diagram childA = (Diagram) NCDChildren.get(j);
      // Starting k at j+1 yields each unordered pair once and never pairs a child with itself:
      // three not-children give the pairs (1,2), (1,3) and (2,3).
      for (int k = j + 1; k < NCDChildren.size(); k++) {
        Diagram childB = (Diagram) NCDChildren.get(k);

        if (childB == null) {
          System.out.println("child is null in RuleDM...");
          (new IllegalArgumentException()).printStackTrace();
          System.exit(0);
        }

        result.add(new RuleAppliesToDandDandD(d, childA, childB));
      }
    }

    return result;
  }

  public Diagram applyRule(RuleApplicationSpec r) {

    try {


      RuleAppliesToDandDandD raddd = (RuleAppliesToDandDandD) r;
      Diagram d = raddd.d;
      NotCompoundDiagram other1 = (NotCompoundDiagram) raddd.other1;
      NotCompoundDiagram other2 = (NotCompoundDiagram) raddd.other2;

      //
      // find the diagram that other1 and other2 are children of
      //
      Diagram parent1 = d.getParentOf(other1);
      Diagram parent2 = d.getParentOf(other2);


      // Both nots must sit directly under the same compound, otherwise an IllegalArgumentException
      // is raised and rewrapped by the catch below.
      if (parent1 != parent2)
        throw new IllegalArgumentException();

      //
      // and construct AndCompoundDiagram( other1 child , other2's child  )
      //
      ArrayList justTwoThings = new ArrayList();
      // Only the first child of each not is read; these two become the conjuncts of the new and.
      justTwoThings.add(other1.getChildren().get(0));
      justTwoThings.add(other2.getChildren().get(0));
      AndCompoundDiagram other1Child_and_Other2Child = new AndCompoundDiagram(justTwoThings, "acd");

      //
      // construct Not(AndCompoundDiagram( other1 child , other2's child  ))
      //
      ArrayList justOneThing = new ArrayList();
      justOneThing.add(other1Child_and_Other2Child);
      NotCompoundDiagram ncd = new NotCompoundDiagram(justOneThing, "Not(acd)");

      //
      // Find diagram element of outcome before removing other1 and other2 from their parent
      //
      int[] parentCoords = d.getCoords(parent1);
      int[] other1Coords = d.getCoords(other1);
      int[] other2Coords = d.getCoords(other2);
      Diagram dClone = d.getClone();
      Diagram parentClone = dClone.getPartAt(parentCoords);
      Diagram other1Clone = dClone.getPartAt(other1Coords);
      Diagram other2Clone = dClone.getPartAt(other2Coords);


      //
      // substitute the ncd for other1 and other2 in their parent and return.
      //
      if (((CompoundDiagram) parent1).getChildren().size() == 2) {

        // then the parent will disappear

        Diagram gparent = d.getParentOf(parent1);

        // An or with no parent in d is the whole diagram, so the new not alone is the result:
        // or(not(A),not(B)) becomes not(and(A,B)).
        if (gparent == null) {
          return ncd;
        } else {

          // Otherwise the or's clone is taken out of its parent's child list and the new not
          // appended at the end, so its position among siblings may change.
          Diagram parentOfParentClone = dClone.getParentOf(parentClone);
          ArrayList children = ((CompoundDiagram) parentOfParentClone).getChildren();
          children.remove(parentClone);
          children.add(ncd);
          return dClone;

        }
      } else {

        // With more children the two nots are removed and the new not appended, so or(not(A), C,
        // not(B)) becomes or(C, not(and(A,B))); the or's clone is returned here, not dClone.
        java.util.ArrayList children = ((CompoundDiagram) parentClone).getChildren();
        children.remove(other1Clone);
        children.remove(other2Clone);
        children.add(ncd);
        return parentClone;

      }
    } catch (Exception e) {
      // Any exception, including a failed cast of the spec or its members, is printed and rethrown
      // unchecked with the original as cause.
      System.out.println("exception thrown : " + e);
      throw new RuntimeException("exception thrown : " + e, e);
    }


  }


}
