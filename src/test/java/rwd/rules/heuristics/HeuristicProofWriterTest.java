/*
 * Runs HeuristicProofWriter.seekProof with the unitary rule set on diagrams over the one contour
 * a, under the optimistic heuristic and under the unitary-part-count heuristic, and checks the
 * proof found and its step count. The first element of the returned list carries the proof, or
 * null when none is found within the cost limit. Setup for the whole class points the writer's
 * private static tempDirectory at a fresh temporary folder before any search runs.
 */
package rwd.rules.heuristics;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.autoproof.AutoProofWritersTest;

public class HeuristicProofWriterTest {

	@BeforeClass
	public static void tempFolder() throws Exception {
		// the folder the search would ask for in a file chooser
		Field dir = HeuristicProofWriter.class.getDeclaredField("tempDirectory");
		dir.setAccessible(true);
		// A null target works here only because tempDirectory is static; a field of an instance
		// would need an object.
		dir.set(null, Files.createTempDirectory("proofs").toString());
	}

	/** Seeks a proof costing at most 2 steps. */
	static ArrayList seek(Diagram start, Diagram target) throws Exception {
		return HeuristicProofWriter.seekProof(start, target, 2, new HeuristicCalculatorOptimistic(),
				null, HeuristicProofWriter.unitaryHRules, null, true, false, null, false);
	}

	@Test
	public void findsAProofCostingTheLimit() throws Exception {
		Diagram start = AutoProofWritersTest.diagram("p", "a", "a");
		// The target has neither shading nor spiders, while the start has a shaded with one spider
		// in it.
		Diagram target = AutoProofWritersTest.diagram("t", "");
		ArrayList result = seek(start, target);
		Proof p = (Proof) result.get(0);
		assertTrue(p.getFirstDiagram().equals(start));
		assertTrue(p.getLastDiagram().equals(target));
		assertEquals(2, p.numSteps());
	}

	@Test
	public void findsAProofGuidedByTheUnitaryPartCount() throws Exception {
		Diagram start = AutoProofWritersTest.diagram("p", "a", "a");
		Diagram target = AutoProofWritersTest.diagram("t", "");
		ArrayList result = HeuristicProofWriter.seekProof(start, target, 2, new HeuristicCalculatorCountUnitaryParts(),
				null, HeuristicProofWriter.unitaryHRules, null, true, false, null, false);
		Proof p = (Proof) result.get(0);
		assertTrue(p.getLastDiagram().equals(target));
		assertEquals(2, p.numSteps());
	}

	@Test
	public void findsNoProofWhereThereIsNone() throws Exception {
		ArrayList result = seek(AutoProofWritersTest.diagram("t", ""), AutoProofWritersTest.diagram("p", "a", "a"));
		// Reversing the pair asks for exactly one element in a from a diagram that asserts
		// nothing, so the list holds null rather than a proof.
		assertNull(result.get(0));
	}
}
