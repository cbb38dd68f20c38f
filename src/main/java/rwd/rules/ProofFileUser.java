package rwd.rules;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.gui.StaticObjects;
import rwd.rules.application.RuleApplicationSpec;

/**
 This class deals with proofs on the disk, in the way DiagramFileUser
 deals with diagrams.

 The Proofs are written on the disk as follows:
 "PR:", then the first diagram as DiagramFileUser writes it, then for
 each step one line for the rule (its save string), one line for the
 rule application spec, and the diagram the step gives; finally ")PR".

 A rule is read back as the rule its save string names, and a spec as
 one applying to the diagram before the step, shown by the text written.

 Readers and writers on files are cached, keyed on the file name.
*/
public class ProofFileUser {

    /** the current directory when save is brought up. */
    static File directory = new File(System.getProperty("user.dir"));

    /** cache of readers, keyed on name. */
    private static Hashtable readers = new Hashtable();

    /** cache of writers, keyed on name. */
    private static Hashtable writers = new Hashtable();

    /** given the name of a file, will obtain a proof from it,
	going on from where the last read of it stopped.
	if the file isn't already open, treats as a start from beginning.
	Returns null when there are no more proofs in the file.
    */
    public static Proof getProofFromWherever(String fileName) {
	try {
	    BufferedReader reader = (BufferedReader) readers.get(fileName);
	    if (reader == null) {
		// The reader stays cached, so the next call with this name reads on from where this one
		// stopped.
		reader = new BufferedReader(new FileReader(new File(fileName)));
		readers.put(fileName, reader);
	    }
	    return getProof(reader);
	}
	catch (IOException e) {
	    fail(e);
	    return null;
	}
    }

    /** given the name of a file, will obtain a proof from it,
	re-reading from the starting point even when part of
	the file has been used already.
    */
    public static Proof getProofFromStart(String fileName) {
	// Dropping the cached reader makes the next read open the file anew.
	forgetReader(fileName);
	return getProofFromWherever(fileName);
    }

    /** writes a proof to the end of a file, if it exists already.
	if the file hasn't been opened yet, opens it in append mode.
    */
    public static void addProofAppend(Proof p, String fileName) {
	try {
	    BufferedWriter writer = (BufferedWriter) writers.get(fileName);
	    if (writer == null) {
		// true opens the file in append mode. The writer stays cached and open across calls.
		writer = new BufferedWriter(new FileWriter(new File(fileName), true));
		writers.put(fileName, writer);
	    }
	    writeToFile(p, writer);
	}
	catch (IOException e) {
	    fail(e);
	}
    }

    /** writes a proof into fileName, which will be cleared first. */
    public static void addProofFreshFile(Proof p, String fileName) {
	// clearFile leaves a fresh writer cached, so the append that follows writes into the emptied
	// file.
	clearFile(fileName);
	addProofAppend(p, fileName);
    }

    /** called to clear a file, ready for new proofs to be pumped into it,
	whether or not it is open; it is left open for writing, and the next
	read of it starts from its beginning.
    */
    public static void clearFile(String fileName) {
	forgetReader(fileName);
	try {
	    BufferedWriter writer = (BufferedWriter) writers.remove(fileName);
	    if (writer != null) {
		writer.close();
	    }
	    // A FileWriter without append empties the file.
	    writers.put(fileName, new BufferedWriter(new FileWriter(new File(fileName))));
	}
	catch (IOException e) {
	    fail(e);
	}
    }

    /** closes the reader open on a file, if any, so the next read starts afresh. */
    private static void forgetReader(String fileName) {
	try {
	    BufferedReader reader = (BufferedReader) readers.remove(fileName);
	    if (reader != null) {
		reader.close();
	    }
	}
	catch (IOException e) {
	    fail(e);
	}
    }

    /** an IO failure ends the program, as in DiagramFileUser. */
    private static void fail(IOException e) {
	System.out.println("IO exception: " + e);
	e.printStackTrace();
	// System.exit does not return, so the code after a call to fail is not reached.
	System.exit(0);
    }

