/*
 * Undirected weighted link between two force-model nodes; equality and hashing ignore direction
 * and weight, so an edge and its reverse count as one in a set.
 */
package rwd.views.abstracttoconcrete.forcemodel;

import java.io.Serializable;

public class Edge implements Serializable {

	public Edge(Node source, Node target) {
		// Weight defaults to 1.
		this(source, target, 1);
	}
		
	public Edge(Node source, Node target, double weight) {
		_source = source;
		_target = target;
		_weight = weight;
	}
	
	public Node getSource() {
		return _source;
	}
	
	public Node getTarget() {
		return _target;
	}
	
	public double getWeight() {
		return _weight;
	}
	
	/**
	 * The sum is symmetric, which matches equals for swapped endpoints.
	 */
	public int hashCode() {
		return _source.hashCode() + _target.hashCode();
	}
	
	public boolean equals(Object obj) {
		Edge edge = (Edge) obj;
		if ((edge.getSource().equals(this.getSource()) &&
		edge.getTarget().equals(this.getTarget())) ||
		(edge.getSource().equals(this.getTarget()) &&
		edge.getTarget().equals(this.getSource()))) {
			return true;
		}
		return false;
	}
	
	public String toString() {
		return getSource().getLabel() + " ---" + getWeight() + "--- " + getTarget().getLabel();
	}

	private Node _source;
	private Node _target;
	private double _weight;
	
}
