/*
 * Compares the zero heuristic with the compound heuristic on random compound proofs. It first
 * builds one list of rules, which is passed both to the random proof generator and to every
 * search. It then reads the output file, point count, contour count, spider count, component
 * count, depth and an "all" flag from args[0] to args[6]. For each data point it draws a random
 * proof of at least two steps and searches from its first to its last diagram twice, once per
 * heuristic, with the default cost calculator. The number of proofs each search built goes to the
 * console and the data file, and a missing result saves the diagrams and ends the run.
 */
package rwd.rules.heuristics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.gui.FrameProgressShower;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.ProofFileUser;
import rwd.rules.ProofGetterRandom;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleAndAbsorbtion;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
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
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;

public class HeuristicProofAssessorCompound {

  public static void main(String[] args) {
    // The same list instance goes to the generator and to both searches, so adding or removing a
    // rule here changes what all three receive.
    ArrayList compoundHRules = new ArrayList();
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


    
    System.out.println("start assessment");
    
    String dataFilename = args[0];
    int numberOfDataPoints = Integer.parseInt(args[1]);
    int numInitialContours = Integer.parseInt(args[2]);
    // Initial and maximum contour counts are the same value for the generator.
    int maxNumContours = numInitialContours;
    int numSpiders = Integer.parseInt(args[3]);
    int numComponents = Integer.parseInt(args[4]);
    int depthOfProofs = Integer.parseInt(args[5]);
    System.out.println("depth of proofs is " + depthOfProofs);
    // Only the exact string "all" sets collectAll, and its value is echoed before any proofs are
    // drawn.
    boolean collectAll = args[6].equals("all");
    System.out.println("collecting all :" + collectAll);
    // One progress frame is created up front and passed to every search of every data point.
    FrameProgressShower fps = new FrameProgressShower();
    try {            
      BufferedWriter bf =
        new BufferedWriter(new FileWriter(new File(dataFilename)));
      ProofGetterRandom pgr = 
              new ProofGetterRandom(numInitialContours, maxNumContours,
                                    numSpiders, numComponents,
                                    compoundHRules);
      for (int i = 0; i < numberOfDataPoints; i++) {
        Proof p = null;
        // keep drawing until the proof has at least two steps
        while (p == null) {
          // Each draw uses depthOfProofs, while the searches below are bounded by the step count
          // of the accepted draw instead.
          p = pgr.getProof(depthOfProofs);
          if (p.numSteps() < 2) {
            p = null;
          }
        }
        Diagram start = p.getFirstDiagram();
        Diagram target = p.getLastDiagram();
        int optimalLength = -1;
        // Slot 0 holds the zero-heuristic result and slot 1 the compound-heuristic result.
        int[] lengthBuilt = new int[2];
        int[] numBuilt = new int[2];
        try {
          // The first search uses the zero heuristic as the baseline; its outcome holds the proof
          // at index 0 and the Integer count of proofs built as its last element.
          ArrayList outcome =                          
            HeuristicProofWriter.seekProof(
                  start, target, p.numSteps(),
                  new HeuristicCalculatorZero(),
                  new DefaultCostCalculator(),
                  compoundHRules, fps, false, true,
                  collectAll);
            
          // A null outcome saves both diagrams and prints the generated proof in save format
          // before the run ends.
          if (outcome == null) {
              System.out.println("null outcome found!!");
              DiagramFileUser.saveToFile(start); 
              DiagramFileUser.saveToFile(target);
              System.out.println("" +
                      ProofFileUser.toSaveString(p));
              System.exit(0);
          }
                        
          Proof pfound = (Proof)outcome.get(0);
          if (pfound == null) {
            System.out.println("null pfound!!");
            DiagramFileUser.saveToFile(start); 
            DiagramFileUser.saveToFile(target);
            System.out.println("" +
                    ProofFileUser.toSaveString(p));                            
            System.exit(0);
            } 

          // The last element of the outcome is the Integer number of proofs built, unboxed here
          // with intValue.
          numBuilt[0] = 
                  ((Integer)outcome.get(outcome.size() - 1)).intValue();
          lengthBuilt[0] = pfound.numSteps();
          // The zero count is printed and written with a trailing slash, leaving the same line
          // open for the compound count.
          System.out.print(
                          "length " + lengthBuilt[0] +
                          ", Zero/Full : " + numBuilt[0] + "/");
          bf.write(
                          "length " + lengthBuilt[0] +
                          ", Zero/Full : " + numBuilt[0] + "/");
          // Repeats the first search with the same start, target, bound, cost calculator, rules
          // and flags, changing only the heuristic to the compound one.
          outcome = 
            HeuristicProofWriter.seekProof(start, target, p.numSteps(),
                                                  new HeuristicCalculatorCompound(),
                                                  new DefaultCostCalculator(),
                                                  compoundHRules, fps, false, true,
                                                  collectAll);
          pfound = (Proof)outcome.get(0);
          if (pfound == null) {
            System.out.println("null proof found!!");
              DiagramFileUser.saveToFile(start); 
              DiagramFileUser.saveToFile(target);
              System.out.println("" +
                      ProofFileUser.toSaveString(p));
              System.exit(0);
          }

          numBuilt[1] = 
                  ((Integer)outcome.get(outcome.size() - 1)).intValue();
          lengthBuilt[1] = pfound.numSteps();
          // Finishes the line started above on both console and file; with counts 210 and 37 and a
          // found length of 3 it reads "length 3, Zero/Full : 210/37".
          System.out.println("" + numBuilt[1]);
          bf.write("" + numBuilt[1]);
          bf.newLine();
        } catch (NoProofException x) {
          System.out.println("no proof found!!");
          DiagramFileUser.saveToFile(start); 
          DiagramFileUser.saveToFile(target);
          System.exit(0);
        }
      }
      // The data file is flushed and closed once, after the last data point.
      bf.flush();
      bf.close();

    } catch (IOException x) {
            System.out.println("io problem " + x);
            x.printStackTrace();
            System.exit(0);
        }
    }
}
