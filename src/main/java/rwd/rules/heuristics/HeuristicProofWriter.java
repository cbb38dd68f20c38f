package rwd.rules.heuristics;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.StringProgressShower;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.ProofFileUser;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.autoproof.AutoProofWriterBetter;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleAndAbsorbtion;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteContourSimple;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleDistributeMergeOrs;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleOrAbsorbtion;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.inputspec.RuleNeedsInput;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RuleNoSpec;

/**
 * Class for automated proof finding based on heuristics. Users should
 * call one of the "seekProof" methods; the rest is computed behind
 * the scenes.
 *
 */
public abstract class HeuristicProofWriter {

    // in cases when proof is proven to be impossible, set the cost of all
    // subsequent proofs to be this

    public static double proofLengthLimit=Double.MAX_VALUE;

    // rules that can be applied to constant unitary diagrams:

    public static ArrayList unitaryHRules;

    public static ArrayList compoundHRules;

    private static Diagram target=null;

    protected static boolean isLogging=false;

    protected static int costFound=0;

    private static BufferedWriter logWriter=null;

    // for logging:

    private static int stepNum=0;

    protected static int numberStubs=0;
    // number of proofs started so far

    private static StringProgressShower requester;
    // who might want to know what numberStubs is

    private static String tempDirectory=null;
    // where i store saved proofs

    private static ArrayList proofsFound;
    // successful proofs so far

    private static boolean collectAll;
    // whether to collect all the shortest possible such proofs

    private static RuleNeedsInput[] rulesNeedInput;
    // rules of the rule-set that need input, such as adding a contour

    private static boolean debug=true;
    // whether to write debug info to the console and the log

    private static CostCalculator cc=new DefaultCostCalculator();
    // heuristic searches are by definition based on calculating the
    // "cost" value of any node on the tree they come across.

    static {

        // constant unitary diagrams:

        unitaryHRules=new ArrayList();

        unitaryHRules.add(RuleAddContour.getRule());
        unitaryHRules.add(RuleDeleteContour.getRule());
        unitaryHRules.add(RuleIntroduceShadedZone.getRule());
        unitaryHRules.add(RuleDeleteShadedZone.getRule());
        unitaryHRules.add(RuleAddSpiderFoot.getRule());
        unitaryHRules.add(RuleUnshadeZone.getRule());
        unitaryHRules.add(RuleDeleteSpider.getRule());

        // constant compound Diagrams:

        compoundHRules=new ArrayList();

        compoundHRules.add(RuleAddContour.getRule());
        compoundHRules.add(RuleDeleteContourSimple.getRule());
        compoundHRules.add(RuleIntroduceShadedZone.getRule());
        compoundHRules.add(RuleDeleteShadedZone.getRule());
        compoundHRules.add(RuleUnshadeZone.getRule());
        compoundHRules.add(RuleDeleteSpider.getRule());
        compoundHRules.add(RuleAddSpiderFoot.getRule());
        compoundHRules.add(RuleSplitSpider.getRule());
        compoundHRules.add(RuleJoinSpiders.getRule());

        compoundHRules.add(RuleExcludedMiddle.getRule());

        compoundHRules.add(AndIdempotentRule.getRule());
        compoundHRules.add(RuleReverseAndIdempotent.getRule());
        compoundHRules.add(OrIdempotentRule.getRule());
        compoundHRules.add(RuleReverseOrIdempotent.getRule());

        compoundHRules.add(RuleDMPullNotThroughAnd.getRule());
        compoundHRules.add(RuleDMPullNotThroughOr.getRule());
        compoundHRules.add(RuleDMPushNotThroughAnd.getRule());
        compoundHRules.add(RuleDMPushNotThroughOr.getRule());
        compoundHRules.add(RemoveNotNotRule.getRule());
        compoundHRules.add(InsertNotNotRule.getRule());

        compoundHRules.add(RuleAndAbsorbtion.getRule());
        compoundHRules.add(RuleOrAbsorbtion.getRule());
        compoundHRules.add(RuleDistributeAndOverOr.getRule());
        compoundHRules.add(RuleDistributeOrOverAnd.getRule());
        compoundHRules.add(RuleDistributeMergeAnds.getRule());
        compoundHRules.add(RuleDistributeMergeOrs.getRule());
    }

