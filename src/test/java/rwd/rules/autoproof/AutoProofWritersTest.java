package rwd.rules.autoproof;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;

public class AutoProofWritersTest {

	/** A diagram over contour a; "-" is the zone outside a. */
	static Zone zone(char c) {
		return Zone.getZoneFor(c == '-' ? "" : "" + c, "a");
	}

	/** A diagram over contour a with the given shaded zones and one spider per habitat. */
	public static UnitaryDiagram diagram(String name, String shaded, String... spiders) {
		// Both zones are always present. For example, diagram("p", "a", "a") has a shaded and one
		// spider in a, meaning exactly one element in a.
		ArrayList zones = new ArrayList();
		zones.add(zone('-'));
		zones.add(zone('a'));
		UnitaryDiagram d = new UnitaryDiagram(zones, name);
		ArrayList sz = new ArrayList();
		// Each character names one zone, so "" shades nothing and "a-" shades both zones.
		for (char c : shaded.toCharArray()) sz.add(zone(c));
		d.setShadedZones(sz);
		for (String s : spiders) {
			ArrayList habitat = new ArrayList();
			for (char c : s.toCharArray()) habitat.add(zone(c));
			d.addSpider(new Spider(habitat));
		}
		return d;
	}

	/**
	 * This lets each writer's static writeProof be passed as a method reference to check.
	 */
	interface Writer { Proof write(Diagram p, Diagram c) throws NoProofException; }

	// exactly one element in a  implies  at least one element, in a or outside it
	Diagram premis = diagram("p", "a", "a");
	Diagram conclusion = diagram("c", "", "a-");

	void check(Writer w) throws NoProofException {
		// The proof must start at the premis and end at the conclusion given, not at a diagram
		// equal only in meaning.
		Proof p = w.write(premis, conclusion);
		assertTrue(p.getFirstDiagram().equals(premis));
		assertTrue(p.getLastDiagram().equals(conclusion));
		try {
			// The converse does not hold: "at least one" does not give "exactly one". The writer
			// must throw, not return a proof.
			w.write(conclusion, premis);
			fail("no proof should be found");
		} catch (NoProofException x) {
			assertTrue(x.getCounterExample().startsWith("counter-example:"));
		}
	}

	@Test
	public void worse() throws NoProofException {
		check(AutoProofWriterWorse::writeProof);
	}

	@Test
	public void better() throws NoProofException {
		check(AutoProofWriterBetter::writeProof);
	}

	@Test
	public void shortened() throws NoProofException {
		check(AutoProofWriterShortened::writeProof);
	}

	@Test
	public void shortenedWithNegation() throws NoProofException {
		// premis and conclusion are reassigned after check. Each test gets a fresh instance, so
		// the other tests still see the originals.
		check(AutoProofWriterShortenedWithNegation::writeProof);
		// not (a is empty)  implies  at least one element in a, but not exactly one
		ArrayList child = new ArrayList();
		// a is shaded and has no spider, so a is empty. Its negation means a holds at least one
		// element.
		child.add(diagram("q", "a"));
		premis = new NotCompoundDiagram(child, "n");
		conclusion = diagram("s", "", "a");
		assertTrue(AutoProofWriterShortenedWithNegation.writeProof(premis, conclusion)
				.getLastDiagram().equals(conclusion));
		conclusion = diagram("p", "a", "a");
		try {
			AutoProofWriterShortenedWithNegation.writeProof(premis, conclusion);
			fail("no proof should be found");
		} catch (NoProofException x) {
		}
	}

	@Test
	public void diagramWithOneZoneKeepsItsContour() throws NoProofException {
		// only the zone a, so nothing lies outside a  implies  the outside of a is shaded
		ArrayList zones = new ArrayList();
		// The outside zone is missing altogether, not shaded, and the proof still has to reach the
		// diagram that shades it.
		zones.add(zone('a'));
		UnitaryDiagram one = new UnitaryDiagram(zones, "o");
		ArrayList habitat = new ArrayList();
		habitat.add(zone('a'));
		one.addSpider(new Spider(habitat));
		Diagram shaded = diagram("c", "-", "a");
		assertTrue(AutoProofWriterBetter.writeProof(one, shaded).getLastDiagram().equals(shaded));
	}

	/** A contradictory pair beside a negated child merges to false, whatever the child order. */
	@Test
	public void combinerMergesContradictionBesideCompoundChild() {
		ArrayList child = new ArrayList();
		child.add(diagram("r", "", "-"));
		Diagram not = new NotCompoundDiagram(child, "n");
		// "a is empty" and "something is in a" contradict each other
		Diagram empty = diagram("p", "a");
		Diagram one = diagram("q", "", "a");
		// The negated child is placed both first and last, so the contradictory pair has to be
		// found in either position.
		Diagram[][] orders = { { not, empty, one }, { empty, one, not } };
		for (Diagram[] order : orders) {
			ArrayList children = new ArrayList();
			for (Diagram d : order) children.add(d);
			Diagram result = Combiner.combineWherePossible(new AndCompoundDiagram(children, "c"))
					.getLastDiagram();
			ArrayList left = ((CompoundDiagram) result).getChildren();
			// The pair merges into one FalseDiagram beside the untouched negated child, which
			// leaves two children.
			assertEquals(2, left.size());
			assertTrue(left.get(0) instanceof FalseDiagram || left.get(1) instanceof FalseDiagram);
		}
	}
}
