/*
 * Computes two recursive measures over a diagram tree and, in main, samples random one-step proofs
 * to see how each rule changes them. With the flag true a false diagram scores Integer.MAX_VALUE,
 * a unitary one 0 and a negated unitary one 1; with the flag false these are 0, 1 and 0. A negated
 * compound scores one more than its child measured under the opposite flag, and other compounds
 * take the max or min of their children. The path list and the before/after fields are static, so
 * all calls share them, and getMeasure must begin each measurement.
 */
package rwd.rules.heuristics;

import java.util.ArrayList;
import java.util.HashMap;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.ProofGetterRandom;
import rwd.rules.Rule;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.OrIdempotentRule;

public class CompoundNotNumMeasure{


  /** calculates the measure of a copy of the given diagram; the given diagram is not altered.
   */
  public static int getMeasure(Diagram d, boolean isMeasure1){
    // Clears the path left by an earlier measurement; measuring a clone keeps the caller's diagram
    // intact, because the compound case removes children in place.
    previousExamples.clear();
    return getMeasureAlteringD(d.getClone(), isMeasure1);
  }

  // diagrams on the current recursion path of the measurement, used to detect endless recursion
  private static ArrayList previousExamples = new ArrayList();

  /** measures a subdiagram, then drops what that call added to the path */
  private static int measureChild(Diagram d, boolean isMeasure1){
    // Remembers the path length so the entries this call adds can be dropped afterwards; otherwise
    // equal siblings, as in And(a, a), would look like a repeat on the path and end the process.
    int size = previousExamples.size();
    int result = getMeasureAlteringD(d, isMeasure1);
    while(previousExamples.size() > size) previousExamples.remove(previousExamples.size()-1);
    return result;
  }

  /**
   * Measures of a proof's first and last diagrams, set in main before the comparison helpers below
   * read them.
   */
  private static int andNumBefore, andNumAfter, orNumBefore, orNumAfter;
  private static Diagram start, end;

  private static int getMeasureAlteringD(Diagram d, boolean isMeasure1){
    d.getClone();

    // If an equal diagram is already on the current path, the recursion would repeat forever, so
    // the path is printed and the JVM exits with status 0.
    for(int i=0; i<previousExamples.size(); i++){
      Diagram pe = (Diagram) previousExamples.get(i);
      if(pe.equals(d)){
	System.out.println("stack overflow ahead");
	System.out.println("previous examples were "+previousExamples);
        System.out.println("this task is "+d);
	System.exit(0);
      }
    }
    // Records a clone, so the in-place child removal further down cannot change the stored entry.
    previousExamples.add(d.getClone());

    boolean isDebug = false;
    if(isDebug) System.out.println("diagram is "+DiagramFileUser.toSaveString(d));

    if(d instanceof FalseDiagram){
      if(isMeasure1) return Integer.MAX_VALUE;
      else return 0;
    }
    if(d instanceof UnitaryDiagram){
      if(isMeasure1) return 0;
      else return 1;
    }      
    if(d instanceof NotCompoundDiagram){
      Diagram child = (Diagram) ((NotCompoundDiagram)d).getChildren().get(0);
      int result;
      if(child instanceof UnitaryDiagram){
	if(isMeasure1) result = 1;
	else result = 0;
      }
      else result = 1 + measureChild(child, !isMeasure1);
      if(isDebug) System.out.println("measure for "+d+" is "+ result);
      return result;
    }      
    if(d instanceof CompoundDiagram){
      CompoundDiagram cd = (CompoundDiagram) d;
      Diagram child1 = (Diagram) cd.getChildren().get(0);
      int result1 = measureChild(child1, isMeasure1);
      int result2;
      if(cd.getChildren().size()==2){
	Diagram child2 = (Diagram) cd.getChildren().get(1);
	result2 = measureChild(child2, isMeasure1);
      }
      else {
	// With more than two children, the first is removed from cd itself and the rest are measured
	// as one compound of the same kind, so under flag true And(a, b, c) scores max(m(a), m(And(b,
	// c))).
	cd.getChildren().remove(child1);
	result2 = measureChild(cd, isMeasure1);
      }
      // Flag true: And takes the max and every other compound the min; flag false: Or takes the
      // max and every other compound the min.
      if(isMeasure1 && cd instanceof AndCompoundDiagram ||
	 !isMeasure1 && cd instanceof OrCompoundDiagram) 
	return Math.max(result1, result2);
      else
	return Math.min(result1, result2);
    }
    // Reached for any diagram type not matched above.
    throw new IllegalArgumentException();
  }

  /**
   * True only when the before and after values are equal.
   */
  private static boolean andNumUnchanged(){
    if(!andNumHasntGrown() || !andNumHasntShrunk()) return false;
    return true;
  }
  private static boolean orNumUnchanged(){
    if(!orNumHasntGrown() || !orNumHasntShrunk()) return false;
    return true;
  }