    protected HeuristicProofWriter() {}

    /**
     * Find cheapest proof from start to target if possible within
     * costLimit, guided by HeuristicCalculator, making use of all
     * rules in ruleSet. Writes to the log toLog if it is not null.
     * @param collectAll if set to true, this method will terminate
     * only after finding ALL proofs of the minimum possible cost
     * (that cost will of course be no more than costLimit.) The
     * list of proofs returned may therefore have more than one
     * element.
     */
    public static synchronized ArrayList seekProof(Diagram start,
						   Diagram target,
						   int costLimit,
						   HeuristicCalculator hc,
						   CostCalculator cc,
						   ArrayList ruleSet,
						   StringProgressShower requester,
						   boolean isUnitary,
						   boolean isCompound,
						   BufferedWriter toLog,
						   boolean collectAll)
    throws NoProofException {
	// Turns logging on only for this one search. logWriter is cleared afterwards, but finishUp has
	// already flushed and closed it, so the caller's writer comes back closed.
	if(toLog!=null) {
	    isLogging=true;
	    logWriter=toLog;
	    try {
		return seekProof(start,target,costLimit,hc,cc,ruleSet,requester,
				 isUnitary,isCompound,
				 collectAll);
	    }
	    finally {
		isLogging=false;
		logWriter=null;
	    }
	}
	else {
	    // Without a log, the debug output is switched off here and never switched back on, so
	    // every later search in this JVM stays quiet even if it passes a log.
	    debug=false;
	    return seekProof(start,target,costLimit,hc,cc,ruleSet,requester,
			     isUnitary,isCompound,collectAll);
	}
    }

