/*
 * Checks ForceLayout on small Graphs. In the first test, a RandomLayout scatter is followed by a
 * run that moves the nodes so each edge ends near the 400.0 given to ForceLayout and the x extent
 * is centred on zero. In the second, two unjoined nodes 2000 apart end at -1000 and 1000 exactly.
 */
package rwd.views.abstracttoconcrete.forcemodel.layout;

import static org.junit.Assert.*;

import org.junit.Test;

import rwd.views.abstracttoconcrete.forcemodel.Edge;
import rwd.views.abstracttoconcrete.forcemodel.Graph;
import rwd.views.abstracttoconcrete.forcemodel.Node;

public class ForceLayoutTest {

	@Test
	public void forceLayoutMovesNodesToTheIdealEdgeLengthAndCentresThem() {
		// as Generator > Force model runs them
		Graph graph = new Graph("a b ab");
		new RandomLayout(1000.0).apply(graph);
		Node[] nodes = graph.getNodeArray();
		double startX = nodes[0].getX();
		new ForceLayout(1000L, 400.0, 0.05, 1000.0).apply(graph);
		// Comparing one coordinate is enough to show that apply changed the random layout.
		assertTrue(nodes[0].getX() != startX);

		// joined nodes settle near the ideal length, and the layout is centred on the origin
		Edge[] edges = graph.getEdgeArray();
		// The string "a b ab" names three nodes, and the graph built from it has two edges.
		assertEquals(2, edges.length);
		for (int i = 0; i < edges.length; i++) {
			double dx = edges[i].getSource().getX() - edges[i].getTarget().getX();
			double dy = edges[i].getSource().getY() - edges[i].getTarget().getY();
			assertEquals(400.0, Math.sqrt(dx * dx + dy * dy), 150.0);
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		for (int i = 0; i < nodes.length; i++) {
			minX = Math.min(minX, nodes[i].getX());
			maxX = Math.max(maxX, nodes[i].getX());
		}
		// A zero sum of the smallest and largest x means the span is symmetric about the origin,
		// as with -300 and 300.
		assertEquals(0.0, minX + maxX, 1e-6);
	}

	@Test
	public void nodesBeyondTheRepulsionDistanceAreNotPushed() {
		Graph graph = new Graph("a b");
		Node[] nodes = graph.getNodeArray();
		nodes[1].setX(2000.0);
		new ForceLayout(10L, 400.0, 0.05, 1000.0).apply(graph);
		// The nodes are still exactly 2000 apart, so no force acted between them, and the shift to
		// ±1000 is only the centring.
		assertEquals(-1000.0, nodes[0].getX(), 1e-9);
		assertEquals(1000.0, nodes[1].getX(), 1e-9);
	}
}
