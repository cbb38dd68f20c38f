/*
 * Runs an experiment that compares the heuristic calculators in calculators on random proofs,
 * reading the output file, point count, contour count, spider count, proof depth and an "all" flag
 * from args[0] to args[5]. For each data point it draws a random proof and takes its first and
 * last diagram. It runs a shortened automatic proof between them for reference, then searches
 * between the same two diagrams once per calculator. The run dumps the diagrams and stops early
 * when a search finds nothing, when calculators disagree on proof length, or when a later
 * calculator builds more proofs than an earlier one; otherwise it writes one comma-separated line
 * of build counts per point.
 */
package rwd.rules.heuristics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.ProofFileUser;
import rwd.rules.UnitaryProofGetterRandom;
import rwd.rules.autoproof.AutoProofWriterShortened;

public class HeuristicProofAssessor {
    
   /**
    * Order matters: index 0 is the zero heuristic and index 1 the optimistic one, and the check
    * after the search loop expects each later entry to build no more proofs than the one before
    * it.
    */
   static HeuristicCalculator[] calculators = {
            new HeuristicCalculatorZero(),
            new HeuristicCalculatorOptimistic()
    };
    
    public static void main(String[] args) {
        String dataFilename = args[0];
        int numberOfDataPoints = Integer.parseInt(args[1]);
        int numInitialContours = Integer.parseInt(args[2]);
        // The maximum contour count is set equal to the initial count before both are handed to
        // the random proof generator.
        int maxNumContours = numInitialContours;
        int numSpiders = Integer.parseInt(args[3]);
        int depthOfProofs = Integer.parseInt(args[4]);
        // Any sixth argument other than exactly "all" gives false.
        boolean collectAll = args[5].equals("all");
        try {            
            BufferedWriter bfw = new BufferedWriter(
                    new FileWriter(new File(dataFilename))
            );
            UnitaryProofGetterRandom pgr = new UnitaryProofGetterRandom(
                    numInitialContours, maxNumContours, numSpiders);
            
            for (int i = 0; i < numberOfDataPoints; i++) {
                Proof p = pgr.getProof(depthOfProofs);

                Diagram start = p.getFirstDiagram();
                Diagram target = p.getLastDiagram();
                // Stays 0 if the automatic proof fails, so the later length comparison then
                // reports every heuristic proof with at least one step as longer.
                int autonum = 0;
                try {
                    Proof autoProof = AutoProofWriterShortened.writeProof(
                            start, target);
                    autonum = autoProof.numSteps();
                } catch (NoProofException e) {
                    System.out.println("autoproof failed!");
                }
                // -1 means no calculator has finished yet; the first one to finish sets the length
                // that every other calculator must then match exactly.
                int optimalLength = -1;
                int[] lengthBuilt = new int[calculators.length];
                int[] numBuilt = new int[calculators.length];
                // Runs the calculators from last to first, so the optimistic one finishes first
                // and sets optimalLength.
                for (int j = calculators.length - 1; j >= 0; j--) {
                    
                    Proof pfound = null;
                    try {
                    BufferedWriter bf = new BufferedWriter(
                            new FileWriter(new File("log" + j + ".log")));
                        // The outcome list holds the found proof at index 0 and, as its last
                        // element, the Integer count of proofs built during the search.
                        ArrayList outcome = 
                                HeuristicProofWriter.seekProof(
                                        start, target, depthOfProofs,
                                        calculators[j],
                                        null,
                                        HeuristicProofWriter.unitaryHRules, null,
                                        true, false,
                                        null, collectAll);
                        if (outcome == null) {
                            System.out.println("no proof found!!");
                            DiagramFileUser.saveToFile(start); 
                            DiagramFileUser.saveToFile(target);
                            System.out.println("" +
                                    ProofFileUser.toSaveString(p));
                            System.exit(0);
                        }
                        pfound = (Proof)outcome.get(0);
                        if (pfound == null) {
                            System.out.println("null proof found!!");
                            DiagramFileUser.saveToFile(start); 
                            DiagramFileUser.saveToFile(target);
                            System.out.println("" +
                                    ProofFileUser.toSaveString(p));
                            System.exit(0);
                        }
                        // The build count, not the proof length, is what is compared across
                        // calculators and written to the data file.
                        numBuilt[j] =
                                (Integer)outcome.get(outcome.size() - 1);
                        lengthBuilt[j] = pfound.numSteps();
                        System.out.print(" " + lengthBuilt[j]);
                            System.out.print(" " + numBuilt[j]);
                        if (lengthBuilt[j] > autonum) {
                            System.out.println(
                            "heuristic proof longer than (short)autoproof!");
                        }
                        if (optimalLength == -1) {
                            optimalLength = lengthBuilt[j];
                        }
                        else if (lengthBuilt[j] != optimalLength) {
                            System.out.println("nonoptimal proof found!! : ");
                            System.exit(0);
                        }
                    } catch (NoProofException x) {
                        System.out.println("no proof found!!");
                        DiagramFileUser.saveToFile(start); 
                        DiagramFileUser.saveToFile(target);
                        System.exit(0);
                    }
                }
                // Requires build counts that never rise with the index: with counts {120, 45} the
                // check passes, while {40, 45} prints the message and exits.
                for (int j = 1; j < calculators.length; j++) {
                    if (numBuilt[j - 1] < numBuilt[j]) {
                        System.out.println("heuristic failed to improve " +
                                (j - 1) + "->" + j + "!! : numbuilt were "
                                + numBuilt[j - 1] + " and " + numBuilt[j]);
                        System.exit(0);                        
                    }
                }                
                // Joins the counts in calculator order, for example "120,45", giving one line per
                // data point.
                String toLog = "" + numBuilt[0];
                for (int j = 1; j < calculators.length; j++) {
                    toLog = toLog + "," + numBuilt[j];
                }
                bfw.write(toLog);
                bfw.newLine();
                // Ends the console line that holds the lengths and counts printed during the
                // search loop.
                System.out.println("");
            }
            bfw.flush();
            bfw.close();

        } catch (IOException x) {
            System.out.println("io problem " + x);
            x.printStackTrace();
            System.exit(0);
        }
    }
}