    /**
     * Find cheapest proof from start to target if possible within
     * costLimit, guided by HeuristicCalculator, making use of all
     * rules in ruleSet. @param collectAll if set to true, this
     * method will terminate only after finding ALL proofs of the
     * minimum possible cost (that cost will of course be no more
     * than costLimit.) The list of proofs returned may therefore
     * have more than one element. The last element of the list is
     * the number of proof attempts built.
     */
    public static synchronized ArrayList seekProof(Diagram start,
						   Diagram target,
						   int costLimit,
						   HeuristicCalculator hc,
						   CostCalculator costCalc,
						   ArrayList ruleSet,
						   StringProgressShower requester,
						   boolean isUnitary,
						   boolean isCompound,
						   boolean collectAll)
    throws NoProofException {

	// A null costCalc keeps whatever calculator the last search used. That is
	// DefaultCostCalculator only if no search has set another one.
	if(costCalc!=null) {
	    cc=costCalc;
	}

	debug("starting a heuristic search from "+start);
	debug("starting a heuristic search to "+target);
	debug("using "+hc.getClass());
	debug("collecting all? "+collectAll);
	for(int i=0;i<ruleSet.size();i++) {
	    debug("use rule "+ruleSet.get(i));
	}

	// costLimit has to stay below proofLengthLimit, the score given to blocked proofs. Otherwise a
	// blocked proof could still count as within the limit.
	if(costLimit>=proofLengthLimit) {
	    throw new IllegalArgumentException();
	}

	// costFound starts at the caller's limit and only falls as proofs reaching the target are
	// found. It caps both which score files are read and which new proofs are saved.
	costFound=costLimit;
	HeuristicProofWriter.collectAll=collectAll;

	if(tempDirectory==null) {
	    setTempDirectory();
	    }

	// various checks:

	if(start==null || target==null) {throw new IllegalArgumentException();}

	// store requester for progress updates:

	HeuristicProofWriter.requester=requester;

	// store target where every other node can see it:

	HeuristicProofWriter.target=target;

	// clear files of previous proofs, which we don't need anymore:

	for(int i=0;i<costFound+1;i++) {
	    // Score files hold proofs from earlier searches and are appended to, so files 0..costFound
	    // are emptied first. Stale attempts would otherwise be extended against the wrong target.
	    ProofFileUser.clearFile(getFileName(i));
	}

	// split the ruleSet into its blocks, to be consulted in different ways:

	// build the input arrays

	ArrayList RWCAL=new ArrayList();
	ArrayList RNSAL=new ArrayList();
	ArrayList RNIAL=new ArrayList();

	// put each rule in the right category:

	ArrayList allRules=null;

	// The rule set only filters the built-in list, so a rule in ruleSet that is not in that list
	// is ignored. The order of the built-in list sets the order in which rules are tried.
	if(isUnitary) allRules=unitaryHRules;
        else allRules=compoundHRules;

	for(int i=0;i<allRules.size();i++) {
	    Rule r=(Rule)allRules.get(i);
	    debug("shall we include "+r+" ?");
	    // contains relies on equals, which here most likely means the same getRule() instance.
	    if(ruleSet.contains(r)) {
		debug("yes : it's a ");
		// The instanceof tests are checked in order and each rule goes into only the first
		// category it matches. A rule matching none of them is silently dropped.
		if(r instanceof RuleWithChoice) {
		    RWCAL.add(r);
		    debug("rule with choice");
		}
		else if(r instanceof RuleNoSpec) {
		    RNSAL.add(r);
		    debug("rule no spec");
		}
		else if(r instanceof RuleNeedsInput) {
		    RNIAL.add(r);
		    debug("rule needs input");
		}
	    }
	    else debug("no");
	}

	// turn the lists into arrays

	RuleWithChoice[] rulesWithChoice=new RuleWithChoice[RWCAL.size()];
	for(int i=0;i<RWCAL.size();i++) {
	    rulesWithChoice[i]=(RuleWithChoice)RWCAL.get(i);
	    debug(""+i+"th rule with choice "+rulesWithChoice[i]);
	}

	RuleNoSpec[] rulesNoSpec=new RuleNoSpec[RNSAL.size()];
	for(int i=0;i<RNSAL.size();i++) {
	    rulesNoSpec[i]=(RuleNoSpec)RNSAL.get(i);
	    debug(""+i+"th rule no spec "+rulesNoSpec[i]);
	}

	rulesNeedInput=new RuleNeedsInput[RNIAL.size()];
	for(int i=0;i<RNIAL.size();i++) {
	    rulesNeedInput[i]=(RuleNeedsInput)RNIAL.get(i);
	    debug(""+i+"th rule needs input "+rulesNeedInput[i]);
	}

	// record the task in the log

	if(isLogging) {
	    writeln("task: to find a proof from diagram");
	    writeln(DiagramFileUser.toSaveString(start));
	    writeln("to");
	    writeln(DiagramFileUser.toSaveString(target));
	}

	// start with the 0-length proof and save that:

	Proof first=new Proof(start);
	// The zero-step proof counts as the first stub, so numberStubs is never below 1 once a search
	// has begun.
	numberStubs=1;
	proofsFound=new ArrayList();	
	if(isLogging) {
	    writeln("inc numberStubs:"+numberStubs);
	}
	// first see if proof is trivial

	if(target.equals(start)) {

	    if(isLogging) {
		writeln("proof is trivial");
		writeln(ProofFileUser.toSaveString(first));
	    }
	    
	    finishUp();

	    ArrayList result=new ArrayList();
	    result.add(first);
	    // The result always ends with an Integer holding the stub count. Callers must treat the
	    // last element as a count, not a Proof.
	    result.add(new Integer(numberStubs));

	    return result;
	    
	}

	// save proof to begin with:

	debug("about to save first proof");
	// The start proof is saved at score 0, whatever its heuristic is, so it is the first one read
	// back.
	addProof(first,0);
	if(debug) System.out.println("saved first proof");

	stepNum=1;

	while(true) {

	    debug("in loop doing step "+stepNum);

	    // get the proof that looks most promising by the score so far:

	    Proof nextContender=getBestProofSoFar();

	    ProofWithScore bestProofWS=null;

	    if(nextContender!=null) {

		if(isLogging) {
		    writeln("proof from file was not null");
		}
		// Cost and heuristic are recomputed on each read, because the file a proof was taken from
		// only records the truncated integer of its earlier score.
		bestProofWS=new ProofWithScore(nextContender,
					       cc.cost(nextContender),
					       hc.calcHeuristic(nextContender.
								getLastDiagram(),
								target));
	    }

	    debug("bestPWS so far "+bestProofWS);
	    
	    if(bestProofWS==null) {

		// ran out of proof attempts

		if(isLogging) {
		    writeln("ran out of proof attempts");
		}
		finishUp();

		ArrayList result=new ArrayList();

		// return null if didn't find a proof

		if(proofsFound.size()==0) {
		    // A null entry stands for "no proof found", so the result always has at least one
		    // element before the count. For example, [null, 57].
		    proofsFound.add(null);
		    result.addAll(proofsFound);
		}
		else result.addAll(proofsFound);

		result.add(new Integer(numberStubs));

		return result;
	    }

	    debug("bestPWS so far has cost "+bestProofWS.cost);
	    debug("bestPWS so far has heuristic "+bestProofWS.heuristic);

	    Proof bestProof=bestProofWS.proof;

	    if(bestProof.getLastDiagram()==null) {
		throw new IllegalArgumentException();
	    }

	    // get the best score possible out of that:

	    double bestCost=bestProofWS.cost;
	    // The score is A*-style: path cost plus heuristic estimate. For example, cost 3 and
	    // heuristic 2 give 5, which is compared against costFound.
	    double bestScore=bestProofWS.heuristic+bestCost;

	    if(isLogging) {
		writeln("best score is "+bestScore);
		debug("costFound is "+costFound+" and bestScore is "+bestScore);
	    }

	    // The search stops when even the cheapest remaining attempt cannot beat or, without
	    // collectAll and once a proof is found, tie costFound. bestCost==costFound means the attempt
	    // already costs as much as the found proof, so extending it cannot yield an equally cheap one.
	    if(bestScore>costFound||
	       bestCost==costFound||
	       (bestScore>=costFound &&
		!collectAll && proofsFound.size()>0)) {

		// can't find any viable proofs: have covered all possible
		// proofs of length up to costFound

		break;
	    }

	    // we're still waiting for proof attempts to be
	    // completed: build the progress message

	    announce();

	    // if any of the proofs so far have been determined to be blocked
	    // in part, don't try to extend them any more:

	    if(bestScore>=proofLengthLimit) {

		// proof does not exist with this rule-set:

		if(isLogging) {
		    writeln("proofs have all been assessed as blocked");
		}

		// This call is made for its side effect only. Its result is not used before the exception
		// is thrown.
		AutoProofWriterBetter.writeProof(start,target);

		finishUp();

		throw new NoProofException("can't find a proof with this rule-set");
	    }

	    // still want to extend the proof:

	    if(isLogging) {
		writeln("~~ in loop extending this proof ~~:");
		writeln(ProofFileUser.toSaveString(bestProof));
	    }

	    // Input-needing rules are tried first, against the target's contours, because their input
	    // cannot be enumerated from the diagram alone.
	    if(isUnitary) {
		doUnitaryInputRules((UnitaryDiagram)target,bestProof,hc,stepNum,bestScore,requester);
	    }
	    else if(isCompound) {
		doCompoundInputRules(target,bestProof,hc,stepNum,bestScore,requester);
	    }

	    // take the last diagram now.

	    Diagram d1=bestProof.getLastDiagram();

	    // do the input-less rules:

	    // get its parts:

	    ArrayList partsOfD1=d1.getParts();

	    // Every part of the last diagram is tried with every rule and every way of applying it.
	    // Each combination yields a separate cloned proof, so the branching grows with parts ×
	    // rules × specs.
	    for(int i=0;i<partsOfD1.size();i++) {

		// take the diagram part

		Diagram part=(Diagram)partsOfD1.get(i);
		debug("take "+i+"th part");

		for(int j=0;j<rulesWithChoice.length;j++) {

		    // now apply each possible rule to the part:

		    RuleWithChoice rwc=rulesWithChoice[j];
		    debug("consider rule = "+rwc.toSaveString());

		    ArrayList specs=rwc.getApplicationPossibilities(part);
		    debug("num of specs is = "+specs.size());
		    
		    // for each possible way to apply the rule to that part:
 
		    for(int k=0;k<specs.size();k++) {

			// take this way of applying the rule:

			RuleApplicationSpec ras=(RuleApplicationSpec)specs.get(k);
			
			// get a copy of the proof:

			Proof newp=bestProof.cloneProof();

			// see if rule is invertible: we don't want unnecessary
			// not nots!
		    
			if(!d1.containsNegationOf(part) || rwc.isInvertible()) {

			    // apply the rule to that part

			    Diagram newEnd=rwc.applyRuleToPart(d1,ras);

			    // calc heuristic up to now:

			    double newH=hc.calcHeuristic(newEnd,target);

			    // add the step to the proof

			    newp.addStepAtEnd(rwc,ras,newEnd);
			    
			    // update number of stubs so far

			    numberStubs++;

			    if(isLogging) {
				writeln("inc numberStubs:"+numberStubs);
			    }

			    double newScore=cc.cost(newp)+newH;

			    // if it's good enough in terms of score,
			    // save it:

			    if(newScore<=costFound) {
				addProof(newp,newScore);
				stepNum++;
			    }
			    if(isLogging) {
				writeln("apply rule "+rwc.name);
				writeln("with spec "+ras);
				writeln("heuristic+score "+newH);
			    }
			}
		    }
		}

		for(int j=0;j<rulesNoSpec.length;j++) {

		    RuleNoSpec rns=rulesNoSpec[j];
		    debug("consider rule = "+rns.toSaveString());

		    // try to apply rule directly, avoiding unnecessary
		    // negations as above

		    if(rns.canApplyTo(part)
		       && (!d1.containsNegationOf(part)
			   || rns.isInvertible())) {

			debug("can apply to part");

			// get a dud spec

			RuleApplicationSpec ras=new RuleAppliesToJustADiagram(part);

			// copy the proof and apply rule to it:

			Proof newp=bestProof.cloneProof();
			Diagram newEnd=rns.applyRuleToPart(d1,ras);
			double score=hc.calcHeuristic(newEnd,target);
			newp.addStepAtEnd(rns,ras,newEnd);
			numberStubs++;
			if(isLogging) {
			    writeln("inc numberStubs:"+numberStubs);
			}
			double newH=score+cc.cost(newp);
			if(isLogging) {

			    writeln("apply rule "+rns.name);
			    writeln("heuristic+score "+newH);
			}
			debug("proof is now "+ProofFileUser.toSaveString(newp));
			debug("cost so far "+cc.cost(newp));
			debug("heuristic "+score);
			debug("costFound "+costFound);

			if(newH<=costFound) {
			    debug("add this proof");
			    addProof(newp,newH);
			    stepNum++;
			}
			else debug("don't add this proof");
		    }
		}
	    }
	}

	// we have come to the end of the tree.  There is no proof with
	// lower cost than that calculated already as being possible:

	if(isLogging) {
	    writeln("no proofs with lower cost");
	}

	finishUp();

	ArrayList result=new ArrayList();

	// return null if didn't find a proof

	if(proofsFound.size()==0) {
	    proofsFound.add(null);
	    result.addAll(proofsFound);
	}
	else result.addAll(proofsFound);

	result.add(new Integer(numberStubs));

	return result;
    }

