/*
 * Builds a random proof: a starting diagram comes from a random diagram source, and the proof
 * grows one step at a time by applying a randomly chosen rule to a randomly chosen part of the
 * latest diagram. Any result that already appears in the proof is rejected. The constructors split
 * the given rules into rules with a choice of application and rules without one, and build a fixed
 * list of up to four contours for the occasional add-contour step. getProof uses that state, and
 * main builds one proof and shows it in a viewer.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.ProofViewer;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.choicespec.FalseWithAndRule;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleDistributeMergeOrs;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.NotFalseIsTrueRule;
import rwd.rules.nospec.NotTrueIsFalseRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRule;
import rwd.rules.nospec.RuleNoSpec;
import rwd.rules.nospec.RulePToPorF;
import rwd.rules.nospec.SimpleCombiningRule;

public class ProofGetterRandom {

	/**
	 * Supplies the first diagram of every proof that getProof builds.
	 */
	DiagramGetter dg;
	/**
	 * Cap on the contours a unitary part may have before the add-contour step is skipped; values
	 * above 4 end the program during construction.
	 */
	int maxNumContours;
	RuleWithChoice[] rulesWithChoice;
	RuleNoSpec[] rulesNoChoice;
	/**
	 * The first maxNumContours of the contours "a" to "d"; the add-contour step adds the first of
	 * these that the chosen part lacks.
	 */
	ArrayList maxContourSet;
	/**
	 * Size of the combined index range: a draw below rulesWithChoice.length picks a choice rule,
	 * and the rest pick a no-spec rule.
	 */
	int numberOfRules;

	
	/**
	 * Uses the full rule set of 24 choice rules and 9 no-spec rules, so each rule has a 1 in 33
	 * chance of being drawn per attempt.
	 */
	public ProofGetterRandom
	(int numContours,
	 int maxNumContours,
	 int numSpiders,
	 int numComponents){
		//just use all the rules
		this(numContours,maxNumContours,numSpiders,numComponents,
		     new Rule[]{(RuleWithChoice)RuleDeleteContour.getRule(),
		     (RuleWithChoice)RuleIntroduceShadedZone.getRule(), 
		     (RuleWithChoice)RuleDeleteShadedZone.getRule(), 
		     (RuleWithChoice)RuleUnshadeZone.getRule(),
		     (RuleWithChoice)RuleDeleteSpider.getRule(), 
		     (RuleWithChoice)RuleAddSpiderFoot.getRule(),
		     (RuleWithChoice)RuleSplitSpider.getRule(),
		     (RuleWithChoice)RuleJoinSpiders.getRule(),
		     (RuleWithChoice)RuleExcludedMiddle.getRule(), 
		     (RuleWithChoice)RuleReverseExcludedMiddle.getRule(), 
		     (RuleWithChoice)MergeContradictionRule.getRule(),
		     (RuleWithChoice)MergeConjunctionRule.getRule(), 
		     (RuleWithChoice)RuleReverseAndIdempotent.getRule(), 
		     (RuleWithChoice)RuleReverseOrIdempotent.getRule(),
		     (RuleWithChoice)RuleDMPullNotThroughAnd.getRule(), 
		     (RuleWithChoice)RuleDMPullNotThroughOr.getRule(), 
		     (RuleWithChoice)RuleDMPushNotThroughAnd.getRule(), 
		     (RuleWithChoice)RuleDMPushNotThroughOr.getRule(), 
		     (RuleWithChoice)FalseWithAndRule.getRule(),
		     (RuleWithChoice)FalseWithOrRule.getRule(), 
		     (RuleWithChoice)RuleDistributeAndOverOr.getRule(),
		     (RuleWithChoice)RuleDistributeMergeAnds.getRule(), 
		     (RuleWithChoice)RuleDistributeMergeOrs.getRule(), 
		     (RuleWithChoice)RuleDistributeOrOverAnd.getRule(),
		     (RuleNoSpec)RemoveNotRule.getRule(), 
		     (RuleNoSpec)NotFalseIsTrueRule.getRule(), 
		     (RuleNoSpec)NotTrueIsFalseRule.getRule(),
		     (RuleNoSpec)AndIdempotentRule.getRule(), 
		     (RuleNoSpec)OrIdempotentRule.getRule(), 
		     (RuleNoSpec)RemoveNotNotRule.getRule(), 
		     (RuleNoSpec)InsertNotNotRule.getRule(), 
			 (RuleNoSpec)RulePToPorF.getRule(), 
			 (RuleNoSpec)SimpleCombiningRule.getRule()  });
	}
	
	public ProofGetterRandom
	(int numContours,
	 int maxNumContours,
	 int numSpiders,
	 int numComponents,
	 ArrayList rules){
		// Every element must be a Rule, or the cast throws; after the copy, setup matches the
		// array constructor.
		Rule[] ruleAr = new Rule[rules.size()];
		for(int i=0;i<rules.size();i++){
			ruleAr[i] = (Rule)rules.get(i);
		}
		this.maxNumContours = maxNumContours;
		dg = new DiagramGetterRandom(numContours,numSpiders,numComponents);
		//sort out the rules
		int numWChoice = 0;
		int numNChoice = 0;
		// The first pass counts each kind so the arrays can be sized exactly, and the second pass
		// fills them in order; rules of neither kind are silently dropped.
		for(int i=0;i<ruleAr.length;i++){
			Rule r = ruleAr[i];
			if(r instanceof RuleWithChoice){
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				numNChoice++;
			}
		}
		rulesWithChoice = new RuleWithChoice[numWChoice];
		rulesNoChoice = new RuleNoSpec[numNChoice];
		numWChoice = 0;
		numNChoice = 0;
		for(int i=0;i<ruleAr.length;i++){
			Rule r = ruleAr[i];
			if(r instanceof RuleWithChoice){
				rulesWithChoice[numWChoice] = (RuleWithChoice)r;
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				rulesNoChoice[numNChoice] = (RuleNoSpec)r;
				numNChoice++;
			}
		}
		maxContourSet = new ArrayList();
		// With maxNumContours 3 the list becomes [a, b, c].
		if(maxNumContours>0){
			maxContourSet.add(Contour.getContour("a"));
		}
		if(maxNumContours>1){
			maxContourSet.add(Contour.getContour("b"));
		}
		if(maxNumContours>2){
			maxContourSet.add(Contour.getContour("c"));
		}
		if(maxNumContours>3){
			maxContourSet.add(Contour.getContour("d"));
		}
		// The contours added above still stand, but the whole JVM exits here, so no object is
		// returned.
		if(maxNumContours>4){
			System.out.println("too many contours to handle");
			System.exit(0);
		}
		numberOfRules = rulesWithChoice.length + rulesNoChoice.length;
	}
	
	public ProofGetterRandom
	(int numContours,
	 int maxNumContours,
	 int numSpiders,
	 int numComponents,
	 Rule[] rules){
		this.maxNumContours = maxNumContours;
		dg = new DiagramGetterRandom(numContours,numSpiders,numComponents);
		//sort out the rules
		int numWChoice = 0;
		int numNChoice = 0;
		// Same two-pass split as the ArrayList constructor, keeping the rules' given order within
		// each kind.
		for(int i=0;i<rules.length;i++){
			Rule r = rules[i];
			if(r instanceof RuleWithChoice){
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				numNChoice++;
			}
		}
		rulesWithChoice = new RuleWithChoice[numWChoice];
		rulesNoChoice = new RuleNoSpec[numNChoice];
		numWChoice = 0;
		numNChoice = 0;
		for(int i=0;i<rules.length;i++){
			Rule r = rules[i];
			if(r instanceof RuleWithChoice){
				rulesWithChoice[numWChoice] = (RuleWithChoice)r;
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				rulesNoChoice[numNChoice] = (RuleNoSpec)r;
				numNChoice++;
			}
		}
		maxContourSet = new ArrayList();
		if(maxNumContours>0){
			maxContourSet.add(Contour.getContour("a"));
		}
		if(maxNumContours>1){
			maxContourSet.add(Contour.getContour("b"));
		}
		if(maxNumContours>2){
			maxContourSet.add(Contour.getContour("c"));
		}
		if(maxNumContours>3){
			maxContourSet.add(Contour.getContour("d"));
		}
		if(maxNumContours>4){
			System.out.println("too many contours to handle");
			System.exit(0);
		}
		numberOfRules = rulesWithChoice.length + rulesNoChoice.length;
		
	}
	
	

	/**
	 * Each of the depth rounds adds at most one step, so the proof can end up shorter than depth
	 * when attempts keep failing.
	 */
	public Proof getProof(int depth){
		Diagram d = dg.getDiagram();
		Proof p = new Proof(d);
		for(int numSteps=0;numSteps<depth;numSteps++){
			// Reads the latest diagram each round so rules build on the step added in the previous
			// round.
			d = p.getLastDiagram();
			//try for an AddContourRule
			if((Math.random() < 0.1) && !(d instanceof FalseDiagram)){
				ArrayList parts = d.getUnitaryParts();
				// Math.random() times the size, truncated, gives a uniform index; with 3 parts,
				// 0.7 gives 2.
				UnitaryDiagram part = (UnitaryDiagram)parts.get((int)(Math.random()*parts.size()));
				if(!(part instanceof FalseDiagram)){
					// Because the part has fewer contours than the cap, at least one listed
					// contour is missing from it; for a cap of 3 and part {a, c}, conts ends as
					// [b].
					if(part.getCloneOfContourSet().size()<maxNumContours){
						// Works on a clone so that removeAll leaves the shared contour list
						// intact.
						ArrayList conts = (ArrayList)maxContourSet.clone();
						conts.removeAll(part.getCloneOfContourSet());
						Contour c = (Contour)conts.get(0);
						RuleAppliesWithString rws = 
						   new RuleAppliesWithString(part,""+c);
						Diagram newEnd = null;
						newEnd = RuleAddContour.getRule().applyRuleToPart(d,rws);
						boolean foundmatch = false;
						// Walks the whole proof from its start to find a duplicate, which also
						// moves the proof's current position.
						p.goToStart();
						if(!p.getCurrentDiagram().equals(newEnd)){
							while(p.goToNextStep()){
								if(p.getCurrentDiagram().equals(newEnd)){
									foundmatch = true;
									break;
								}
							}
						}
						else{
							foundmatch = true;
						}
						// On success the round ends here; if the result was a duplicate, control
						// falls through to the ordinary rule attempts.
						if(!foundmatch){
							p.addStepAtEnd(RuleAddContour.getRule(),
							               rws, newEnd);
							//the diagram has changed
							continue;
						}
					}
				}
			}
			//try ten times to find a rule application that works
			for(int ruleAttempt=0;ruleAttempt<10;ruleAttempt++){
				//chose a subdiagram
				ArrayList parts = d.getParts();
				int numberOfParts = parts.size();
				// A part that is not unitary gets one redraw, which favours unitary parts, though
				// the second draw is not checked.
				Diagram part = (Diagram)parts.get((int)(Math.random()*numberOfParts));
				if(!(part instanceof UnitaryDiagram)){
					part = (Diagram)parts.get((int)(Math.random()*numberOfParts));
				}
				//choose a rule
				int ruleNumber = (int)(Math.random() * numberOfRules);
				if(ruleNumber < rulesWithChoice.length){
					//apply a rule WITH choice
					RuleWithChoice rwc = rulesWithChoice[ruleNumber];
					// A non-invertible rule is allowed only when the diagram does not contain the
					// negation of the part; otherwise the attempt is used up.
					if(rwc.isInvertible() || !d.containsNegationOf(part)){
						ArrayList specs = rwc.getApplicationPossibilities(part);
						int numWays = specs.size();
						// A part this rule cannot act on uses up one of the ten attempts.
						if(numWays==0){
							//go round the ruleAttempt loop again
							continue;
						}
						// All application choices are equally likely.
						int wayNumber = (int)(Math.random() * numWays);
						RuleApplicationSpec ras = 
							(RuleApplicationSpec)specs.get(wayNumber);
						Diagram newEnd = rwc.applyRuleToPart(d,ras);
						//check if the end diagram is equal to one we already have
						boolean foundmatch = false;
						p.goToStart();
						// The same duplicate scan as in the add-contour step, so no diagram
						// appears twice in the proof.
						if(!p.getCurrentDiagram().equals(newEnd)){
							while(p.goToNextStep()){
								if(p.getCurrentDiagram().equals(newEnd)){
									foundmatch = true;
									break;
								}
							}
						}
						else{
							foundmatch = true;
						}
						// break leaves the attempt loop and starts the next round; a duplicate
						// uses up the attempt instead.
						if(!foundmatch){
							p.addStepAtEnd(rwc,ras,newEnd);
							//success at applying the rule
							break;
						}
						else{
							continue;
						}
					}
					else{
						continue;
					}
				}
				else{
					//apply a rule WITHOUT choice
					ruleNumber = ruleNumber - rulesWithChoice.length;
					// The index is shifted past the choice rules; with the default 33 rules, a
					// draw of 30 selects the seventh no-spec rule, InsertNotNotRule.
					RuleNoSpec rns = rulesNoChoice[ruleNumber];
					boolean applies = rns.canApplyTo(part);
					if(applies){
						// Rules without a choice need only the part itself as their application
						// spec.
						RuleApplicationSpec ras = 
							new RuleAppliesToJustADiagram(part);
						Diagram newEnd = rns.applyRuleToPart(d,ras);
						//check if the end diagram is equal to one we already have
						boolean foundmatch = false;
						p.goToStart();
						if(!p.getCurrentDiagram().equals(newEnd)){
							while(p.goToNextStep()){
								if(p.getCurrentDiagram().equals(newEnd)){
									foundmatch = true;
									break;
								}
							}
						}
						else{
							foundmatch = true;
						}
						if(!foundmatch){
							// The step is added after the duplicate check passes, as for choice
							// rules.
							p.addStepAtEnd(rns,ras,newEnd);
							//success at applying the rule
							break;
						}
						else{
							continue;
						}
					}
					else{
						continue;
					}
				}
			}//end attempt to find rule
		}//end attempt for depth
		// The proof holds the starting diagram plus every accepted step.
		return p;
	}//end getProof
	
	public static void main (String[] args){
		// Builds one proof of up to 20 steps with a contour cap of 3, then opens it in a viewer.
		Proof p = new ProofGetterRandom(3,3,3,4).getProof(20);
		new ProofViewer(p,false,false).show();
		System.out.println("done OK");
	}

	
}//end ProofGetterRandom
