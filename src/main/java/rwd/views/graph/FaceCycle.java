/*
 * Traces a drawn graph's faces by walking directed edges along the sharpest left turn, using each
 * directed edge once, and wraps each closed walk in a FaceCycle. Orientation, containment and
 * passesWordConditions all read the ordered directedEdges list, where each edge ends where the
 * next begins and the last returns to the first.
 */
package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class FaceCycle
{

	////////////////
	//STATIC SECTION
	///////////////
	
	public static ArrayList faceCycles(Graph g)
	{
		ArrayList result = null;
		result = new ArrayList();
		// Unused directed edges; each leaves the set when a walk reaches it, so the outer loop
		// ends once every one belongs to a cycle.
		TreeSet context = DirectedEdge.getAllDirectedEdges(g);
		while (context.size() > 0)
		{
			DirectedEdge de = (DirectedEdge) context.iterator().next();
			DirectedEdge firstde = de;

			ArrayList thisCycle = new ArrayList();
			thisCycle.add(de);
			
			boolean cycleIsComplete = false;
			while (!cycleIsComplete)
			{
				DirectedEdge nextEdge = de.turnLeft(context);
				context.remove(nextEdge);
				de = nextEdge;
				// The start edge stays in context until the walk returns, and TreeSet.clone is
				// shallow, so turnLeft yields that very object and == detects closure.
				if (nextEdge == firstde) {cycleIsComplete = true;}
				else { thisCycle.add(nextEdge); }
			}
			
			FaceCycle faceCyc = new FaceCycle(thisCycle);
			result.add(faceCyc);
		}
		return result;
	}
	
	
	////////////////
	//PUBLIC SECTION
	///////////////
	
	public ArrayList directedEdges;
	
	private FaceCycle(ArrayList directedEdges)
	{
		this.directedEdges = directedEdges;
	}
	
	private TreeSet labels()
	{
		TreeSet result = new TreeSet();
		Iterator i = directedEdges.iterator();
		while (i.hasNext())
		{
			DirectedEdge de = (DirectedEdge) i.next();
			Comparable c = de.label();
			result.add(c);
		}
		return result;
	}
	
	/**
	 * Splits the cycle into loops, then in each loop repeatedly deletes both edges of a label that
	 * occurs twice with one edge between, also across the wrap. The test passes only if every loop
	 * shrinks to two edges, and labels compare by identity. Example: a b a c loses both a edges,
	 * leaving b c.
	 */
	public boolean passesWordConditions()
	{		
		TreeSet labels = labels();
		ArrayList loops = getLoops();
		
		Iterator loopsIt = loops.iterator();
	
		while (loopsIt.hasNext())
		{
			ArrayList loop = (ArrayList) loopsIt.next();
			
			boolean foundXYX = true;
			while (foundXYX) {
			foundXYX = false;
			Iterator labelIt = labels.iterator();
			while (labelIt.hasNext())
			{
				Comparable label=(Comparable)labelIt.next();
				DirectedEdge firstEdge=null;
				int first = 0;
				Iterator loopIt = loop.iterator();
				boolean foundFirst = false;
				while (!foundFirst && loopIt.hasNext())
				{
					first++;
					DirectedEdge edge = (DirectedEdge) loopIt.next();
					Comparable loopElt = edge.label();
					if (loopElt == label) { foundFirst = true; firstEdge=edge; }
				}
				int second = first;
				DirectedEdge secondEdge=null;
				boolean foundSecond = false;
				while (!foundSecond && loopIt.hasNext())
				{
					second++;
					DirectedEdge edge = (DirectedEdge) loopIt.next();
					Comparable loopElt = edge.label();
					if (loopElt == label) { foundSecond = true; secondEdge=edge; }
				}
				if (!foundSecond || ((second-first != 2)&&(second-first != loop.size()-2))) continue;
				// if we got here then we must have found an XYX
				foundXYX = true;
				loop.remove(firstEdge);
				loop.remove(secondEdge);
				
			}
			
			} // end foundXYX loop
			if (loop.size() != 2) return false;
		}
		return true;
	}
	
	
	/**
	 * Starting from the first remaining edge, keeps appending a remaining edge whose from is the
	 * same Node object as the last to, until the chain returns to its start, so a face through a
	 * node twice can give several loops.
	 */
	private ArrayList getLoops()
	{
		ArrayList loops = new ArrayList();
		
		ArrayList dEdgesCopy = (ArrayList) directedEdges.clone();
		
		while (dEdgesCopy.size()>0)
		{
			ArrayList loop = new ArrayList();
			DirectedEdge firstDe = (DirectedEdge) dEdgesCopy.iterator().next();
			loop.add(firstDe);
			dEdgesCopy.remove(firstDe);
			DirectedEdge lastAddedDe = firstDe;
			while (lastAddedDe.to() != firstDe.from())
			{
				Iterator i = dEdgesCopy.iterator();
				while (i.hasNext())
				{
					DirectedEdge addedDe = (DirectedEdge)i.next();
					if (addedDe.from() == lastAddedDe.to())
					{
						lastAddedDe = addedDe;
						loop.add(lastAddedDe);
						dEdgesCopy.remove(lastAddedDe);
						break;
					}
				}
			}
			loops.add(loop);
		}
		return loops;
	}
	
	public String toString()
	{
		return new StringBuffer("fc[").append(directedEdges).append("]").toString();
	}

	/**
	 * Sums smallAngleTo over consecutive pairs, closing pair included. Example: a clockwise square
	 * turns 3π/2 per corner, total 6π ≥ 4π, so false.
	 */
	public boolean isAntiClockWise()
	{		
		double angleSum = 0;
		Iterator it = directedEdges.iterator();
		DirectedEdge firstEdge = (DirectedEdge) it.next();
		
		while (it.hasNext())
		{
			DirectedEdge nextEdge = (DirectedEdge) it.next();
			angleSum = angleSum + firstEdge.smallAngleTo(nextEdge);
			firstEdge = nextEdge;
		}
		DirectedEdge lastEdge = firstEdge;
		firstEdge = (DirectedEdge) directedEdges.iterator().next();
		angleSum = angleSum + lastEdge.smallAngleTo(firstEdge);
		
		// The sum should be π·(n-2), for a triangle π; it is taken as that when below π·n.
		if (angleSum < Math.PI * directedEdges.size()) return true;
		return false;
	}
	
	/**
	 * Sums, at each vertex, angleTo from the edge into the segment from its end to n, then
	 * compares with π·(size-2).
	 */
	public boolean containsStrictlyInside(Node n)
	{
		double angleSum = 0;
		
		Iterator i = directedEdges.iterator();
		while (i.hasNext())
		{
			DirectedEdge de = (DirectedEdge) i.next();			
			double newAngle = de.angleTo(new DirectedEdge(de.to(), n));
			angleSum = angleSum + newAngle;
		}
		if (angleSum > Math.PI * (directedEdges.size()-2)) return true;
		return false;
	}
	
	/**
	 * Boundary points count as inside; non-anticlockwise cycles are tested through their reverse
	 * with the result negated.
	 */
	public boolean containsInside(Node n)
	{
		if (containsOnBoundary(n)) return true;
		if (!isAntiClockWise()) 
		{
			return !this.reverseFaceCycle().containsStrictlyInside(n);
		}
		return containsStrictlyInside(n);
	}
			

	public boolean containsInsideAll(TreeSet ns) {
		Iterator i=ns.iterator();
		while (i.hasNext()) {
			Node n = (Node) i.next();
			if (!containsInside(n)) return false;
		}
		return true;
	}
	
	public boolean containsOnBoundary(Node n)
	{
		Iterator i = directedEdges.iterator();
		while (i.hasNext())
		{
			DirectedEdge de = (DirectedEdge) i.next();			
			if (de.crosses(n)) return true;
		}
		return false;
	}

	
	/**
	 * Prepends a flipped copy of each edge, so the new cycle runs backwards over the same Node
	 * objects.
	 */
	public FaceCycle reverseFaceCycle()
	{
		ArrayList reversed = new ArrayList();
		Iterator i = directedEdges.iterator();
		while (i.hasNext())
		{
			DirectedEdge de = (DirectedEdge) i.next();
			reversed.add(0,new DirectedEdge(de.to(), de.from()));
		}

		return new FaceCycle(reversed);
	}
	
}
