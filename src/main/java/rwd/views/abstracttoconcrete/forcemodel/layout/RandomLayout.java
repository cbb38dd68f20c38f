package rwd.views.abstracttoconcrete.forcemodel.layout;

import rwd.views.abstracttoconcrete.forcemodel.Graph;
import rwd.views.abstracttoconcrete.forcemodel.Node;

/**
 * Puts each node at a random point of a square with the given side, corner at the origin.
 */
public class RandomLayout implements Layout {
	
	private double size;
	
	public RandomLayout(double size) {
		this.size = size;
	}
	
	public void apply(Graph g) {
		// Previous positions and the edges are ignored.
		Node[] nodes = g.getNodeArray();
		for (int i = 0; i < nodes.length; i++) {
			// Math.random is in [0, 1), so each coordinate lies in [0, size).
			nodes[i].setX(Math.random() * size);
			nodes[i].setY(Math.random() * size);
		}
	}

}