    /** Saves a proof to a file using a File-chooser dialog. */
    public static void saveToFile(Proof p) {
	JFileChooser chooser = new JFileChooser(directory);
	// The suggested name is the first diagram's name plus ".proof", such as "d1.proof".
	chooser.setSelectedFile(new File(p.getFirstDiagram().getName() + ".proof"));
	if (chooser.showSaveDialog(StaticObjects.mdf) != JFileChooser.APPROVE_OPTION) return;
	File f = chooser.getSelectedFile();
	directory = chooser.getCurrentDirectory();
	// Any answer but yes, including closing the dialog, cancels the save.
	if (f.exists() && JOptionPane.showConfirmDialog(StaticObjects.mdf,
			"overwrite:" + f) != JOptionPane.YES_OPTION) return;
	try {
	    BufferedWriter writer = new BufferedWriter(new FileWriter(f));
	    writeToFile(p, writer);
	    writer.close();
	}
	catch (IOException e) {
	    // Unlike fail, a failure here is only printed, and the program carries on.
	    System.out.println("An IO exception occured when executing saveToFile(..): error is " + e + "\n");
	}
    }

    /** Writes a Proof in the format described at the top of this class. */
    private static void writeToFile(Proof p, BufferedWriter writer) throws IOException {
	String text = toSaveString(p);
	int newLinePlace = text.indexOf('\n');
	// Each '\n' becomes newLine, so the file uses the platform's line separator; readLine accepts
	// either.
	while (newLinePlace != -1) {
	    writer.write(text.substring(0, newLinePlace));
	    writer.newLine();
	    text = text.substring(newLinePlace + 1);
	    newLinePlace = text.indexOf('\n');
	}
	writer.write(text);
	writer.newLine();
	// The flush matters because cached writers are never closed between proofs.
	writer.flush();
    }

    /** reads the next proof from the reader, or null if there is none. */
    private static Proof getProof(BufferedReader reader) throws IOException {
	// This reads past the "PR:" line; null here means the end of the file.
	if (reader.readLine() == null) {
	    return null;
	}
	Proof p = new Proof(DiagramFileUser.getDiagram(reader));
	String line = reader.readLine();
	// Each proof must end with ")PR"; reaching the end of the file first gives a null line and an
	// exception.
	while (!line.equals(")PR")) {
	    final String spec = reader.readLine();
	    // The spec is kept only as its saved text, returned by toString, applying to the diagram
	    // before the step.
	    RuleApplicationSpec ras = new RuleApplicationSpec(p.getLastDiagram()) {
		    public String toString() {
			return spec;
		    }
		};
	    // getRule gives null for a save string it can't read, and that null becomes the step's
	    // rule.
	    p.addStepAtEnd(getRule(line), ras, DiagramFileUser.getDiagram(reader));
	    line = reader.readLine();
	}
	return p;
    }

    /** the rule whose class a save string names: a rule's save string is
	its class name, "@" and a number that differs from run to run. */
    private static Rule getRule(String saveString) {
	try {
	    // The class name is the text before '@'. A string with no '@' throws here, and null is
	    // returned.
	    Class c = Class.forName(saveString.substring(0, saveString.indexOf('@')));
	    // getRule is a static method, so the invoke has no target object.
	    return (Rule) c.getMethod("getRule").invoke(null);
	}
	catch (Exception e) {
	    System.out.println("can't read rule " + saveString + ": " + e);
	    return null;
	}
    }

    /** the text a proof is written as; leaves the proof at its last step. */
    public static String toSaveString(Proof p) {
	// Starting from the first step is needed so that every step is written.
	p.goToStart();
	String result = "PR:\n" + DiagramFileUser.toSaveString(p.getFirstDiagram());
	while (p.goToNextStep()) {
	    result += "\n" + p.getPreviousRule().toSaveString()
		+ "\n" + p.getPreviousRuleApplicationSpec()
		+ "\n" + DiagramFileUser.toSaveString(p.getCurrentDiagram());
	}
	return result + "\n)PR";
    }
}