    protected static String announce() {
	// After the first search this never returns the "no proofs" branch, because numberStubs is set
	// to 1 at the start and only grows.
	if(numberStubs==0) return "no proofs in progress";
	else return numberStubs+" proof attempts built so far";
    }

    private static void finishUp() {

	// build the message on the current state of play:

	announce();

	// close logWriter if it's still open:

	if(logWriter!=null) {
	    // The writer is closed here, so any later writeln on the same writer would throw to the
	    // caller.
	    try{
		logWriter.flush();
		logWriter.close();
	    }
	    catch(IOException e) {System.out.println("io exception closing log file "+e);}
	}
    }

    /**
     * unless the proof passes through its last diagram more than once,
     * it's saved to the file for its score; if it ends at the target
     * it's also added to the array proofsFound, so that in due course
     * we'll know the lowest cost of proofs possible and what they
     * are.
     */
    protected static void addProof(Proof p,double score) {

	// Proofs that revisit their last diagram are cycles and are discarded. Any shorter prefix that
	// reaches the same diagram is already in the search.
	debug("shall we really add this proof? "+stepNum);

	Diagram end=p.getLastDiagram();
	int countMatches=0;
	
	p.goToStart();

	// The start diagram is counted too, so a proof that returns to its start is also rejected.
	if(p.getCurrentDiagram().equals(end)) countMatches++;
	
	while(p.goToNextStep()) {
	    if(p.getCurrentDiagram().equals(end)) {
		countMatches++;
	    }
	}

	if(countMatches!=1) {
	    debug("no - it circles");
	    return;
	}

	// The score is truncated to pick a file. For example, 4.7 goes to file 4, which places the
	// proof in an earlier bucket than its exact score.
	int intScore=(int)score;

	debug("OK yes: save proof to "+intScore);

	ProofFileUser.addProofAppend(p,getFileName(intScore));

	if(p.getLastDiagram().equals(target)) {

	    // The last diagram is replaced with the target object itself, so stored successes share
	    // one end instance.
	    p.setLastDiagram(target);

	    // costFound drops to this proof's cost, which narrows the files read by getBestProofSoFar
	    // and the scores accepted by addProof.
	    costFound=(int)cc.cost(p);

	    if(isLogging) {
		writeln("successful proof found:");
		writeln(""+ProofFileUser.toSaveString(p));
		writeln("costFound is now "+costFound);
	    }

	    // we're going to dump all the other
	    // proofs of greater cost if this proof is
	    // cheaper than those found so far, or if
	    // we don't collect all proofs.

	    if((proofsFound.size()>0
		&& cc.cost((Proof)proofsFound.get(0))>cc.cost(p))
	       || !collectAll) {

		proofsFound.clear();

	    }

	    // in any case, add this proof to the list:

	    proofsFound.add(p);

	    debug("proof added to proofsFound array");
	}

	// record on requester that numberStubs has gone up:

	if(requester!=null) {
	    requester.update(announce());
	}
    }

