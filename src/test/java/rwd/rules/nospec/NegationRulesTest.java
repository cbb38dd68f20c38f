/*
 * Checks RemoveNotRule and ReverseNegationEquivalenceRule on negations of unitary diagrams over
 * contour a, built with AutoProofWritersTest.diagram. RemoveNotRule must turn the negation of one
 * spider in a into the diagram with a shaded and empty. ReverseNegationEquivalenceRule must then
 * rebuild each negation from what RemoveNotRule gives.
 */
package rwd.rules.nospec;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.autoproof.AutoProofWritersTest;

public class NegationRulesTest {

	static Diagram not(Diagram d) {
		ArrayList child = new ArrayList();
		child.add(d);
		return new NotCompoundDiagram(child, "n");
	}

	@Test
	public void removeNotExpandsASpiderInOneOfTwoZones() {
		// not (at least one element in a)  is  a is empty
		Diagram d = not(AutoProofWritersTest.diagram("u", "", "a"));
		assertTrue(RemoveNotRule.getRule().canApplyTo(d));
		Diagram result = RemoveNotRule.getRule().applyRule(new RuleAppliesToJustADiagram(d));
		assertTrue(result.equals(AutoProofWritersTest.diagram("e", "a")));
	}

	@Test
	public void reverseNegationGivesBackTheNegatedDiagram() {
		// not (at least two in a), and not (exactly one in a)
		Diagram[] negations = {not(AutoProofWritersTest.diagram("u", "", "a", "a")),
				not(AutoProofWritersTest.diagram("u", "a", "a"))};
		for (Diagram d : negations) {
			// Each case is first expanded by RemoveNotRule, so the reverse rule is tested on that
			// rule's own output rather than on a hand-built diagram.
			Diagram or = RemoveNotRule.getRule().applyRule(new RuleAppliesToJustADiagram(d));
			assertTrue(ReverseNegationEquivalenceRule.getRule().canApplyTo(or));
			Diagram back = ReverseNegationEquivalenceRule.getRule().applyRule(new RuleAppliesToJustADiagram(or));
			assertTrue(back.equals(d));
		}
	}
}
