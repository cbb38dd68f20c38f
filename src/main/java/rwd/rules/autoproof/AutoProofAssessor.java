/*
 * Generates random proofs with ProofGetterWithoutNegation and uses each proof's first and last
 * diagrams as a start/target pair. Four automatic proof writers each try to rebuild a proof for
 * that pair, and the step count of each result is printed and written to the data file. Every
 * writer gets the same start and target, so the four counts on a line compare them on the same
 * pair. When a writer fails, the diagrams are saved and the run stops, so a partly filled line is
 * never written.
 */
package rwd.rules.autoproof;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.ProofFileUser;
import rwd.rules.ProofGetterWithoutNegation;

public class AutoProofAssessor {

	public static void main(String args[]) {
		
		// dataFilename, numData, contours, numSpiders, numComponents, depth of proof

		String dataFilename = args[0];
		
		// Arguments are read in the order dataFilename, count of data points, contours, spiders,
		// components, proof depth; args[2] sets both the initial and the maximum contour count.
		int numberOfDataPoints = Integer.parseInt(args[1]);
		int numInitialContours = Integer.parseInt(args[2]);
		int maxNumContours = Integer.parseInt(args[2]);
		int numSpiders = Integer.parseInt(args[3]);
		int numComponents = Integer.parseInt(args[4]);
		int depthOfProofs = Integer.parseInt(args[5]);
        
		
		try {
			// overwrite the file if it exists
			BufferedWriter bfw= new BufferedWriter(new FileWriter (new File(dataFilename)));

			ProofGetterWithoutNegation pgr = new ProofGetterWithoutNegation(numInitialContours,maxNumContours,numSpiders,numComponents); 
			
			for (int i=0; i<numberOfDataPoints; i++) {
				
				// Each data point draws a fresh random proof of the requested depth, whose ends
				// become the start and target.
				Proof p = pgr.getProof(depthOfProofs);
 
                System.out.print(""+i);

                Diagram start = p.getFirstDiagram();
                Diagram target = p.getLastDiagram();
				
				// With repeatBasics set to 1 the inner loop runs once per data point, giving one
				// output line each.
				final int repeatBasics = 1;

				// Slots 0 to 3 hold the step counts from the Worse, Better, Shortened and
				// ShortenedWithNegation writers, in that order.
				int[] lengthBuilt = new int[4];
				
				for (int j=0; j<repeatBasics; j++ ) {
					
					Proof outcome1 = null;
					
					try { 
                        // Parts of both the start and the target are checked together.
                        ArrayList leaves = new ArrayList();
                        leaves.addAll(start.getParts());
                        leaves.addAll(target.getParts());

						// negated parts are not supported
						for (int il=0; il<leaves.size(); il++) {
							Diagram leaf = (Diagram)(leaves.get(il));
							if (leaf instanceof NotCompoundDiagram) {
								// This unchecked exception matches none of the catch clauses here
								// or the outer IOException handler, so it ends main.
								throw new java.lang.IllegalArgumentException();
							}
						}
						outcome1 = rwd.rules.autoproof.AutoProofWriterWorse.writeProof(start,target);
						
					} catch (NoProofException x) {
						System.out.println("no proof found:1!!");
						ProofFileUser.saveToFile(p);
						return;
					} catch (java.lang.OutOfMemoryError x) {
						System.out.println("memory problem 1"+x);
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
					} 
					// A failure in the first writer returns from main, whereas failures in the
					// later writers call System.exit.
					if (outcome1==null) {
						System.out.println("null proof found:1!!");
						return;
					}
					lengthBuilt[0] = outcome1.numSteps();
					System.out.print(" " + lengthBuilt[0]);
					
					
					Proof outcome2 = null;
					try { 
						outcome2 = rwd.rules.autoproof.AutoProofWriterBetter.writeProof(start,target);
						
					} catch (NoProofException x) {
						System.out.println("no proof found:2!!");			
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
						System.exit(0);
					} catch (java.lang.OutOfMemoryError x) {
						System.out.println("memory problem 2"+x);
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
					} 
					if (outcome2==null) {
						System.out.println("null proof found:2!!");
						System.exit(0);
					}
					lengthBuilt[1] = outcome2.numSteps();
					System.out.print(" " + lengthBuilt[1]);
					
	
					Proof outcome3 = null;
					try { 
						outcome3 = rwd.rules.autoproof.AutoProofWriterShortened.writeProof(start,target);						
					} catch (NoProofException x) {
						System.out.println("no proof found:3!!");
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
						System.exit(0);
					} catch (java.lang.OutOfMemoryError x) {
						System.out.println("memory problem 3"+x);
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
					}
					if (outcome3==null) {
						System.out.println("null proof found:3!!");
						System.exit(0);
					}
					lengthBuilt[2] = outcome3.numSteps();
					System.out.print(" "+ lengthBuilt[2]);
									
					
					Proof outcome4 = null;					
					try { 
						outcome4 = rwd.rules.autoproof.AutoProofWriterShortenedWithNegation.writeProof(start,target);
					} catch (NoProofException x) {
						System.out.println("no proof found:4!!");
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
						System.exit(0);
					} catch (java.lang.OutOfMemoryError x) {
						System.out.println("memory problem 4"+x);
						DiagramFileUser.saveToFile(start);
						DiagramFileUser.saveToFile(target);
					}
					if (outcome4==null) {
						System.out.println("null proof found:4!!");
						System.exit(0);
					}
                    
					lengthBuilt[3] = outcome4.numSteps();
					System.out.print(" "+ lengthBuilt[3]);
					
					System.out.println("");
					
					// For example, counts 12, 9, 7 and 7 give the line "length is 12,9,7,7".
					bfw.write("length is "+lengthBuilt[0]+","+lengthBuilt[1]+","+lengthBuilt[2]+","+lengthBuilt[3]);
	                bfw.newLine();
					
				}
				

			}

			
            // Flushing happens only after every data point is done, so a run that stops early may
            // not leave all earlier lines in the file.
            bfw.flush();
			bfw.close();
            
		} catch (java.io.IOException x) {
			System.out.println("io problem "+x);
			x.printStackTrace();
			System.exit(0);
		}
	}
	
}
