/*
 * Checks that TrueWithAndRule applies to a disjunction of a diagram and t, but not to a
 * conjunction of the same two parts, and that applying it yields t.
 */
package rwd.rules.choicespec;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

public class TrueWithAndRuleTest {

	/** "PorT->T": a disjunction with a true part is true; a conjunction with one keeps its other part, so the rule leaves it. */
	@Test
	public void disjunctionWithATruePartIsTrue() {
		UnitaryDiagram p = RuleJoinSpidersTest.diagram("p", new String[] { "a" });
		// The only zone of t is built from two empty contour lists.
		UnitaryDiagram t = new UnitaryDiagram(new ArrayList(Arrays.asList(Zone.getZone(new ArrayList(), new ArrayList()))), "t");
		Rule rule = TrueWithAndRule.getRule();
		assertFalse(rule.canApplyTo(new AndCompoundDiagram(new ArrayList(Arrays.asList(p, t)), "x")));
		Diagram or = new OrCompoundDiagram(new ArrayList(Arrays.asList(p, t)), "x");
		assertTrue(rule.canApplyTo(or));
		// The rule is cast to RuleWithChoice to list its application possibilities; the first one
		// is applied.
		RuleApplicationSpec spec = (RuleApplicationSpec) ((RuleWithChoice) rule).getApplicationPossibilities(or).get(0);
		assertTrue(rule.applyRuleToPart(or, spec).equals(t));
	}
}
