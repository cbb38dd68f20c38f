/*
 * Tests the hand-composed proof workflow of the main frame, and provides helpers that other GUI
 * tests reuse. The test clicks the menu on the event thread, finds the new viewer among all
 * frames, and applies a rule through the main frame; the proof should grow only while its viewer
 * stays open.
 */
package rwd.gui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleWithChoice;

public class ProofManagerTest {

	/**
	 * Each zone string lists the contours from labels that contain that zone; the empty string is
	 * the zone outside all of them.
	 */
	static UnitaryDiagram diagram(String name, String labels, String... zones) {
		ArrayList zs = new ArrayList();
		for (String z : zones) zs.add(Zone.getZoneFor(z, labels));
		return new UnitaryDiagram(zs, name);
	}

	/**
	 * This checks isDisplayable rather than isShowing, because a disposed viewer is not
	 * displayable; a null result therefore means the proof's window is closed.
	 */
	static ProofViewer viewerOf(Proof p) {
		for (Frame f : Frame.getFrames())
			if (f instanceof ProofViewer && ((ProofViewer) f).p == p && f.isDisplayable()) return (ProofViewer) f;
		return null;
	}

	static JMenuItem item(MenuElement m, String text) {
		if (m instanceof JMenuItem && text.equals(((JMenuItem) m).getText())) return (JMenuItem) m;
		for (MenuElement e : m.getSubElements()) {
			JMenuItem found = item(e, text);
			if (found != null) return found;
		}
		return null;
	}

	/** Prover: "compose proof by hand" opens a viewer that follows the rules applied; closing it stops the recording. */
	@Test
	public void composedProofIsShownUntilItsWindowCloses() throws Exception {
		final MainDiagramFrame mdf = StaticObjects.mdf;
		SwingUtilities.invokeAndWait(() -> {
			mdf.showNewDiagram(diagram("hand", "ab", "a", "b", "ab", ""));
			item(mdf.getJMenuBar(), "compose proof by hand").doClick();
		});
		// The click gives no handle to the viewer it opens, so the viewer is found by the name of
		// its proof's first diagram.
		ProofViewer pv = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof ProofViewer && f.isShowing() && ((ProofViewer) f).p.getFirstDiagram().getName().equals("hand")) pv = (ProofViewer) f;
		final Proof proof = pv.p;
		final RuleWithChoice rule = (RuleWithChoice) RuleDeleteContour.getRule();
		final Runnable deleteContour = () -> mdf.doRule(rule, (RuleApplicationSpec) rule.getApplicationPossibilities(proof.getLastDiagram()).get(0));
		SwingUtilities.invokeAndWait(deleteContour);
		assertEquals(1, proof.numSteps());
		assertEquals("proof with 1 steps", pv.getTitle());

		ProofManager.close(proof);
		assertNull(viewerOf(proof));
		// With the viewer closed, nothing records rules any more, so applying the rule again
		// leaves the proof at one step.
		SwingUtilities.invokeAndWait(deleteContour);
		assertEquals(1, proof.numSteps());
	}
}
