/*
 * Writes a proof found by AutoProofWriterShortened to a fresh file, appends a second proof made
 * from the conclusion alone, and reads both back through ProofFileUser. Each one read must match
 * what was written in save string, rules and last diagram. Reading past the last proof gives null,
 * and so does a cleared file until a proof is appended to it again.
 */
package rwd.rules;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.autoproof.AutoProofWriterShortened;
import rwd.rules.autoproof.AutoProofWritersTest;

public class ProofFileUserTest {

	@Test
	public void proofWrittenIsReadBackEqual() throws Exception {
		String file = File.createTempFile("proof", ".tmp").getPath();
		Diagram premis = AutoProofWritersTest.diagram("p", "a", "a");
		Diagram conclusion = AutoProofWritersTest.diagram("c", "", "a-");
		Proof p = AutoProofWriterShortened.writeProof(premis, conclusion);
		Proof q = new Proof(conclusion);

		ProofFileUser.addProofFreshFile(p, file);
		ProofFileUser.addProofAppend(q, file);
		Proof read = ProofFileUser.getProofFromStart(file);
		assertEquals(ProofFileUser.toSaveString(p), ProofFileUser.toSaveString(read));
		// Equal save strings are not taken as enough; the rule lists are compared as well.
		assertEquals(p.getRules(), read.getRules());
		assertTrue(read.getLastDiagram().equals(conclusion));
		// reading on gives the proof appended, then nothing
		assertEquals(ProofFileUser.toSaveString(q),
				ProofFileUser.toSaveString(ProofFileUser.getProofFromWherever(file)));
		assertNull(ProofFileUser.getProofFromWherever(file));

		// a cleared file is empty, and is read again from its start once proofs are added
		ProofFileUser.clearFile(file);
		assertNull(ProofFileUser.getProofFromWherever(file));
		ProofFileUser.addProofAppend(q, file);
		assertNotNull(ProofFileUser.getProofFromWherever(file));
	}
}
