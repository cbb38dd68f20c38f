package rwd.rules.choicespec;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.application.RuleApplicationSpec;

public class RuleJoinSpidersTest {

	/** A diagram over contours a and b with one spider per habitat; "-" is the zone outside both. */
	static UnitaryDiagram diagram(String name, String[]... spiders) {
		ArrayList zones = new ArrayList();
		// All four zones over a and b are always present. Spiders only choose among them.
		for (String z : new String[] { "", "a", "b", "ab" }) zones.add(Zone.getZoneFor(z, "ab"));
		UnitaryDiagram d = new UnitaryDiagram(zones, name);
		for (String[] s : spiders) {
			ArrayList habitat = new ArrayList();
			for (String z : s) habitat.add(Zone.getZoneFor(z.equals("-") ? "" : z, "ab"));
			d.addSpider(new Spider(habitat));
		}
		return d;
	}

	/** The joinable pair is the second spider of each child, met only after a failed pair. */
	@Test
	public void joinsPairAfterFailedPair() {
		ArrayList children = new ArrayList();
		// The first spiders of p and q both stand only outside, so their pair gives no join. The
		// second pair, ab in p and a in q, can be joined.
		children.add(diagram("p", new String[] { "-" }, new String[] { "ab" }));
		children.add(diagram("q", new String[] { "-" }, new String[] { "a" }));
		Diagram or = new OrCompoundDiagram(children, "o");
		RuleWithChoice rule = (RuleWithChoice) RuleJoinSpiders.getRule();
		assertTrue(rule.canApplyTo(or));
		ArrayList specs = rule.getApplicationPossibilities(or);
		// Exactly one way to apply the rule is found, the pair of second spiders.
		assertEquals(1, specs.size());
		Diagram result = rule.applyRuleToPart(or, (RuleApplicationSpec) specs.get(0));
		// The two children become one diagram whose second spider's habitat is the union of a and
		// ab.
		assertTrue(result.equals(diagram("r", new String[] { "-" }, new String[] { "a", "ab" })));
	}
}
