package rwd.views.graph;

import java.util.Iterator;
import java.util.TreeSet;

public class Edge implements Comparable {

	public TreeSet nodes=new TreeSet();
	
	/**
	 * Library of shared edges, so asking twice for the same pair yields one object.
	 */
	static TreeSet edgeLibrary = new TreeSet();
	static TreeSet alternateLibrary = new TreeSet();
	
	private Comparable label;
	
	/** edges are normally obtained through getEdge, which keeps them in the libraries.
	  */
	private Edge(Node n1, Node n2)
	{
		nodes.add(n1);
		nodes.add(n2);
		
		if (n1.symmDiff(n2).size()==1)
		{
			label = (Comparable) n1.symmDiff(n2).iterator().next();
		}
		
	}
	
	public static Edge getEdge(Node n1, Node n2) { 
		Iterator i = edgeLibrary.iterator();
		try
		{
			while (i.hasNext()) {
				Edge e = (Edge) i.next();
				// Looks up either order of ends, since an edge keeps them in a sorted set.
				if (e.nodes.contains(n1) && e.nodes.contains(n2)) return e;
			}
		}
		catch (ClassCastException x)
		{
		}
		
		// not found in the main library (or its edges could not be compared), so try the alternate one.
		i = alternateLibrary.iterator();
		while (i.hasNext()) {
			Edge e = (Edge) i.next();
			if (e.nodes.contains(n1) && e.nodes.contains(n2)) return e;
		}

		Edge e1 = new Edge(n1,n2);
		try
		{
			edgeLibrary.add(e1);
		}
		catch (ClassCastException x)
		{
			// Edges that could not be ordered in the main set are kept here instead.
			alternateLibrary.add(e1);
		}
		
		return e1;
		
	}
	
	public String toString() {
		Iterator i = nodes.iterator();
		Node n1 = (Node) i.next();
		Node n2 = (Node) i.next();
		return new StringBuffer("[").append(n1).append(",").append(n2).append("]").toString();
	}
	
	public TreeSet ends() {
		return nodes;
	}
	
	/**
	 * Compares by the smaller end first, then the larger, following the TreeSet's order of ends.
	 */
	public int compareTo(Object o) {
		Edge other=null;
		try {
			other=(Edge) o;
		} catch (ClassCastException x) {
			System.out.println("class cast problem with edges");
		}
		Iterator thisIt = nodes.iterator();
		Iterator otherIt = other.ends().iterator();
		int n = ((Comparable) thisIt.next()).compareTo(otherIt.next());
		if (n != 0) { return n; }
		return ((Comparable) thisIt.next()).compareTo(otherIt.next());
	}
	
	/**
	 * Drops every shared edge, so later calls to getEdge build new ones.
	 */
	protected static void startAgain()
	{
		edgeLibrary = new TreeSet();
		alternateLibrary = new TreeSet();
	}
	
	/** returns an Edge that is the same except the oldNode (if an end) has been substituted for newNode
	*/
	public Edge substitute(Node oldNode, Node newNode)
	{
		Iterator i = nodes.iterator();
		Node n1 = (Node) i.next();
		Node n2 = (Node) i.next();
		// Matches by label1, and builds a new Edge past the libraries.
		if (n1.label1().equals(oldNode.label1()))
		{
			return new Edge(newNode, n2);
		}
		else
		{
			return new Edge(n1, newNode);
		}
	}
	
	public void setLabel(Comparable c)
	{
		label = c;
	}
	
	public Comparable label()
	{
		return label;
	}
	
}