  private static boolean andNumHasntGrown(){
    if(andNumBefore < andNumAfter) return false;
    return true;
  }
  private static boolean orNumHasntGrown(){
    if(orNumBefore < orNumAfter) return false;
    return true;
  }
  private static boolean andNumHasntShrunk(){
    if(andNumAfter < andNumBefore) return false;
    return true;
  }
  private static boolean orNumHasntShrunk(){
    if(orNumAfter < orNumBefore) return false;
    return true;
  }	
  /**
   * True when the two values differ by at most one in either direction.
   */
  private static boolean andNumHasntChangedByMoreThanOne(){
    if(Math.abs(andNumAfter - andNumBefore) > 1) return false;
    return true;
  }
  private static boolean orNumHasntChangedByMoreThanOne(){
    if(Math.abs(orNumAfter - orNumBefore) > 1) return false;
    return true;
  }

  private static void showreport(String message){
    System.out.println(message);
    System.out.println("andNumBefore "+andNumBefore);
    System.out.println("andNumAfter "+andNumAfter);
    System.out.println("orNumBefore "+orNumBefore);
    System.out.println("orNumAfter "+orNumAfter);
  }

  public static void main(String[] args){
    HashMap resultsHM=new HashMap();

    // Each heuristic rule gets a counter keyed by its name, starting at 0; rules that share a name
    // share one counter.
    ArrayList HRules = HeuristicProofWriter.compoundHRules;
    Rule[] rules = new Rule[HRules.size()];
    for(int i=0; i<HRules.size(); i++){
      rules[i] = (Rule) HRules.get(i);
      resultsHM.put(rules[i].name, new Integer(0));
    }
    ProofGetterRandom pgr1 = new ProofGetterRandom(2,3, 2,1, rules);
    ProofGetterRandom pgr2 = new ProofGetterRandom(1,1, 2,6, rules);
    ProofGetterRandom pgr3 = new ProofGetterRandom(0,3, 2, 2, rules);

    for(int i=0; i<500000; i++){
      if(i%10000== 0) System.out.println(i+"");
      Proof p=null;
      // The three generators are used in turn, chosen by i mod 3.
      if(i%3==0){
	p = pgr1.getProof(1);
      }
      else if(i%3==1){
	p = pgr2.getProof(1);
      }
      else{
	p = pgr3.getProof(1);
      }
      // A proof with no steps is retried by undoing the increment, so it does not count towards
      // the 500000.
      if(p.numSteps()==0) i--;
      else {
	start = p.getFirstDiagram();
	end = p.getLastDiagram();
	andNumBefore = getMeasure(start,true);
	orNumBefore = getMeasure(start,false);
	andNumAfter = getMeasure(end,true);
	orNumAfter = getMeasure(end,false);
	// Counts the rule that produced the step, then compares the measures of the proof's first and
	// last diagrams.
	Rule r = p.getImminentRule(); 
	resultsHM.put(r.name, new Integer(((Integer)resultsHM.get(r.name)).intValue()+1));
	if(andNumUnchanged() && orNumUnchanged()); //do nothing
	else if(r instanceof RuleAddContour){
	  // Reached only after some measure changed, and any change makes one of these tests true, so
	  // each such step is reported.
	  if(!andNumHasntShrunk() || !andNumHasntGrown() || !andNumHasntChangedByMoreThanOne() ||
	     !orNumHasntShrunk() || !orNumHasntGrown() || !orNumHasntChangedByMoreThanOne()){
	    showreport(r+"");
	  }
	}
	else if(r instanceof AndIdempotentRule){
	  if(!andNumHasntShrunk() || !andNumHasntGrown() || !andNumHasntChangedByMoreThanOne() ||
	     !orNumHasntShrunk() || !orNumHasntGrown() || !orNumHasntChangedByMoreThanOne()){
	    showreport(r+"");
	  }
	}
	else if(r instanceof OrIdempotentRule){
	  if(!andNumHasntShrunk() || !andNumHasntGrown() || !andNumHasntChangedByMoreThanOne() ||
	     !orNumHasntShrunk() || !orNumHasntGrown() || !orNumHasntChangedByMoreThanOne()){
	    showreport(r+"");
	  }
	}
	else if(r instanceof RuleSplitSpider){
	  if(!andNumHasntShrunk() || !andNumHasntGrown() || !andNumHasntChangedByMoreThanOne() ||
	     !orNumHasntShrunk() || !orNumHasntGrown() || !orNumHasntChangedByMoreThanOne()){
	    showreport(r+"");
	  }
	}
	else if(r instanceof RuleExcludedMiddle){
	  if(!andNumHasntShrunk() || !andNumHasntGrown() || !andNumHasntChangedByMoreThanOne() ||
	     !orNumHasntShrunk() || !orNumHasntGrown() || !orNumHasntChangedByMoreThanOne()){
	    showreport(r+"");
	  }
	}
	else showreport(" unexpected change : "+r);
      }
    }

    System.out.println("");
    // Prints the final count for each rule, in list order.
    for(int i=0; i<HRules.size(); i++){
      Rule r = (Rule) HRules.get(i);
      System.out.println(""+resultsHM.get(r.name)+" "+r.name);
    }    
  }
}
