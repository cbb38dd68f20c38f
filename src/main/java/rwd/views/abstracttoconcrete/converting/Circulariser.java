package rwd.views.abstracttoconcrete.converting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.views.graph.DirectedEdge;
import rwd.views.graph.Edge;
import rwd.views.graph.FaceCycle;
import rwd.views.graph.Graph;
import rwd.views.graph.Node;
import rwd.views.graph.NodeAllowingDuplicates;
import rwd.views.graph.Position;

/**
 * Lays a planarised graph out on a circle: the walk round a spanning tree gives the circle, a
 * node once for each time the walk passes it, and the other edges of the graph become chords
 * between the passes they lie beside.
 */
public class Circulariser {

	/**
	 * The circle positions, numbered in the order of the outside face cycle turned clockwise, so
	 * that its edge i joins positions i and i+1.
	 */
	private static Position[] positions;

	/**
	 * Takes a graph whose nodes have planar positions and returns its circularised form, with
	 * the nodes on a circle of radius ConcreteDiagram.SCALE round the origin. The parent zones
	 * do not change the layout; the dualiser uses them to step out round them.
	 */
	public static Graph circularise(Graph graph, ArrayList parents) {
		// Edges of the graph that are not in this tree become the chords below.
		Graph tree = graph.getSpanningTree();
		// a tree has one face cycle: the walk round it
		ArrayList walk = ((FaceCycle) FaceCycle.faceCycles(tree).get(0)).directedEdges;
		// A walk round a tree passes each edge twice, so a node of degree d gets d passes. For the
		// path a-b-c the walk is a→b, b→c, c→b, b→a: 4 passes, two of them for b.
		int numPasses = walk.size();

		//one node per pass, in walk order round the circle
		Node[] passes = new Node[numPasses];
		Graph result = new Graph();
		for (int i = 0; i < numPasses; i++) {
			Node n = ((DirectedEdge) walk.get(i)).from();
			// Passes are evenly spaced: with 4 passes, at 0, 90, 180 and 270 degrees.
			double angle = (2.0 * Math.PI * i) / numPasses;
			// Passes of the same node must be separate nodes carrying the same labels.
			passes[i] = NodeAllowingDuplicates.getNode(n.label1(), n.label2());
			passes[i].setPosition(new Position(ConcreteDiagram.SCALE * Math.cos(angle), ConcreteDiagram.SCALE * Math.sin(angle)));
			result.add(passes[i]);
		}
		for (int i = 0; i < numPasses; i++) {
			// The modulo joins the last pass to the first, closing the circle.
			result.add(Edge.getEdge(passes[i], passes[(i + 1) % numPasses]));
		}

		//the edges off the tree join the passes in whose corners they leave
		TreeSet chords = (TreeSet) graph.edges().clone();
		chords.removeAll(tree.edges());
		Iterator chordIt = chords.iterator();
		while (chordIt.hasNext()) {
			Edge chord = (Edge) chordIt.next();
			Iterator endIt = chord.ends().iterator();
			Node n1 = (Node) endIt.next();
			Node n2 = (Node) endIt.next();
			// cornerOf returns -1 when it finds no corner, and indexing passes with -1 throws.
			result.add(Edge.getEdge(passes[cornerOf(walk, n1, n2)], passes[cornerOf(walk, n2, n1)]));
		}

		//number the positions as the dualiser walks the outside face
		FaceCycle outside = null;
		Iterator faceIt = FaceCycle.faceCycles(result).iterator();
		while (faceIt.hasNext()) {
			FaceCycle faceCycle = (FaceCycle) faceIt.next();
			// The outside face is the one with every node inside it; if several match, the last
			// one wins. If none matches, outside stays null.
			if (faceCycle.containsInsideAll(result.nodes())) {
				outside = faceCycle;
			}
		}
		// Reversed so the numbering runs clockwise, as the dualiser walks it.
		ArrayList outsideEdges = outside.reverseFaceCycle().directedEdges;
		positions = new Position[outsideEdges.size()];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = ((DirectedEdge) outsideEdges.get(i)).from().getPosition();
		}
		return result;
	}

	/**
	 * Returns the index of the pass of n whose corner, between the walk's edge into n and its
	 * edge out, holds the edge from n to other.
	 */
	private static int cornerOf(ArrayList walk, Node n, Node other) {
		DirectedEdge toOther = new DirectedEdge(n, other);
		for (int i = 0; i < walk.size(); i++) {
			DirectedEdge out = (DirectedEdge) walk.get(i);
			// Only passes of n are considered; the walk edge leaving n marks the end of a corner.
			if (out.from() != n) continue;
			// The walk edge before it, wrapping round so that pass 0 pairs with the last edge.
			DirectedEdge in = (DirectedEdge) walk.get((i + walk.size() - 1) % walk.size());
			// The chord lies in this corner if, turning from the incoming edge, it is reached
			// before the outgoing edge.
			if (in.angleTo(toOther) < in.angleTo(out)) return i;
		}
		return -1;
	}

	/**
	 * Returns circle position posNumber; past the last one this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Position getPosition(int posNumber) {
		return positions[posNumber];
	}
}
