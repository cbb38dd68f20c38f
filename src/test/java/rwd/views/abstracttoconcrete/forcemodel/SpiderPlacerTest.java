package rwd.views.abstracttoconcrete.forcemodel;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.viewers.DiagramViewerComponent;

/** Placing spider feet as the tableau does. Needs a display. */
public class SpiderPlacerTest {

	@Test
	public void footOnItsZonesEdgeStaysNearIt() {
		// The first argument is passed as given; this zone is the one the foot must lie in, the
		// one that gets the spider below.
		Zone in = Zone.getZoneFor("a", "a");
		UnitaryDiagram ud = new UnitaryDiagram(new ArrayList(Arrays.asList(Zone.getZoneFor("", "a"), in)), "ud");
		ud.addSpider(new ArrayList(Arrays.asList(in)));
		DiagramViewerComponent viewer = new DiagramViewerComponent(300, 300, ud, true, false);
		// zone a is the diamond (0,-1500) (-1500,0) (0,1500) (1500,0); this point is on its edge
		ConcreteSpiderFoot foot = (ConcreteSpiderFoot) viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet().get(0);
		// |-700| + |-800| = 1500, so this point lies exactly on the edge of zone a, at zero
		// distance from it.
		foot.setLocation(-700, -800);
		new SpiderPlacer(viewer).embed();
		// a zero distance to the edge once gave a NaN position, which became (0,0)
		assertEquals(-700, foot.getX(), 100);
		// A tolerance of 100 lets the placer move the foot a little, but not as far as the origin.
		assertEquals(-800, foot.getY(), 100);
	}
}
