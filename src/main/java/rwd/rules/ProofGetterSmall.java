/*
 * Generates random proofs: it starts from a generated diagram and appends randomly chosen rule
 * applications, one step at a time. The constructors split the given rules into rules that need a
 * choice and rules with no specification, build the list of allowed contours and create the
 * diagram getter. For each step, getProof sometimes adds a contour to a unitary part; otherwise it
 * makes up to ten random attempts to apply a rule to a random part. A step is appended only when
 * its resulting diagram is not found while walking the proof from its start.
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

public class ProofGetterSmall {
	/**
	 * Supplies the start diagram of each proof; the constructor used decides whether it is a
	 * DiagramGetterSmall or a DiagramGetterRandom.
	 */
	DiagramGetter dg;
	/**
	 * Bound for the contour-adding step: a part gets a new contour only while its contour count is
	 * below this value.
	 */
	int maxNumContours;
	/**
	 * Filled in input order by the constructors; a rule that is neither a RuleWithChoice nor a
	 * RuleNoSpec lands in neither array and is never used.
	 */
	RuleWithChoice[] rulesWithChoice;
	RuleNoSpec[] rulesNoChoice;
	/**
	 * The first maxNumContours of the contours a, b, c and d; for example, 3 gives [a, b, c], and
	 * 0 or less gives an empty list.
	 */
	ArrayList maxContourSet;
	/**
	 * Size of the combined index range used to pick a rule uniformly across both arrays.
	 */
	int numberOfRules;
	int habLimit, shadingLimit;
	
	/**
	 * Default rule set of 24 choice rules and 9 no-spec rules; it delegates to the array
	 * constructor, so the start diagram comes from DiagramGetterRandom.
	 */
	public ProofGetterSmall(
			int numContours, int maxNumContours, int numSpiders,
			int numComponents, int habitatLimit, int shadingLimit){
		// Each cast throws ClassCastException if a getRule result is not of the named subtype.
		this(numContours, maxNumContours, numSpiders, numComponents, habitatLimit, shadingLimit, new Rule[]{
				  (RuleWithChoice) RuleDeleteContour.getRule(),
				  (RuleWithChoice) RuleIntroduceShadedZone.getRule(),
				  (RuleWithChoice) RuleDeleteShadedZone.getRule(),
				  (RuleWithChoice) RuleUnshadeZone.getRule(),
				  (RuleWithChoice) RuleDeleteSpider.getRule(),
				  (RuleWithChoice) RuleAddSpiderFoot.getRule(),
				  (RuleWithChoice) RuleSplitSpider.getRule(),
				  (RuleWithChoice) RuleJoinSpiders.getRule(),
				  (RuleWithChoice) RuleExcludedMiddle.getRule(),
				  (RuleWithChoice) RuleReverseExcludedMiddle.getRule(),
				  (RuleWithChoice) MergeContradictionRule.getRule(),
				  (RuleWithChoice) MergeConjunctionRule.getRule(),
				  (RuleWithChoice) RuleReverseAndIdempotent.getRule(),
				  (RuleWithChoice) RuleReverseOrIdempotent.getRule(),
				  (RuleWithChoice) RuleDMPullNotThroughAnd.getRule(),
				  (RuleWithChoice) RuleDMPullNotThroughOr.getRule(),
				  (RuleWithChoice) RuleDMPushNotThroughAnd.getRule(),
				  (RuleWithChoice) RuleDMPushNotThroughOr.getRule(),
				  (RuleWithChoice) FalseWithAndRule.getRule(),
				  (RuleWithChoice) FalseWithOrRule.getRule(),
				  (RuleWithChoice) RuleDistributeAndOverOr.getRule(),
				  (RuleWithChoice) RuleDistributeMergeAnds.getRule(),
				  (RuleWithChoice) RuleDistributeMergeOrs.getRule(),
				  (RuleWithChoice) RuleDistributeOrOverAnd.getRule(),
				  (RuleNoSpec) RemoveNotRule.getRule(),
				  (RuleNoSpec) NotFalseIsTrueRule.getRule(),
				  (RuleNoSpec) NotTrueIsFalseRule.getRule(),
				  (RuleNoSpec) AndIdempotentRule.getRule(),
				  (RuleNoSpec) OrIdempotentRule.getRule(),
				  (RuleNoSpec) RemoveNotNotRule.getRule(),
				  (RuleNoSpec) InsertNotNotRule.getRule(),
				  (RuleNoSpec) RulePToPorF.getRule(),
				  (RuleNoSpec) SimpleCombiningRule.getRule()});
	}
	
	/**
	 * List variant: the start diagram comes from DiagramGetterSmall, which also receives the
	 * habitat and shading limits.
	 */
	public ProofGetterSmall(
			int numContours, int maxNumContours, int numSpiders,
			int numComponents, int habitatLimit, int shadingLimit, ArrayList rules){
		
		// Every list element is cast to Rule, so any other element makes construction throw
		// ClassCastException.
		Rule[] ruleArray = new Rule[rules.size()];
		for(int i = 0; i < rules.size(); i++)
			ruleArray[i] = (Rule)rules.get(i);
		
		this.maxNumContours = maxNumContours;
		
		dg = new DiagramGetterSmall(numContours, numSpiders, numComponents, habitatLimit, shadingLimit);
		
		//count rules
		int numWChoice = 0, numNChoice = 0;
		// Two passes, so the arrays are sized exactly: first count, then fill. RuleWithChoice is
		// tested first, so a rule of both types goes only into rulesWithChoice.
		for(int i = 0; i < ruleArray.length; i++){
			Rule r = ruleArray[i];
			if(r instanceof RuleWithChoice){
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				numNChoice++;
			}
		}
		//create arrays of right size
		rulesWithChoice = new RuleWithChoice[numWChoice];
		rulesNoChoice = new RuleNoSpec[numNChoice];
		//fill the arrays
		numWChoice = 0;
		// Counters are reset and reused as write positions.
		numNChoice = 0;
		for(int i = 0; i < ruleArray.length; i++){
			Rule r = ruleArray[i];
			if(r instanceof RuleWithChoice){
				rulesWithChoice[numWChoice] = (RuleWithChoice)r;
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				rulesNoChoice[numNChoice] = (RuleNoSpec)r;
				numNChoice++;
			}
		}

		//turn max number of contours into a set
		//currently only up to four contours are allowed
		maxContourSet = new ArrayList();
		if(maxNumContours > 0) maxContourSet.add(Contour.getContour("a"));
		if(maxNumContours > 1) maxContourSet.add(Contour.getContour("b"));
		if(maxNumContours > 2) maxContourSet.add(Contour.getContour("c"));
		if(maxNumContours > 3) maxContourSet.add(Contour.getContour("d"));
		// More than four contours prints a message and ends the JVM with status 0.
		if(maxNumContours > 4){
			System.out.println("too many contours to handle");
			System.exit(0);
		}
		
		//number of rules we can apply to a diagram: rules with and without choice
		numberOfRules = rulesWithChoice.length + rulesNoChoice.length;
		
	}
	
	/**
	 * Same splitting as the list constructor, but DiagramGetterRandom takes only contours, spiders
	 * and components.
	 */
	public ProofGetterSmall(int numContours, int maxNumContours, int numSpiders, int numComponents, int habitatLimit, int shadingLimit, Rule[] rules){
		this.maxNumContours = maxNumContours;
		dg = new DiagramGetterRandom(numContours, numSpiders, numComponents);
		
		//count rules
		int numWChoice = 0, numNChoice = 0;
		for(int i = 0; i < rules.length; i++){
			Rule r = rules[i];
			if(r instanceof RuleWithChoice){
				numWChoice++;
			}
			else if(r instanceof RuleNoSpec){
				numNChoice++;
			}
		}
		//create arrays of right size
		rulesWithChoice = new RuleWithChoice[numWChoice];
		rulesNoChoice = new RuleNoSpec[numNChoice];
		//fill the arrays
		numWChoice = 0;
		numNChoice = 0;
		for(int i = 0; i < rules.length; i++){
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
		//turn max number of contours into a set
		//currently only up to four contours are allowed
		maxContourSet = new ArrayList();
		if(maxNumContours > 0) maxContourSet.add(Contour.getContour("a"));
		if(maxNumContours > 1) maxContourSet.add(Contour.getContour("b"));
		if(maxNumContours > 2) maxContourSet.add(Contour.getContour("c"));
		if(maxNumContours > 3) maxContourSet.add(Contour.getContour("d"));
		if(maxNumContours > 4){
			System.out.println("too many contours to handle");
			System.exit(0);
		}
		
		//number of rules we can apply to a diagram: rules with and without choice
		numberOfRules = rulesWithChoice.length + rulesNoChoice.length;
	}
	
	/**
	 * Each of the depth iterations appends at most one step, so the proof has at most depth steps,
	 * and fewer when attempts fail or only produce diagrams already in the proof.
	 */
	public Proof getProof(int depth){
	    //start with start diagram
		Diagram d = dg.getDiagram();
		Proof p = new Proof(d);

		for (int numSteps = 0; numSteps < depth; numSteps++) {
		    
		    //add contour occasionally if there aren't too many contours
		    d = p.getLastDiagram();
		    // About a 10% chance per step of trying to add a contour; a FalseDiagram is never
		    // given one.
		    if(Math.random() < 0.10 && !(d instanceof FalseDiagram)){
                ArrayList parts = ((d)).getUnitaryParts();
                // Picks a unitary part uniformly; Math.random() is below 1, so the index stays
                // below parts.size().
                UnitaryDiagram part = ((UnitaryDiagram)parts.get((int)(
						  Math.random() * parts.size())));
		        if(!(part instanceof FalseDiagram) 
		           && part.getCloneOfContourSet().size() < maxNumContours){
					// Works on a clone so the shared maxContourSet is not changed; for example,
					// with [a, b, c] and a part holding {a, c}, only b remains and b is added.
					ArrayList conts = (ArrayList)maxContourSet.clone();
					conts.removeAll(part.getCloneOfContourSet());
					//add the first contour the part doesn't have yet
					Contour c = (Contour)conts.get(0);
					// The contour is passed by its string form.
					RuleAppliesWithString rs = new RuleAppliesWithString(part, c + "");
					Diagram newEnd = null;
					newEnd = RuleAddContour.getRule().
						applyRuleToPart(d, rs);
					boolean foundmatch = false;
					// The duplicate search moves the proof's current position and leaves it where
					// the search stopped.
					p.goToStart();
					
					if(p.getCurrentDiagram().equals(newEnd))
					    foundmatch = true;
					else
					    while(p.goToNextStep())
					        if(p.getCurrentDiagram().equals(newEnd)){
					            foundmatch = true;
					            break;
					        }
					
					if(!foundmatch){
					    p.addStepAtEnd(RuleAddContour.getRule(), rs, newEnd);
					    // Skips the rule attempts, so this iteration adds only the contour step;
					    // if the result was a duplicate, control falls through to the rule
					    // attempts.
					    continue;//with outer loop
					}
		        }
		    }
		    
		
		    //try applying rules 
		    for(int ruleAttempt = 0; ruleAttempt < 10; ruleAttempt++){
				// The part is chosen from all parts of the current diagram, not only unitary ones.
				ArrayList parts = (d.getParts());
				int numberOfParts = parts.size();
				// A non-unitary first pick is redrawn once, and that second draw is kept even if
				// it is also not unitary; with one unitary part among three, the chance of a
				// unitary part is 1/3 + 2/3 × 1/3 = 5/9.
				Diagram part = (Diagram)parts.get((int)(Math.random() * numberOfParts));
				//extra chance for unitary aprts
				if(!(part instanceof UnitaryDiagram))
				    part = (Diagram)parts.get((int)(Math.random() * numberOfParts));
			
				//choose a rule type (with or without a user specification)
				int ruleNumber = (int)(Math.random() * (numberOfRules));
				// One uniform index covers both arrays; with the default rules (24 + 9 = 33),
				// index 30 falls past the first 24 and selects rulesNoChoice[6].
				if(ruleNumber < rulesWithChoice.length){//choose only from a rule type that requires a choice
					RuleWithChoice rwc = rulesWithChoice[ruleNumber];
					//if rule is not invertible and the diagram contains a
					//negation of the part, we will have trouble
					if(!rwc.isInvertible() && d.containsNegationOf(part))
					    continue;//this refuses all such application attempts
					// An empty list means the rule cannot be applied to this part in any way, so
					// the attempt is spent.
					ArrayList specs = rwc.getApplicationPossibilities(part);
					int numWays;
					if((numWays = specs.size()) == 0)
					    continue;//go for another attempt to apply a rule
					// One of the application options is chosen uniformly.
					int wayNumber = (int)(Math.random() * numWays);
					RuleApplicationSpec ras = 
						(RuleApplicationSpec)specs.get(wayNumber);
					
					// Applies the rule to the part but returns the new whole diagram, which is
					// what gets compared and appended.
					Diagram newEnd = rwc.applyRuleToPart(d, ras);
					
					boolean foundmatch = false;
					p.goToStart();
					
					if(p.getCurrentDiagram().equals(newEnd))
					    foundmatch = true;
					else
					    while(p.goToNextStep())
					        if(p.getCurrentDiagram().equals(newEnd)){
					            foundmatch = true;
					            break;
					        }
					
					// A new diagram ends the attempts for this step; a repeated one counts as a
					// failed attempt and the loop tries again.
					if(!foundmatch){
					    p.addStepAtEnd(rwc, ras, newEnd);
					    break;
					}
					
				}
				else {//apply a rule that requires no user choice
					RuleNoSpec rns = rulesNoChoice[ruleNumber - rulesWithChoice.length];
					boolean applies =
						rns.canApplyTo(part);
					if(applies){
						RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
						Diagram newEnd = rns.applyRuleToPart(d, ras);
						
						boolean foundmatch = false;
						p.goToStart();
						
						if(p.getCurrentDiagram().equals(newEnd))
						    foundmatch = true;
						else
						    while(p.goToNextStep())
						        if(p.getCurrentDiagram().equals(newEnd)){
						            foundmatch = true;
						            break;
						        }
						
						if(!foundmatch){
						    p.addStepAtEnd(rns, ras, newEnd);
						    break;
						}
						
					}
				}
			}
		    
		}
		// The proof may be shorter than depth.
		return p;
	}
	
	public static void main(String[] args) {
	    // Arguments: 3 contours, at most 3 contours, 3 spiders, 4 components, habitat limit 3,
	    // shading limit 3, then 20 proof steps.
	    Proof p = new ProofGetterSmall(3,3,3,4,3,3).getProof(20);
	    new ProofViewer(p,false,false).show();
		System.out.println("done OK");

	}
}
