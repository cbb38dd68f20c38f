/*
 * Checks that SpiderSplitterImpl.splitSpider, given a diagram with two spiders on the same habitat
 * of two zones, gives a compound diagram of two copies, each still holding two spiders.
 */
package rwd.tableaux.diagram;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.semantic.OptionsImpl;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class SpiderSplitterImplTest {

	/** Splitting one of two spiders that share a habitat keeps the other spider in every copy. */
	@Test
	public void splittingASpiderKeepsItsTwin() {
		ArrayList a = new ArrayList(Arrays.asList(Contour.getContour("a")));
		Zone in = Zone.getZone(a, new ArrayList());
		Zone out = Zone.getZone(new ArrayList(), a);
		ArrayList habitat = new ArrayList(Arrays.asList(in, out));
		// The zone list is a copy, so the diagram and the spiders do not share one list.
		UnitaryDiagram ud = new UnitaryDiagram(new ArrayList(habitat), "d");
		// Both spiders get the same habitat, so the habitat passed to splitSpider matches either
		// of them.
		ud.addSpider(habitat);
		ud.addSpider(habitat);
		SpiderSplitter splitter = new SpiderSplitterImpl(new OptionsImpl(), new OutputStreamLog(new ByteArrayOutputStream()));
		List copies = ((CompoundDiagram) splitter.splitSpider(ud, habitat)).getChildren();
		assertEquals(2, copies.size());
		for (int i = 0; i < copies.size(); i++) {
			// A count of two in each copy shows the twin spider was kept when the other one was
			// split.
			assertEquals(2, ((UnitaryDiagram) copies.get(i)).getSpiders().size());
		}
	}
}
