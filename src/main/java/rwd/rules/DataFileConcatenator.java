/*
 * Builds one data file from a batch of numbered CSV files, driven by seven command-line arguments.
 * It writes a four-line header of the first four arguments into the output file, then appends
 * every non-empty line of each input file in turn.
 */
package rwd.rules;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Concatenates numbered data files into a single data file.
 */
public class DataFileConcatenator {

	/**
	 * Needs at least seven arguments, or indexing args throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		String numContours = args[0];
		System.out.println("numContours is "+numContours);
		
		String numSpiders = args[1];
		System.out.println("numSpiders is "+numSpiders);
		
		String proofDepth = args[2];
		System.out.println("proofDepth is "+proofDepth);
		
		String allOrOne = args[3];
		System.out.println("allOrOne is "+allOrOne);
		
		String dataFilename = args[4];
		System.out.println("dataFilename is "+dataFilename);
		
		// parseInt throws an unchecked NumberFormatException on non-numeric text, which the
		// IOException handler does not catch.
		int numberOfDataPointsPerFile = Integer.parseInt(args[5]);
		System.out.println("numberOfDataPointsPerFile is "+numberOfDataPointsPerFile);
		
		int lastDataPoint = Integer.parseInt(args[6]);
		System.out.println("lastDataPoint is " +lastDataPoint);
		
		String line;
		
		try {
			BufferedWriter bfw = new BufferedWriter(new FileWriter(new File(dataFilename)));
			bfw.write("number of contours : "+numContours);
			bfw.newLine();
			bfw.write("number of spiders : "+numSpiders);
			bfw.newLine();
			bfw.write("depth of proofs : "+proofDepth);
			bfw.newLine();
			bfw.write("collected all or just one : "+allOrOne);
			bfw.newLine();
			
			// The step must be positive. With step 100 and lastDataPoint 350, it reads data+100,
			// data+200 and data+300, then stops because 400 is not below 351.
			for(int i=numberOfDataPointsPerFile; i<lastDataPoint+1; i+=numberOfDataPointsPerFile) {
				// The name is relative, so input files are looked up in the working directory.
				BufferedReader br = new BufferedReader(new FileReader(new File("data+"+i+".csv")));
			
				while( (line=br.readLine()) != null ) {
					// Blank lines are dropped so gaps between files do not show up in the output.
					if(line.length() > 0) {
						bfw.write(line);
						bfw.newLine();
					}
				}
				System.out.println("done file "+i);
			}
			
			bfw.flush();
			bfw.close();
			System.exit(0);
		}
		catch(IOException ioe) {
			System.out.println("IOException "+ioe);
			// Exits with status 0 on failure as well as success.
			System.exit(0);
		}
	}
	
}
