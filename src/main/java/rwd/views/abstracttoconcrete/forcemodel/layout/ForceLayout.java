package rwd.views.abstracttoconcrete.forcemodel.layout;

import rwd.views.abstracttoconcrete.forcemodel.Edge;
import rwd.views.abstracttoconcrete.forcemodel.Graph;
import rwd.views.abstracttoconcrete.forcemodel.Node;

/**
 * A spring embedder: nodes push each other apart and edges pull their ends together, so that
 * joined nodes settle about the ideal edge length apart. Starts from the nodes' current
 * positions and centres the graph at the end.
 */
public class ForceLayout implements Layout {
	
	private long iterations;
	private double idealEdgeLength;
	private double movementSize;
	private double maxRepulsionDistance;
	
	public ForceLayout(long iterations, double idealEdgeLength, double movementSize, double maxRepulsionDistance) {
		this.iterations = iterations;
		this.idealEdgeLength = idealEdgeLength;
		this.movementSize = movementSize;
		this.maxRepulsionDistance = maxRepulsionDistance;
	}
	
	public void apply(Graph g) {
		Node[] nodes = g.getNodeArray();
		Edge[] edges = g.getEdgeArray();
		
		// With 0 iterations the graph is only centred.
		for (long iteration = 0; iteration < iterations; iteration++) {
			
			// Nodes repel each other, up to the maximum repulsion distance: force k*k/d.
			for (int i = 0; i < nodes.length; i++) {
				// Starting from i + 1 takes each pair once and gives both nodes equal and opposite
				// pushes.
				for (int j = i + 1; j < nodes.length; j++) {
					Node nodeA = nodes[i];
					Node nodeB = nodes[j];
					double dx = nodeB.getX() - nodeA.getX();
					double dy = nodeB.getY() - nodeA.getY();
					double distance = Math.sqrt(dx * dx + dy * dy);
					// Nodes on the same spot have no direction to be pushed in.
					if (distance == 0 || distance > maxRepulsionDistance) continue;
					// With ideal length k = 10: 20 at distance 5, 5 at distance 20. Close nodes
					// get very large pushes, such as 1000 at distance 0.1.
					double force = (idealEdgeLength * idealEdgeLength) / distance;
					nodeB.setFX(nodeB.getFX() + force * dx / distance);
					nodeB.setFY(nodeB.getFY() + force * dy / distance);
					nodeA.setFX(nodeA.getFX() - force * dx / distance);
					nodeA.setFY(nodeA.getFY() - force * dy / distance);
				}
			}
			
			// Edges attract their ends: force weight*d*d/k, which balances the repulsion at d = k.
			for (int i = 0; i < edges.length; i++) {
				Node source = edges[i].getSource();
				Node target = edges[i].getTarget();
				double dx = target.getX() - source.getX();
				double dy = target.getY() - source.getY();
				double distance = Math.sqrt(dx * dx + dy * dy);
				// Ends on the same spot have no direction to pull in.
				if (distance == 0) continue;
				// With k = 10 and weight 1, at distance 20 the pull is 40 against a push of 5, so
				// joined nodes draw together.
				double force = edges[i].getWeight() * distance * distance / idealEdgeLength;
				source.setFX(source.getFX() + force * dx / distance);
				source.setFY(source.getFY() + force * dy / distance);
				target.setFX(target.getFX() - force * dx / distance);
				target.setFY(target.getFY() - force * dy / distance);
			}
			
			// Move each node by the movement size times its force, then reset the force.
			for (int i = 0; i < nodes.length; i++) {
				Node node = nodes[i];
				// The step is not capped, so a large force with a large movement size can throw a
				// node far.
				node.setX(node.getX() + movementSize * node.getFX());
				node.setY(node.getY() + movementSize * node.getFY());
				// Forces must start each iteration at 0; the first iteration adds to whatever the
				// nodes already hold.
				node.setFX(0.0);
				node.setFY(0.0);
			}
		}
		g.center();
	}

}