    /**
     * returns a Proof from the first file, by h+c from 0 up to
     * costFound, that holds one, or null if there is none worth
     * extending.
     */
    private static Proof getBestProofSoFar() {

	Proof p;

	if(isLogging) {
	    writeln("seeking best proof so far: costFound = "+costFound);
	}

	// Files are scanned from the lowest score upward, so the first one that is not empty gives a
	// lowest-bucket attempt. Ties within a bucket follow the file's own order.
	for(int i=0;i<=costFound;i++) {

	    debug("try to read proof of length "+i);

	    // At the costFound bucket nothing cheaper can be found, so once a proof exists the scan
	    // stops there unless every tie is wanted.
	    if(i==costFound
	       && !collectAll
	       && proofsFound.size()>0) {
		debug("would've carried on looking but don't want to find _all_ proofs");
		return null;
	    }
	    if(proofsFound.size()>0) {
		Proof p1=(Proof)proofsFound.get(0);
		// Once a success exists, buckets above its cost cannot give a cheaper or equal proof, so
		// the scan ends.
		if(cc.cost(p1)<i) {
		    debug("return null bcs numsteps<i ???? not sure why");
		    return null;
		}
	    }

	    p=null;

	    try{

		// try to get a proof from the appropriate file:

		p=ProofFileUser.getProofFromWherever(getFileName(i));

		// throws NullPointerException if no proof was read:

		p.getClass();

		if(isLogging){
		    writeln("got a proof attempt from file : h+c="+i);
		}

	    }

	    catch(NullPointerException e) {

		// no proof in this file: try the next one

		debug("can't read proof from file "+i+":"+e);

		continue;
	    }

	    debug("got proof is "+ProofFileUser.toSaveString(p));

	    // report progress to requester:

	    if(requester!=null) {
		requester.update(announce());
	    }

	    return p;
	}

	// found no proofs in files up to costFound

	debug("best proof so far is null");

	return null;
    }

