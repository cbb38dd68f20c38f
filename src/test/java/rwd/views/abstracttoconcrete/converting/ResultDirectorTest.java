package rwd.views.abstracttoconcrete.converting;

import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;

public class ResultDirectorTest {

	/** Makes the result for the diagram with the given zones, named by their contours. */
	static Result result(String... zoneNames) {
		// The contour set is the letters of every name joined, repeats included, so result("",
		// "a", "b", "ab") passes "abab".
		String all = String.join("", zoneNames);
		ArrayList zones = new ArrayList();
		for (String name : zoneNames) zones.add(Zone.getZoneFor(name, all));
		return new ResultDirector().makeResult(new UnitaryDiagram(zones, "ud"));
	}

	/** The zones the view's polygons make, found on a grid over the view, e.g. "ab" for a point in a and b. */
	static TreeSet drawnZones(AEDView view) {
		TreeSet found = new TreeSet();
		Rectangle box = view.getFittedBoundingBox();
		// The grid covers the fitted box in steps of 1/200 and stops one step short of the right
		// and bottom edges. A zone narrower than a step may be missed.
		for (int i = 0; i < 200; i++) for (int j = 0; j < 200; j++) {
			StringBuffer zone = new StringBuffer();
			for (int p = 0; p < view.getPolygons().size(); p++)
				if (((Polygon) view.getPolygons().get(p)).contains(box.x + box.width * i / 200.0, box.y + box.height * j / 200.0))
					zone.append(view.getContours().get(p));
			char[] chars = zone.toString().toCharArray();
			// Sorting makes "ba" and "ab" the same zone. This works because every contour name is
			// one letter.
			Arrays.sort(chars);
			// A point inside no polygon adds "", the outside zone.
			found.add(new String(chars));
		}
		return found;
	}

	@Test
	public void twoContourDiagramIsDrawnWithBothContours() {
		Result r = result("", "a", "b", "ab");
		assertTrue(r instanceof DrawableResult);
		AEDView view = ((DrawableResult) r).getAEDV();
		// Appending "" turns each contour into its name. The two contours may come in either
		// order, hence the sets.
		assertEquals(new TreeSet(Arrays.asList("a", "b")), new TreeSet(Arrays.asList(view.getContours().get(0) + "", view.getContours().get(1) + "")));
		assertEquals(new TreeSet(Arrays.asList("", "a", "b", "ab")), drawnZones(view));
	}

	@Test
	public void drawnViewHasExactlyTheDiagramsZones() {
		// the three-set Venn diagram, and one whose dual graph is no cycle round all its nodes
		assertEquals(new TreeSet(Arrays.asList("", "a", "b", "c", "ab", "ac", "bc", "abc")),
				drawnZones(((DrawableResult) result("", "a", "b", "c", "ab", "ac", "bc", "abc")).getAEDV()));
		assertEquals(new TreeSet(Arrays.asList("", "a", "ab", "b", "bc", "c", "bd", "d")),
				drawnZones(((DrawableResult) result("", "a", "ab", "b", "bc", "c", "bd", "d")).getAEDV()));
	}

	@Test
	public void faceWordsNeedAdjacentOrWrappingXYX() {
		// the word check once took an X..X pair whose positions summed to the face length for X Y X,
		// and this diagram was drawn with zones ac, ad, b and d it does not have
		Result r = result("", "a", "ab", "c", "bd", "abd", "cd", "acd", "bcd", "abcd");
		// Either result is accepted here. A drawn view, however, must show exactly these zones and
		// no others.
		if (r instanceof DrawableResult)
			assertEquals(new TreeSet(Arrays.asList("", "a", "ab", "c", "bd", "abd", "cd", "acd", "bcd", "abcd")),
					drawnZones(((DrawableResult) r).getAEDV()));
		else assertTrue(r instanceof FailedWordResult);
	}

	@Test
	public void oneAndTwoZonesGiveTheirOwnResults() {
		// One zone gives EmptyAtomicResult, and two zones give a Diamond rather than a
		// DrawableResult.
		assertTrue(result("") instanceof EmptyAtomicResult);
		Result r = result("", "a");
		assertTrue(r instanceof Diamond);
		assertEquals(new TreeSet(Arrays.asList("", "a")), drawnZones(((Diamond) r).getAEDV()));
	}

	@Test
	public void blocksHangingFromAZoneAreDrawnInsideIt() {
		// b only meets the rest in zone a, so its diamond is nested inside a's
		assertEquals(new TreeSet(Arrays.asList("", "a", "ab")), drawnZones(((DrawableResult) result("", "a", "ab")).getAEDV()));
		// and blocks hanging from the outside zone are drawn apart
		assertEquals(new TreeSet(Arrays.asList("", "a", "b")), drawnZones(((DrawableResult) result("", "a", "b")).getAEDV()));
	}

	@Test
	public void disconnectedDualGraphIsNotDrawn() {
		// "" and "ab" differ by two contours. The dual graph only links zones that differ by one
		// contour, so they share no edge.
		Result r = result("", "ab");
		assertTrue(r instanceof FailsConnectivityResult);
		assertFalse(r instanceof DrawableResult);
	}
}
