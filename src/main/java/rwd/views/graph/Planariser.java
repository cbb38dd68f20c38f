package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;

public class Planariser {
	
	/** Fixed positions, indexed by whether each of the four labels
		lies in the symmetric difference between a node and the base node.
	*/
	static Position[][][][] posns = new Position[2][2][2][2];
	static {
		posns[0][0][0][0] = new Position(3,2);
		posns[0][0][0][1] = new Position(9,1);
		posns[0][0][1][0] = new Position(1,2);
		posns[0][0][1][1] = new Position(10,-1);
		posns[0][1][0][0] = new Position(5,3);
		posns[0][1][0][1] = new Position(8,3);
		posns[0][1][1][0] = new Position(6,4);
		posns[0][1][1][1] = new Position(7,4);
		posns[1][0][0][0] = new Position(3,7);
		posns[1][0][0][1] = new Position(9,8);
		posns[1][0][1][0] = new Position(1,7);
		posns[1][0][1][1] = new Position(10,9);
		posns[1][1][0][0] = new Position(5,6);
		posns[1][1][0][1] = new Position(7,6);
		posns[1][1][1][0] = new Position(6,5);
		posns[1][1][1][1] = new Position(7,5);
	};
	
	/** The history of planarisations. Each 5 entries are a Graph
		followed by the four labels last used to planarise it.
	*/
	static ArrayList history = new ArrayList();
	