    /**
     * write log string to file
     */
    protected static void writeln(String message) {
	try{
	    // An embedded newline is written through newLine, so log lines use the platform separator.
	    while(message.length()>0) {
		int n=message.indexOf("\n");
		if(n==-1) {
		    logWriter.write(message);
		    message="";
		}
		else {
		    logWriter.write(message.substring(0,n));
		    logWriter.newLine();
		    message=message.substring(n+1,message.length());
		}
	    }

	    // After the loop message is always empty, so this write adds nothing. The final newLine
	    // ends the record.
	    logWriter.write(message);

	    logWriter.newLine();
	}
	catch(IOException x) {
	    System.out.println("IOException in log writing:"+x);
	    x.printStackTrace();
	    // Any log write failure is passed to the caller as an unchecked exception.
	    throw new RuntimeException("IOException in log writing",x);
	}
    }

    /**
     * tries to add, with the add-contour rule, each contour of the
     * unitary target that the last diagram of bestProof lacks, and
     * saves the resulting proofs that score well enough.
     */
    private static void doUnitaryInputRules(UnitaryDiagram unitaryTarget,
					    Proof bestProof,
					    HeuristicCalculator hc,
					    int stepNum,
					    double score,
					    StringProgressShower requester) {

	Rule rac;

	UnitaryDiagram d1=(UnitaryDiagram)bestProof.getLastDiagram();

	double newH;

	if(rulesNeedInput.length>0) {

	    rac=RuleAddContour.getRule();

	    // get all possible contours in d2 from the target, discount those already in d1's set

	    ArrayList justD2=unitaryTarget.getCloneOfContourSet();
	    // Only contours in the target but missing from the current diagram are offered, which
	    // bounds the input needed by the add-contour rule.
	    justD2.removeAll(d1.getCloneOfContourSet());

	    // add each possible contour, see if the proof we get is good:

	    for(int i=0;i<justD2.size();i++) {
		
                // take each possible contour

		Contour c=(Contour)justD2.get(i);

		// get a copy of the proof:

		Proof newp=bestProof.cloneProof();
		
		// generate the spec.  only one way to apply this rule to a given diagram:

		RuleAppliesWithString rws=new RuleAppliesWithString(d1,""+c);

		// apply the rule to that part and get the new diagram
		    
		UnitaryDiagram newEnd=(UnitaryDiagram)rac.applyRule(rws);

		// When the result equals the target, the step records the target object itself rather than
		// newEnd. Apart from that, both branches do the same work.
		if(newEnd.equals(target)) {
		    newp.addStepAtEnd(rac,rws,target);
		    if(isLogging) writeln("inc numberStubs");

		    numberStubs++;
		    newH=cc.cost(newp)+hc.calcHeuristic(newEnd,target);

		    if(isLogging) {
			writeln("apply rule "+rac.name);
			writeln("with spec "+rws);
			writeln("h+score "+newH);
		    }

		    if(newH<=costFound) {
			addProof(newp,newH);
			// stepNum is a parameter here, so this increment does not change the static counter.
			stepNum++;
		    }

		    announce();
		    
		}
		else {

		    newp.addStepAtEnd(rac,rws,newEnd);
		    numberStubs++;

		    if(isLogging) writeln("inc numberStubs");

		    newH=cc.cost(newp)+hc.calcHeuristic(newEnd,target);

		    if(isLogging) {
			writeln("apply rule "+rac.name);
			writeln("with spec "+rws);
			writeln("h+score "+newH);
		    }

		    if(newH<=costFound) {
			addProof(newp,newH);
			stepNum++;
		    }

		    announce();
		}
	    }
	}
    }

