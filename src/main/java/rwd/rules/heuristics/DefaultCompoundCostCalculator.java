/*
 * Prices a proof by walking it from its start and adding a cost for the rule behind each step, as
 * the method's table lists. Most costs are fixed; removing a negation and merging two diagrams are
 * priced from the spiders and contours of the diagrams in that step's application spec.
 */
package rwd.rules.heuristics;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;
import rwd.rules.choicespec.MergeContradictionAvoidingFalseRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.nospec.RemoveNotRule;

// returns a number for the cost of a given proof
public class DefaultCompoundCostCalculator implements CostCalculator{

  /**
   * RuleExcludedMiddle -> 3
   * RuleSplitSpider -> 4
   * RuleJoinSpiders -> 4
   * RuleAddSpiderFoot -> 2
   * RemoveNotRule -> 2 + 2*numSpiders
   * MergeContradictionAvoidingFalseRule -> spiders in the first diagram + unmatched spiders in the second
   *   + contours in the first diagram + 2
   * else costs 1
   **/
  public double cost(Proof p){
    // Rewinds first so every step is counted whatever the proof's current position; each
    // successful advance exposes the rule that led to the new step.
    p.goToStart();
    double total = 0;
    while(p.goToNextStep()){
      Rule r = p.getPreviousRule();
      if(r instanceof RuleExcludedMiddle){
	total += 3;
      }
      else if(r instanceof RuleSplitSpider){
	total += 4;
      } 
      else if(r instanceof RuleJoinSpiders){
	total += 4;
      }
      else if(r instanceof RuleAddSpiderFoot){
	total += 2;
      }
      else if(r instanceof RemoveNotRule){
	RuleApplicationSpec ras = p.getPreviousRuleApplicationSpec();
	// Assumes the spec's diagram is a negation whose first child is unitary; any other shape
	// throws ClassCastException. Example: three spiders cost 2*3 + 2 = 8.
	NotCompoundDiagram notD = (NotCompoundDiagram) ras.d;
	UnitaryDiagram uChild = (UnitaryDiagram) notD.getChildren().get(0);
	int numSpiders = uChild.getSpiders().size();
	total += 2*numSpiders +2;
      }
      else if(r instanceof MergeContradictionAvoidingFalseRule){
	RuleApplicationSpec ras = p.getPreviousRuleApplicationSpec();
	RuleAppliesToDandDandD raddd = (RuleAppliesToDandDandD) ras;
	UnitaryDiagram d1 = (UnitaryDiagram) raddd.other1;
	UnitaryDiagram d2 = (UnitaryDiagram) raddd.other2;
	// ArrayList.clone makes a shallow copy, so removing matched spiders below leaves the lists
	// returned by getSpiders unchanged.
	ArrayList spiders1 = (ArrayList) d1.getSpiders().clone();
	ArrayList spiders2 = (ArrayList) d2.getSpiders().clone();
	int numSpiders = 0;
	for(int i=0; i<spiders1.size(); i++){
	  Spider s = (Spider) spiders1.get(i);
	  ArrayList habitat = s.getHabitat();
	  numSpiders++;
	  Spider match = null;
	  for(int j=0; j<spiders2.size(); j++){
	    Spider other = (Spider) spiders2.get(j);
	    ArrayList hab2 = other.getHabitat();
	    // Mutual containsAll treats the two habitats as equal sets, ignoring order.
	    if(habitat.containsAll(hab2) && hab2.containsAll(habitat)){
	      match = other;
	      break;
	    }
	  }
	  // Removing the match lets each second-diagram spider pair with at most one first-diagram
	  // spider.
	  if(match != null) spiders2.remove(match);
	}
	numSpiders += spiders2.size();
	// Example: habitats {A},{B} against {A},{C} give 2 + 1 = 3 spiders; with two contours in d1
	// the step costs 3 + 2 + 2 = 7.
	total += numSpiders + d1.getCloneOfContourSet().size() + 2;
      }
      else {total += 1;}
    }
    return total;
  }
}