	/** Planarise a graph as best possible. */
	public static boolean planarise(Graph g) {
		TreeSet labels = g.labels();
		if (labels.size()>4) {
			System.out.println("graph has too many labels to planarise");			
		}
		// Labels are padded to four so the fourfold loop has four distinct labels to assign; with
		// more than four, only a message is printed and the extra labels are never indexed.
		if (labels.size()<4) { labels.add(Contour.getContour("dummy1")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy2")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy3")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy4")); }
		// Passing the first label four times puts the resume point at the first tuple in iteration
		// order, since that tuple is all one label.
		Comparable c = (Comparable)labels.iterator().next(); 
		return planariseFromNew(g,c,c,c,c);
	}

	/** Planarise a graph, or another planarisation of it, as best possible. */
	public static boolean planariseAgainNew(Graph g) {
		// Walks history in strides of five; the four label entries after each Graph are skipped or
		// consumed by the i.next() calls.
		Iterator i = history.iterator();
		while(i.hasNext()) {
			Object o = i.next();
			Graph gh = (Graph)o;
			if (gh==g) {
				// Resumes from the labels last used, so the search continues from the assignment
				// after the previous planarisation.
				return planariseFromNew(
						g,
						(Comparable)i.next(),
						(Comparable)i.next(),
						(Comparable)i.next(),
						(Comparable)i.next()
				);
			} else {
				i.next(); i.next();	i.next(); i.next(); // waste
			}
		}
		TreeSet labels = g.labels();
		if (labels.size()>4) {
			System.out.println("rwd.views.graph has too many labels");			
		}
		if (labels.size()<4) { labels.add(Contour.getContour("dummy1")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy2")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy3")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy4")); }
		Comparable c = (Comparable)labels.iterator().next(); 
		return planariseFromNew(g,c,c,c,c);
	}

	/** Planarise a graph, with a hint of where to start from if we are
		re-planarising a graph that has been planarised before.
	*/	
	private static boolean planariseFromNew(
			Graph g,
			Comparable ch1, Comparable ch2, Comparable ch3, Comparable ch4
	)  {
		// method: enumerate possible assignments of labels  (l1,l2,l3,l4)
		// one-by-one
		boolean haveMetHistorical = false;
		// The hint labels are compared by reference, so padding here must yield the same dummy
		// contours as the caller's padding did.
		TreeSet labels = g.labels();
		if (labels.size()>4) {
			System.out.println("rwd.views.graph has too many labels");			
		}
		if (labels.size()<4) { labels.add(Contour.getContour("dummy1")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy2")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy3")); }
		if (labels.size()<4) { labels.add(Contour.getContour("dummy4")); }
		Iterator i1 = labels.iterator();
		while (i1.hasNext()) {
			Comparable c1 = (Comparable)i1.next();
			Iterator i2 = labels.iterator();
			while (i2.hasNext()) {
				Comparable c2 = (Comparable)i2.next();
				Iterator i3 = labels.iterator();
				while (i3.hasNext()) {
					Comparable c3 = (Comparable)i3.next();
					Iterator i4 = labels.iterator();
					Outer:
					while (i4.hasNext()) {
						Comparable c4 = (Comparable)i4.next();
						// Every tuple up to and including the hint is skipped, so a graph is never
						// given the same assignment twice in a row; once the last tuple is used,
						// the search finds nothing and returns false.
						if (!haveMetHistorical) {
							if ((c1==ch1) && (c2==ch2) && (c3==ch3) && (c4==ch4)) {
								haveMetHistorical=true;
							}
							continue;
						}
												
						// only consider assignments where all four labels differ
						if (c1!=c2) if (c1!=c3) if (c1!=c4) if (c2!=c3) if (c2!=c4)
						if (c3!=c4) {
							// find the first node not rejected by the edge test;
							// if every node is rejected, try the next assignment
							Iterator itNodes = g.nodes().iterator();
							Node node;
							do {
								// Running out of nodes abandons this assignment and moves to the
								// next c4.
								if (!itNodes.hasNext()) continue Outer;
								// The loop keeps the first node for which none of the listed edges
								// exist, or whose c1-edges and c3-edges are not both present; that
								// node becomes the base of the layout.
								node = (Node)itNodes.next();
							} while (	g.edges().contains(Edge.getEdge(
											node.along(c3).along(c4),
											node.along(c2).along(c3).along(c4)
								)) ||
										g.edges().contains(Edge.getEdge(
												node.along(c1).along(c3).along(c4),
												node.along(c1).along(c2).along(c3).along(c4)
								))
								||(
										(	   g.edges().contains(Edge.getEdge(
														node,
														node.along(c1)
										)) ||
												g.edges().contains(Edge.getEdge(
														node.along(c2),
														node.along(c1).along(c2)
										)))
										&&
										(	   g.edges().contains(Edge.getEdge(
														node.along(c3),
														node.along(c2).along(c3)
										)) ||
												g.edges().contains(Edge.getEdge(
														node.along(c1).along(c3),
														node.along(c1).along(c2).along(c3)
										)))
								));
							// planarise into this particular diagram!
							Iterator iNodes2 = g.nodes().iterator();
							while (iNodes2.hasNext()) {
								Node toBePositioned = (Node)iNodes2.next();
								// Position depends only on which of c1..c4 separate this node from
								// the base, e.g. a node differing only in c1 lands at (3,7).
								TreeSet symmDiff = node.symmDiff(toBePositioned);
								toBePositioned.setPosition(
										posns[getInt(symmDiff.contains(c1))]
										      		[getInt(symmDiff.contains(c2))]
										      		                [getInt(symmDiff.contains(c3))]
										      		                              	[getInt(symmDiff.contains(c4))]
								);
							}
							// Records the assignment so planariseAgainNew can continue the search
							// after it.
							updateHistory(g,c1,c2,c3,c4);
							return true;
						}
					}
				}
			}
		}
		// failed to planarise
		return false;
	}

	/** Record the labels used for this graph. */
	private static void updateHistory(Graph g, Comparable c1,
			Comparable c2, Comparable c3, Comparable c4) {
		Iterator i = history.iterator();
		while(i.hasNext()) {
			Object o = i.next();
			Graph gh = (Graph)o;
			if (gh==g) {
				// indexOf uses equals, while the loop matched by reference; the two agree only if
				// Graph does not override equals.
				int n = history.indexOf(gh);
				history.remove(n+1);
				history.remove(n+1);
				history.remove(n+1);
				history.remove(n+1);
				// Inserting at n+1 in reverse order leaves c1..c4 in forward order after the
				// Graph.
				history.add(n+1,c4);
				history.add(n+1,c3);				
				history.add(n+1,c2);				
				history.add(n+1,c1);
				return;
			} else {
				i.next(); i.next();	i.next(); i.next(); // waste
			}
		}
		history.add(g); 
		history.add(c1);
		history.add(c2);				
		history.add(c3);				
		history.add(c4);
	}

	/** convert booleans to integers */
	private static int getInt(boolean b) {
		if (b) return 1; else return 0;
	}
}