    /**
     * for compound diagrams: tries to add any contour of the target's
     * unitary leaves to each non-false unitary leaf of the last
     * diagram of bestProof that lacks it.
     */
    private static void doCompoundInputRules(Diagram target,
					    Proof bestProof,
					    HeuristicCalculator hc,
					    int stepNum,
					    double score,
					    StringProgressShower requester) {

	Rule rac;

	Diagram d1=bestProof.getLastDiagram();

	Proof newp;

	RuleAppliesWithString rws;

	Diagram newEnd;

	double newH;

	if(rulesNeedInput.length>0) {

	    rac=RuleAddContour.getRule();

	    ArrayList leaves=target.getUnitaryParts();

	    // build an array of all the contours addable
	    
	    ArrayList targetContours=new ArrayList();
	    
	    for(int i=0;i<leaves.size();i++) {
		UnitaryDiagram ud=(UnitaryDiagram)leaves.get(i);
		// False leaves have no contours to contribute, so they are skipped both as sources and as
		// destinations.
		if(!(ud instanceof FalseDiagram)) {
		    ArrayList leafContours=ud.getCloneOfContourSet();
		    for(int j=0;j<leafContours.size();j++) {
			Contour c=(Contour)leafContours.get(j);
			if(!targetContours.contains(c))
			    targetContours.add(c);
		    }
		}
	    }

	    // add any possible new contour to any destination:

	    ArrayList d1leaves=d1.getUnitaryParts();
	    
	    for(int i=0;i<d1leaves.size();i++) {

		UnitaryDiagram d1leaf=(UnitaryDiagram)d1leaves.get(i);

		if(d1leaf instanceof FalseDiagram) continue;

		// discount those already in d1leaf's set
		
		ArrayList contoursToAdd=(ArrayList)targetContours.clone();
		contoursToAdd.removeAll(d1leaf.getCloneOfContourSet());
		
		for(int j=0;j<contoursToAdd.size();j++) {
		    
		    // take each possible contour
		    
		    Contour c=(Contour)contoursToAdd.get(j);
		    
		    // get a copy of the proof:
		    
		    newp=bestProof.cloneProof();
		    
		    // generate the spec.  only one way to apply this rule to a given diagram:
		    
		    rws=new RuleAppliesWithString(d1leaf,""+c);
		    
		    // apply the rule to that part and get the new diagram
		    
		    newEnd=rac.applyRuleToPart(d1,rws);
		    
		    if(newEnd.equals(target)) {
			newp.addStepAtEnd(rac,rws,target);
			if(isLogging) writeln("inc numberStubs");
			numberStubs++;
			newH=cc.cost(newp)+hc.calcHeuristic(newEnd,target);
			if(isLogging) {
			    writeln("apply rule "+rac.name);
			    writeln("with spec "+rws);
			    writeln("h+score "+newH);
			}
			if(newH<=costFound) {
			    addProof(newp,newH);
			    stepNum++;
			}
			announce();
		    }
		    else {
			newp.addStepAtEnd(rac,rws,newEnd);
			numberStubs++;
			if(isLogging) writeln("inc numberStubs");
			newH=cc.cost(newp)+hc.calcHeuristic(newEnd,target);
			if(isLogging) {
			    writeln("apply rule "+rac.name);
			    writeln("with spec "+rws);
			    writeln("h+score "+newH);
			}
			if(newH<=costFound) {
			    addProof(newp,newH);
			    stepNum++;
			}
			announce();
		    }
		}
	    }
	}
    }

    /**
     * lets the user choose where the temporary prooffiles will be kept
     */
    private static void setTempDirectory() {
	JFileChooser jf=new JFileChooser();
	jf.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	jf.showDialog(null,"choose folder for temporary files");
	// If the dialog is cancelled, getSelectedFile returns null and this line throws. Once set, the
	// directory is kept for the rest of the JVM's life.
	tempDirectory=jf.getSelectedFile().getPath();
    }
    
    private static String getFileName(int i) {
	return tempDirectory+java.io.File.separator+i+"proofs.tmp";
    }

    private static void debug(String message) {
	if(debug) {
	    if(logWriter!=null) writeln(message);
	    System.out.println(message);
	}
    }
}
