/*
 * Ordered node pair used to trace faces: getAllDirectedEdges yields both directions of each edge,
 * angleFromZero and angleTo measure turns, and turnLeft picks a face's next edge from a shared
 * set. Coordinates are copied at construction for crosses, while the angle methods read the nodes'
 * current positions.
 */
package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.TreeSet;

public class DirectedEdge implements Comparable
{
	private Node from;
	private Node to;
	/**
	 * First element of the nodes' symmetric difference; null when that difference is empty.
	 */
	private Comparable label;
	
	private double fromX;
	private double fromY;
	private double toX;
	private double toY;
	
	public DirectedEdge(Node n1, Node n2)
	{
		from = n1;
		to = n2;
		fromX = n1.getPosition().getX();
		fromY = n1.getPosition().getY();
		toX = n2.getPosition().getX();
		toY = n2.getPosition().getY();
		try
		{
			label = (Comparable) n1.symmDiff(n2).iterator().next();
		}
		catch (NoSuchElementException e)
		{
		}
	}
	
	public Node from()
	{
		return from;
	}
	
	public Node to()
	{
		return to;
	}
	
	/**
	 * Orders by from, then to, so a TreeSet keeps one edge per ordered pair and the two directions
	 * stay distinct.
	 */
	public int compareTo(Object o)
	{
		DirectedEdge de = (DirectedEdge) o;
		int fromCompare = from().compareTo(de.from());
		if (fromCompare != 0) return fromCompare;
		return to().compareTo(de.to());
	}
	
	public String toString()
	{
		return new StringBuffer("").append(from).append("->").append(to).toString();
	}
	
	/**
	 * Direction in [0, 2π): axis cases return directly, and atan's result gets 2π added when y<0
	 * and x>0, or π when x<0. Example: displacement (-1,-1) gives π/4 plus π, which is 5π/4.
	 */
	public double angleFromZero()
	{
		double xDisplacement = to().getPosition().getX() - from().getPosition().getX();
		double yDisplacement = to().getPosition().getY() - from().getPosition().getY();
		
		if (xDisplacement == 0 && (yDisplacement > 0 )) return Math.PI*0.5;
		if (xDisplacement == 0 && (yDisplacement < 0 )) return Math.PI*1.5;
		if (xDisplacement > 0 && yDisplacement == 0) return 0;
		if (xDisplacement < 0 && yDisplacement == 0) return Math.PI;
		
		
		double tanGuess = Math.atan(yDisplacement/xDisplacement);
		
		if (yDisplacement < 0 && xDisplacement > 0) tanGuess = tanGuess + 2*Math.PI;
		if (xDisplacement < 0)
		{
			tanGuess = tanGuess + Math.PI;
		}			
		
		return tanGuess;
		
	}
	
	/**
	 * Clockwise rotation from this edge's reverse to de, kept in (0, 2π]. Example: this edge heads
	 * east and de heads north, giving π-π/2 = π/2; straight on gives π, a right turn 3π/2, and
	 * going back along the edge 2π.
	 */
	public double angleTo(DirectedEdge de)
	{
		double gapAngle = this.reverse().angleFromZero() - de.angleFromZero();
		while (gapAngle <= 0)
		{
			gapAngle = gapAngle + 2*Math.PI;
		}
		while (gapAngle > 2*Math.PI)
		{
			gapAngle = gapAngle - 2*Math.PI;
		}
		return gapAngle;
	}
	
	/**
	 * Folds the near-2π value of an immediate reversal down to about zero.
	 */
	public double smallAngleTo(DirectedEdge de)
	{
		double angle = angleTo(de);
		if (angle >= ((2*Math.PI - 0.0001)) ) angle = angle - 2*Math.PI;
		return angle;
	}
	
	/**
	 * Keeps the context edges leaving this edge's end and returns the one with the smallest
	 * angleTo, which is the sharpest left turn. Going back scores 2π, so it wins only at a dead
	 * end. The result is null when no edge leaves, and the starting 3π is higher than every
	 * angleTo value.
	 */
	public DirectedEdge turnLeft(TreeSet context) // stil to deal with situation where one reverse is there  ...
	{
		TreeSet contextCopy = (TreeSet) context.clone();
		
		TreeSet contextCopyForIteration = (TreeSet) context.clone();
		Iterator i = contextCopyForIteration.iterator();
		while (i.hasNext())
		{
			DirectedEdge de = (DirectedEdge) i.next();
			if (de.from().compareTo(to()) != 0)
			{ 
				contextCopy.remove(de);
			}
		}
		
		double bestAngle = 3 * Math.PI;
		DirectedEdge bestDEdge = null;

		i = contextCopy.iterator();
		while (i.hasNext())		
		{
			DirectedEdge de = (DirectedEdge) i.next();
			double thisAngle = this.angleTo(de);
			
			if (thisAngle < bestAngle)
			{
				bestAngle = thisAngle;
				bestDEdge = de;
			}
		}
		return bestDEdge;
	}
		
	public DirectedEdge reverse()
	{
		return new DirectedEdge(to, from);
	}
	
	
	public static TreeSet getAllDirectedEdges(Graph g)
	{
		TreeSet result = new TreeSet();
		Iterator i = g.edges().iterator();
		while (i.hasNext())
		{
			Edge e = (Edge) i.next();
			Iterator j = e.ends().iterator();
			Node n1 = (Node) j.next();
			Node n2 = (Node) j.next();
			result.add(new DirectedEdge(n1,n2));
			result.add(new DirectedEdge(n2,n1));
		}
		return result;
	}
	
	public Comparable label()
	{
		return label;
	}
	
	/**
	 * Uses an exact cross-product collinearity check plus a strict between-test on x, or on y for
	 * vertical edges, so endpoints don't count. Example: edge (0,0)-(2,0) and point (1,0) give 0
	 * == 0, and 1 lies between 0 and 2.
	 */
	public boolean crosses(Node n)
	{
		double px = n.getPosition().getX();
		double py = n.getPosition().getY();
		
		if ((((fromY-py)*(fromX-toX) == (fromY-toY)*(fromX-px)) && isBetween(px,fromX,toX))
		|| (((fromY-py)*(fromX-toX) == (fromY-toY)*(fromX-px)) && isBetween(py,fromY,toY)))
		{
			return true;
		}
		return false;
	}
	
	private boolean isBetween(double middle, double lower, double upper)
	{
		if ((middle - lower)*(middle - upper) < 0) return true;
		return false;
	}
	
	public Node midNode(String s)
	{
		TreeSet label = new TreeSet();
		label.add(new StringBuffer("mid").append(s).append(Edge.getEdge(this.from(),this.to()).label()).toString());
		Node n = Node.getNode(label, new TreeSet());
		ArrayList ends = new ArrayList();
		ends.add(to.getPosition());
		ends.add(from.getPosition());
		n.setConstraints(ends);
		n.setPosition(new Position((to.getPosition().getX() + from.getPosition().getX())/2,(to.getPosition().getY() + from.getPosition().getY())/2));
		return n;
	}
	
	public Edge edge()
	{
		return Edge.getEdge(from, to);
	}
	
}
