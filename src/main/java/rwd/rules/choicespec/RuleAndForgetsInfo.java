/*
 * Weakens an and-diagram by dropping one chosen conjunct. Every and qualifies,
 * getApplicationPossibilities offers one spec per child, and applyRule builds the reduced result
 * from a copied child list.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

public class RuleAndForgetsInfo extends RuleWithChoice {

  private RuleAndForgetsInfo() {
    super("PandQ->P");
  }

  private static Rule example = null;

  public static Rule getRule() {
    if (example == null) example = new RuleAndForgetsInfo();
    return example;
  }

  public boolean isInvertible() {
    return false;
  }

  /**
   * Any and qualifies, even one with no children, in which case getApplicationPossibilities simply
   * offers nothing.
   */
  public boolean canApplyTo(Diagram d) {

    if (d instanceof AndCompoundDiagram) {

      return true;



    } else return false;
  }


  public ArrayList getApplicationPossibilities(Diagram d) {

    ArrayList result = new ArrayList();

    if (d instanceof AndCompoundDiagram) {

      AndCompoundDiagram acd = (AndCompoundDiagram) d;

      java.util.ArrayList children = acd.getChildren();

      for (int i = 0; i < children.size(); i++) {
        Diagram child = (Diagram) children.get(i);
        result.add(new RuleAppliesToDiagramAndDiagram(acd, child));
      }

      return result;
    } else return result;
  }

  public Diagram applyRule(RuleApplicationSpec r) {

    RuleAppliesToDiagramAndDiagram radd = (RuleAppliesToDiagramAndDiagram) r;
    AndCompoundDiagram acd = (AndCompoundDiagram) (radd.d);
    // The child list is copied so the removal leaves acd's own list intact; remove drops only the
    // first child equal to the chosen one.
    ArrayList children = (ArrayList) (acd.getChildren().clone());

    children.remove(radd.other);

    // and(P,Q,R) dropping Q gives a new and(P,R), while and(P,Q) dropping Q returns P itself.
    if (children.size() == 1)
      return (Diagram) children.get(0);
    else {

      Diagram outcome = new AndCompoundDiagram(children, "outcome");
      return outcome;
    }
  }



}
