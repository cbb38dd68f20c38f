/*
 * Builds random proofs by starting from a random unitary diagram and extending the proof with
 * randomly chosen rule applications. Each of the depth steps tries up to ten random picks among an
 * add-contour rule and six rules with choices. A pick is kept only if it yields a diagram
 * different from the proof's first one. If the finished proof has fewer than depth steps, the
 * whole proof is regenerated, up to twenty retries counted in numAttempts, after which null is
 * returned.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RuleAddContour;

public class UnitaryProofGetterRandom implements UnitaryProofGetter {

	private int maxNumContours;
	/**
	 * Source of starting diagrams, built with numContours contours and numSpiders as its spider
	 * bound.
	 */
	UnitaryDiagramGetterRandom dgr;
	RuleWithChoice[] rulesWithChoice;
	/**
	 * Contours the add-contour rule may introduce: the first maxNumContours of a to d.
	 */
	ArrayList maxContourSet;

	public UnitaryProofGetterRandom (int numContours,int maxNumContours,int numSpiders){
		this.maxNumContours=maxNumContours;
		dgr = new UnitaryDiagramGetterRandom(numContours,numSpiders);
		rulesWithChoice=new RuleWithChoice[]{(RuleWithChoice)RuleUnshadeZone.getRule(),(RuleWithChoice)RuleIntroduceShadedZone.getRule(),
				(RuleWithChoice)RuleDeleteShadedZone.getRule(),(RuleWithChoice)RuleAddSpiderFoot.getRule(),(RuleWithChoice)RuleDeleteSpider.getRule(),
				(RuleWithChoice)RuleDeleteContour.getRule()};
		maxContourSet=new ArrayList();
		if (maxNumContours>0){maxContourSet.add(Contour.getContour("a"));}
		if (maxNumContours>1){maxContourSet.add(Contour.getContour("b"));}
		if (maxNumContours>2){maxContourSet.add(Contour.getContour("c"));}
		if (maxNumContours>3){maxContourSet.add(Contour.getContour("d"));}
		if (numContours>4){System.out.println("too many contours to handle");System.exit(0);}
	}
	
	/**
	 * Retry count shared across recursive getProof calls; it is reset to zero whenever a
	 * full-length proof is returned.
	 */
	private int numAttempts=0;
	
	
	public Proof getProof(int depth){
		UnitaryDiagram d = dgr.getDiagram();
		Proof p = new Proof(d);
		
		int numSteps=0;
		STEPLOOP:while (numSteps<depth){
			d=(UnitaryDiagram)p.getLastDiagram();
			// There are seven choices for the six rulesWithChoice: index 0 is add contour, and
			// index k picks rulesWithChoice[k-1].
			int numberOfRules=rulesWithChoice.length+1;//including add contour
			// A step whose ten attempts all fail still counts, which leaves the proof short and
			// triggers a retry below.
			RULELOOP:for (int ruleAttempt=0;ruleAttempt<10;ruleAttempt++){
				int ruleNumber = (int)(Math.random()*numberOfRules);
				if (ruleNumber==0){
					//rule Add Contour
					Rule rac = RuleAddContour.getRule();
					ArrayList conts = (ArrayList)maxContourSet.clone();
					// Only contours of maxContourSet that are absent from the current diagram are
					// candidates.
					conts.removeAll(d.getCloneOfContourSet());
					// Only the first candidate is tried, because both branches leave the loop
					// after one application.
					CONTOURLOOP:for (int ci=0;ci<conts.size();ci++){
						Contour ct = (Contour)conts.get(ci);
						if (!d.getCloneOfContourSet().contains(ct)){
							//proceed
							RuleAppliesWithString rws = new RuleAppliesWithString(d,""+ct);
							UnitaryDiagram newEnd = (UnitaryDiagram)rac.applyRule(rws);
							// A result equal to the first diagram is rejected so the proof does
							// not end where it began; that attempt is used up.
							if (newEnd.equals(p.getFirstDiagram())){	
								//applying added a contour which was deleted
								//try again
								break CONTOURLOOP;
							}
							else{
								p.addStepAtEnd(rac,rws,newEnd);
								break RULELOOP;
							}
						}
					}
				}
				else{
					//an arrayList is best as we will need to choose at random...
					RuleWithChoice rwc = rulesWithChoice[ruleNumber-1];
					ArrayList specs = rwc.getApplicationPossibilities(d);
					int numWays=specs.size();
					if (numWays!=0){					
						// The application possibility is chosen uniformly from those the rule
						// reports for d.
						int wayNumber=(int)(Math.random()*numWays);
						RuleApplicationSpec ras =
							(RuleApplicationSpec)specs.get(wayNumber);
						Diagram newEnd = rwc.applyRuleToPart(d,ras);
						if (newEnd.equals(p.getFirstDiagram())){
							//applying this rule removed a contour to make the diagram the same as the starting point
							//so we try again
						}
						else{
							p.addStepAtEnd(rwc,ras,newEnd);
							break RULELOOP;
						}
					}
				}
			}
			numSteps++;
		}
		// Success needs exactly depth steps; each recursive retry draws a new starting diagram.
		if (p.numSteps()==depth){numAttempts=0;return p;}
		else if (numAttempts<20){numAttempts++;return getProof(depth);}
		else return null;
	}
	
	
	public static void main(String[] args){ 
		// A one-step proof over three contours is reloaded from files 200 times; each reload
		// replaces p, so later saves use the reloaded proof.
		Proof p = new UnitaryProofGetterRandom(3,3,3).getProof(1);
		System.out.println("proof is "+ProofFileUser.toSaveString(p));
		for (int i=0;i<200;i++){
			ProofFileUser.addProofFreshFile(p,"test");
			p=ProofFileUser.getProofFromStart("test");
			ProofFileUser.addProofAppend(p,"test2");
			p=ProofFileUser.getProofFromStart("test2");
			System.out.println("done "+i);
		}
		System.out.println("done OK");
	}
}
