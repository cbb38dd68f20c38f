package rwd.gui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.heuristics.HeuristicProofWriter;

public class HeuristicParameterWindowTest {

	/** Prover: "seek heuristic proof" finds a proof between the two chosen diagrams and shows it. */
	@Test
	public void searchShowsTheProofFound() throws Exception {
		// The folder the search would ask for in a file chooser.
		Field dir = HeuristicProofWriter.class.getDeclaredField("tempDirectory");
		// tempDirectory is a private static field, so it is set through reflection with a null
		// target.
		dir.setAccessible(true);
		dir.set(null, Files.createTempDirectory("proofs").toString());
		Diagram d1 = ProofManagerTest.diagram("d1", "ab", "a", "b", "ab", "");
		// d2 is d1 without contour b, so the proof expected has one step.
		Diagram d2 = ProofManagerTest.diagram("d2", "a", "a", "");
		ArrayList diagrams = new ArrayList();
		diagrams.add(d1);
		diagrams.add(d2);
		new HeuristicParameterWindow(diagrams).seekProof();

		Proof found = null;
		// The proof is found through the viewer that shows it, matched by its last diagram.
		for (Frame f : Frame.getFrames())
			if (f instanceof ProofViewer && f.isShowing() && ((ProofViewer) f).p.getLastDiagram().equals(d2)) found = ((ProofViewer) f).p;
		// If no viewer matched, found is null and the test fails here.
		assertTrue(found.getFirstDiagram().equals(d1));
		assertEquals(1, found.numSteps());
	}
}
