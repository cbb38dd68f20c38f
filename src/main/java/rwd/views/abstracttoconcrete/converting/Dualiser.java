package rwd.views.abstracttoconcrete.converting;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.views.graph.DirectedEdge;
import rwd.views.graph.Edge;
import rwd.views.graph.FaceCycle;
import rwd.views.graph.Graph;
import rwd.views.graph.Node;
import rwd.views.graph.Position;

/**
 * Builds the dual of a circularised graph as polygons for an Euler diagram view, with rectangles
 * for repeated parent zones.
 */
public class Dualiser {
	/**
	 * Takes a graph and makes the appropriate dual
	 * bits of the graph, leaving holes otherwise, using the parents to decide
	 * how far out the edges round the outside face are placed.
	 */
	private static Graph dualise(Graph circularised, ArrayList parents) {
		//get the face cycles;
		ArrayList faceCycles = FaceCycle.faceCycles(circularised);

		//find the one that's outside
		FaceCycle outside = null;
		// Exactly one face cycle is expected to enclose every node; if none does, outside stays
		// null and the reversal below throws.
		ArrayList insideFaceCycles = new ArrayList();
		Iterator faceCycIt = faceCycles.iterator();
		boolean isOutside;
		while (faceCycIt.hasNext()) {
			FaceCycle faceCyc = (FaceCycle) faceCycIt.next();
			isOutside = faceCyc.containsInsideAll(circularised.nodes());
			if (isOutside) {
				outside = faceCyc;
			} else {
				insideFaceCycles.add(faceCyc);
			}
		}

		Graph result = new Graph();

		//normal dualisation
		//all face cycles except the outside one
		//match start to finishes, then draw the midpoints
		Iterator insideIt = insideFaceCycles.iterator();
		ArrayList remainingEdges;
		while (insideIt.hasNext()) {
			FaceCycle faceCycle = (FaceCycle) insideIt.next();
			// This aliases the face cycle's own list, so pairing empties the FaceCycle's
			// directedEdges as a side effect.
			remainingEdges = faceCycle.directedEdges;
			// Each pass pairs the first remaining edge with the next edge of equal label; if no
			// match exists the list never shrinks and this loop does not end.
			dualisingLoop : while (remainingEdges.size() > 0) {
				Iterator innerIt = remainingEdges.iterator();
				DirectedEdge dirEdge = (DirectedEdge) innerIt.next();
				Comparable edgeLabel = dirEdge.label();
				while (innerIt.hasNext()) {
					DirectedEdge matchingEdge = (DirectedEdge) innerIt.next();
					if (matchingEdge.label().compareTo(edgeLabel) == 0) {
						// Mid nodes are keyed by the edge's hash code, so both sides of the same
						// edge yield the same dual node.
						Node midA = dirEdge.midNode(dirEdge.edge().hashCode() + "");
						Node midB = matchingEdge.midNode(matchingEdge.edge().hashCode() + "");
						Edge edge = Edge.getEdge(midA, midB);
						edge.setLabel(edgeLabel);
						result.add(midA);
						result.add(midB);
						result.add(edge);
						remainingEdges.remove(matchingEdge);
						remainingEdges.remove(dirEdge);
						continue dualisingLoop;
					}
				}
			}
		}

		//change from CCWise to CWise
		outside = outside.reverseFaceCycle();
		ArrayList directedEdges = outside.directedEdges;

		//pick the directed edge to start from and count how far round it is
		DirectedEdge first = null;
		Iterator directedEdgeIt = directedEdges.iterator();

		// Starts at -1 so that after the first increment it counts the index of the chosen start
		// edge.
		int shiftRound = -1;

		while (directedEdgeIt.hasNext()) {
			DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
			shiftRound++;

			// Since first is null on the first pass, the loop always stops at index 0, leaving
			// shiftRound at 0.
			if (first == null
				|| (first.from().label1().containsAll(dirEdge.from().label1()))) {
				first = dirEdge;
				break;
			}
	
		}

		// The list holds every outside edge, then repeats those before first, so pairs that wrap
		// past the start can still be found.
		ArrayList startsAtNull = new ArrayList();

		//all directed edges
		directedEdgeIt = directedEdges.iterator();
		while (directedEdgeIt.hasNext()) {
			DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
			startsAtNull.add(dirEdge);
		}

		//then again those before first, to wrap round
		directedEdgeIt = directedEdges.iterator();
		boolean foundFirst = false;

		// Uses identity; first must be in directedEdges or next() throws once the list runs out.
		while (foundFirst == false) {
			DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
			if (dirEdge == first) {
				foundFirst = true;
				break;
			}
			startsAtNull.add(dirEdge);
		}

		// Ring spacing grows with the chord angle of the node circle but is at least 0.2; with 4
		// nodes, 1 - cos(pi/2) = 1.0.
		double stepSize =
			Math.max(1.0 - Math.cos((2.0 * Math.PI) / circularised.nodes().size()), 0.2);
		double stepOut = stepSize;
		DirectedEdge firstDE = null;
		Comparable firstC = null;

		// Each round pairs only adjacent entries with equal labels, then moves one ring further
		// out, so nested pairs get larger radii.
		while (startsAtNull.size() > 0) {
			Iterator startsIt = startsAtNull.iterator();
			ArrayList toBeRemoved = new ArrayList();
			DirectedEdge nextDE = null;
			Comparable nextC = null;
			while (startsIt.hasNext()) {
				nextDE = (DirectedEdge) startsIt.next();
				nextC = nextDE.label();
				// A pair is only taken when two consecutive entries share a label; otherwise the
				// newer entry becomes the seed.
				if (firstC == null || nextC.compareTo(firstC) != 0) {
					firstC = nextC;
					firstDE = nextDE;
					continue;
				}
				
				// Both ends of a pair are removed together after the round, so later rounds see
				// the gap closed.
				toBeRemoved.add(firstDE);
				toBeRemoved.add(nextDE);

				//pair found: route an edge round the outside between the two midpoints
				Node midNode =
					firstDE.midNode(firstDE.edge().hashCode() + "");
				Comparable stepLabel =
					"stepOut " + stepOut + " " + midNode.label1().iterator().next();
				TreeSet label = new TreeSet();
				label.add(stepLabel);

				//positions of the two edges round the outside face
				int startIndex = outside.directedEdges.indexOf(firstDE) + shiftRound; 
				int stopIndex = outside.directedEdges.indexOf(nextDE) + shiftRound;
				// for each position in between add a node at the current stepOut
				ArrayList nodeSequence = new ArrayList();
				for (int stepOutCount = startIndex; stepOutCount <= stopIndex; stepOutCount++) {
					double step = 0.0;
					boolean isNextToInsert = false; 
					// An end is pushed to the full ring only when its node is the first with that
					// label in node order and matches a parent zone; otherwise it sits two thirds
					// of a step lower, or on the circle when the two ends are adjacent.
					if (stepOutCount == startIndex) {
						// at the first end we only step out if the node is the
						// first with its label and is a parent zone
						Node endOfFirstDE = (Node) firstDE.to();
						Iterator nodeIt = circularised.nodes().iterator();
						boolean wasFirst = true;
						while (nodeIt.hasNext()) {
							Node node = (Node) nodeIt.next();
							if (node == endOfFirstDE) break;
							if (node.label1().equals(endOfFirstDE.label1())) {
								wasFirst = false;
								break;
							}
						}
						isNextToInsert = false;
						Iterator parentIt = parents.iterator();
						while (parentIt.hasNext()) {
							Zone parent = (Zone) parentIt.next();
							if (parent.getContainingContours().equals(endOfFirstDE.label1())) {
								isNextToInsert = true;
								break;
							}
						}
						if (wasFirst && isNextToInsert) {
							step = stepOut;
						} else if (stopIndex == startIndex + 1) {
							// adjacent: no room to step out
							step = 0.0;
						} else {
							// With stepSize 0.3 and stepOut 0.6 this gives 0.4.
							step = stepOut - (2 * stepSize / 3);
						}
					} else if (stepOutCount == stopIndex) {
						// at the last end we only step out if the node is the
						// first with its label and is a parent zone
						Node startOfNextDE = (Node) nextDE.from();
						Iterator nodeIt = circularised.nodes().iterator();
						boolean wasFirst = true;
						while (nodeIt.hasNext()) {
							Node node = (Node) nodeIt.next();
							if (node == startOfNextDE) break;
							if (node.label1().equals(startOfNextDE.label1())) {
								wasFirst = false;
								break;
							}
						}
						isNextToInsert = false;
						Iterator parentIt = parents.iterator();
						while (parentIt.hasNext()) {
							Zone parent = (Zone) parentIt.next();
							if (parent.getContainingContours().equals(startOfNextDE.label1()))  {
								isNextToInsert = true;
								break;
							}
						}
						if (wasFirst && isNextToInsert) {
							step = stepOut;
						} else if (stopIndex == startIndex + 1) {
							// adjacent: no room to step out
							step = 0.0;
						} else {
							step = stepOut - 2 * stepSize / 3;
						}
					} else {
						// strictly between the two ends
						step = stepOut;
					}
					// A step of 0 keeps the raw midpoint between circle positions instead of
					// scaling it out.
					Position position = getPosition(stepOutCount, step);
					label = new TreeSet();
					// Node labels combine step and index so each placed node is distinct per ring
					// and position.
					label.add(step + " " + stepOutCount);
					Node addN = Node.getNode(label, new TreeSet());
					addN.setPosition(position);
					nodeSequence.add(addN);				
				}
				//add the nodes and edges between to the graph  
				Iterator addNIt = nodeSequence.iterator();
				// Throws if startIndex exceeds stopIndex, since nodeSequence is then empty.
				Node addN = (Node) addNIt.next();
				Edge edge =
					Edge.getEdge(
						firstDE.midNode(firstDE.edge().hashCode() + ""),
						addN);
				// Every segment of the routed path keeps the contour label of the paired edge, so
				// the polygon walk can group it.
				edge.setLabel(firstDE.label());
				result.add(edge);
				result.add(addN);
				Node lastN = addN;
				while (addNIt.hasNext()) {
					addN = (Node) addNIt.next();
					edge = Edge.getEdge(lastN, addN);
					edge.setLabel(firstDE.label());
					result.add(edge);
					result.add(addN);
					lastN = addN;
				}
				edge =
					Edge.getEdge(
						lastN,
						nextDE.midNode(nextDE.edge().hashCode() + ""));
				edge.setLabel(firstDE.label());
				result.add(edge);

				//reset the first edge
				firstDE = null;
			}
			startsAtNull.removeAll(toBeRemoved);
	
			//increment stepout
			stepOut += stepSize;
			//init the seed again
			firstDE = null;
			firstC = null;
		}

		return result;
	}
	/**
		 * Takes a graph and makes the appropriate dual
		 * bits of the graph, leaving holes otherwise, using the parents to decide
		 * how far out the edges round the outside face are placed.
		 */
		private static Graph dualiseNew(Graph circularised, ArrayList parents) {
			//get the face cycles;
			ArrayList faceCycles = FaceCycle.faceCycles(circularised);
	
			//find the one that's outside
			FaceCycle outside = null;
			ArrayList insideFaceCycles = new ArrayList();
			Iterator faceCycIt = faceCycles.iterator();
			boolean isOutside;
			while (faceCycIt.hasNext()) {
				FaceCycle faceCyc = (FaceCycle) faceCycIt.next();
				isOutside = faceCyc.containsInsideAll(circularised.nodes());
				if (isOutside) {
					outside = faceCyc;
				} else {
					insideFaceCycles.add(faceCyc);
				}
			}
	
			Graph result = new Graph();
	
			//normal dualisation
			//all face cycles except the outside one
			//match start to finishes, then draw the midpoints
			Iterator insideIt = insideFaceCycles.iterator();
			ArrayList remainingEdges;
			while (insideIt.hasNext()) {
				FaceCycle faceCycle = (FaceCycle) insideIt.next();
				remainingEdges = faceCycle.directedEdges;
				dualisingLoop : while (remainingEdges.size() > 0) {
					Iterator innerIt = remainingEdges.iterator();
					DirectedEdge dirEdge = (DirectedEdge) innerIt.next();
					Comparable edgeLabel = dirEdge.label();
					while (innerIt.hasNext()) {
						DirectedEdge matchingEdge = (DirectedEdge) innerIt.next();
						if (matchingEdge.label().compareTo(edgeLabel) == 0) {
							Node midA = dirEdge.midNode(dirEdge.edge().hashCode() + "");
							Node midB = matchingEdge.midNode(matchingEdge.edge().hashCode() + "");
							Edge edge = Edge.getEdge(midA, midB);
							edge.setLabel(edgeLabel);
							result.add(midA);
							result.add(midB);
							result.add(edge);
							remainingEdges.remove(matchingEdge);
							remainingEdges.remove(dirEdge);
							continue dualisingLoop;
						}
					}
				}
			}
	
			//change from CCWise to CWise
			outside = outside.reverseFaceCycle();
			ArrayList directedEdges = outside.directedEdges;
	
			//pick the directed edge to start from and count how far round it is
			DirectedEdge first = null;
			Iterator directedEdgeIt = directedEdges.iterator();
	
			int shiftRound = -1;
	
			while (directedEdgeIt.hasNext()) {
				DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
				shiftRound++;
	
				if (first == null
					|| (first.from().label1().containsAll(dirEdge.from().label1()))) {
					first = dirEdge;
					break;
				}
		
			}
	
			ArrayList startsAtNull = new ArrayList();
	
			//all directed edges
			directedEdgeIt = directedEdges.iterator();
			while (directedEdgeIt.hasNext()) {
				DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
				startsAtNull.add(dirEdge);
			}
	
			//then again those before first, to wrap round
			directedEdgeIt = directedEdges.iterator();
			boolean foundFirst = false;
	
			while (foundFirst == false) {
				DirectedEdge dirEdge = (DirectedEdge) directedEdgeIt.next();
				if (dirEdge == first) {
					foundFirst = true;
					break;
				}
				startsAtNull.add(dirEdge);
			}
	
			double stepSize =
				Math.max(1.0 - Math.cos((2.0 * Math.PI) / circularised.nodes().size()), 0.2);
			double stepOut = stepSize;
			DirectedEdge firstDE = null;
			Comparable firstC = null;
	
			while (startsAtNull.size() > 0) {
				Iterator startsIt = startsAtNull.iterator();
				ArrayList toBeRemoved = new ArrayList();
				DirectedEdge nextDE = null;
				Comparable nextC = null;
				while (startsIt.hasNext()) {
					nextDE = (DirectedEdge) startsIt.next();
					nextC = nextDE.label();
					if (firstC == null || nextC.compareTo(firstC) != 0) {
						firstC = nextC;
						firstDE = nextDE;
						continue;
					}
					
					toBeRemoved.add(firstDE);
					toBeRemoved.add(nextDE);
	
					//pair found: route an edge round the outside between the two midpoints
					Node midNode =
						firstDE.midNode(firstDE.edge().hashCode() + "");
					Comparable stepLabel =
						"stepOut " + stepOut + " " + midNode.label1().iterator().next();
					TreeSet label = new TreeSet();
					label.add(stepLabel);
	
					//positions of the two edges round the outside face
					int startIndex = outside.directedEdges.indexOf(firstDE) + shiftRound; 
					int stopIndex = outside.directedEdges.indexOf(nextDE) + shiftRound;
					// for each position in between add a node at the current stepOut
					ArrayList nodeSequence = new ArrayList();
					for (int stepOutCount = startIndex; stepOutCount <= stopIndex; stepOutCount++) {
						double step = 0.0;
						boolean isNextToInsert = false; 
						if (stepOutCount == startIndex) {
							// at the first end we only step out if the node is the
							// first with its label and is a parent zone
							Node endOfFirstDE = (Node) firstDE.to();
							Iterator nodeIt = circularised.nodes().iterator();
							boolean wasFirst = true;
							while (nodeIt.hasNext()) {
								Node node = (Node) nodeIt.next();
								if (node == endOfFirstDE) break;
								if (node.label1().equals(endOfFirstDE.label1())) {
									wasFirst = false;
									break;
								}
							}
							isNextToInsert = false;
							Iterator parentIt = parents.iterator();
							while (parentIt.hasNext()) {
								Zone parent = (Zone) parentIt.next();
								if (parent.getContainingContours().equals(endOfFirstDE.label1())) {
									isNextToInsert = true;
									break;
								}
							}
							if (wasFirst && isNextToInsert) {
								step = stepOut;
							} else if (stopIndex == startIndex + 1) {
								// adjacent: no room to step out
								step = 0.0;
							} else {
								step = stepOut - (2 * stepSize / 3);
							}
						} else if (stepOutCount == stopIndex) {
							// at the last end we only step out if the node is the
							// first with its label and is a parent zone
							Node startOfNextDE = (Node) nextDE.from();
							Iterator nodeIt = circularised.nodes().iterator();
							boolean wasFirst = true;
							while (nodeIt.hasNext()) {
								Node node = (Node) nodeIt.next();
								if (node == startOfNextDE) break;
								if (node.label1().equals(startOfNextDE.label1())) {
									wasFirst = false;
									break;
								}
							}
							isNextToInsert = false;
							Iterator parentIt = parents.iterator();
							while (parentIt.hasNext()) {
								Zone parent = (Zone) parentIt.next();
								if (parent.getContainingContours().equals(startOfNextDE.label1()))  {
									isNextToInsert = true;
									break;
								}
							}
							if (wasFirst && isNextToInsert) {
								step = stepOut;
							} else if (stopIndex == startIndex + 1) {
								// adjacent: no room to step out
								step = 0.0;
							} else {
								step = stepOut - 2 * stepSize / 3;
							}
						} else {
							// strictly between the two ends
							step = stepOut;
						}
						Position position = getPosition(stepOutCount, step);
						label = new TreeSet();
						label.add(step + " " + stepOutCount);
						Node addN = Node.getNode(label, new TreeSet());
						addN.setPosition(position);
						nodeSequence.add(addN);				
					}
					//add the nodes and edges between to the graph  
					Iterator addNIt = nodeSequence.iterator();
					Node addN = (Node) addNIt.next();
					Edge edge =
						Edge.getEdge(
							firstDE.midNode(firstDE.edge().hashCode() + ""),
							addN);
					edge.setLabel(firstDE.label());
					result.add(edge);
					result.add(addN);
					Node lastN = addN;
					while (addNIt.hasNext()) {
						addN = (Node) addNIt.next();
						edge = Edge.getEdge(lastN, addN);
						edge.setLabel(firstDE.label());
						result.add(edge);
						result.add(addN);
						lastN = addN;
					}
					edge =
						Edge.getEdge(
							lastN,
							nextDE.midNode(nextDE.edge().hashCode() + ""));
					edge.setLabel(firstDE.label());
					result.add(edge);
	
					//reset the first edge
					firstDE = null;
					firstC = null;
				}
				startsAtNull.removeAll(toBeRemoved);
				if (toBeRemoved.isEmpty()) break;
		
				//increment stepout
				stepOut += stepSize;
				//init the seed again
				firstDE = null;
				firstC = null;
			}
	
			return result;
		}
	
	/**
	 *  Circularises and dualises the graph, makes polygons out of the
	 *  dual's edge cycles and adds rectangles as holes for the parent zones
	 */
	public static AEDView makePolygonsNew(Graph oldg, ArrayList parents, String described) {
		// Two nodes or fewer give an empty view with no zones.
		if (oldg.nodes().size() <= 2) return new AEDView(described, new TreeSet());
		TreeSet zones = makeZonesFor(oldg.nodes());
		Graph circularised = Circulariser.circularise(oldg, parents);
		Graph g = dualiseNew(circularised, parents);
		AEDView result = new AEDView(described, zones);
		//remove all edges bit by bit
		TreeSet edgesCopy = (TreeSet) g.edges().clone();
		while (edgesCopy.size() > 0) {
			Edge edge = (Edge) edgesCopy.iterator().next();
			edgesCopy.remove(edge);
			ArrayList xsArray = new ArrayList();
			ArrayList ysArray = new ArrayList();
			Iterator endIt = edge.ends().iterator();
			Node currentNode = (Node) endIt.next();
			double lastX = currentNode.getPosition().getX();
			double lastY = currentNode.getPosition().getY();
			xsArray.add(new Double(currentNode.getPosition().getX()));
			ysArray.add(new Double(currentNode.getPosition().getY()));
			Node firstNode = currentNode;
			currentNode = (Node) endIt.next();
			double candidateX = currentNode.getPosition().getX();
			double candidateY = currentNode.getPosition().getY();
	
			// Consecutive coincident points are skipped so the polygon has no zero-length sides.
			if (candidateX != lastX || candidateY != lastY) {
				xsArray.add(new Double(candidateX));
				ysArray.add(new Double(candidateY));
				lastX = candidateX;
				lastY = candidateY;
			}
	
			boolean haveCompleted = false;
			walkLoop : while (haveCompleted == false) { //stop when we get back to where we started
				//find the edge corresponding to the last node
				Iterator edgeIt = edgesCopy.iterator();
				while (true) {
					if (!edgeIt.hasNext()) {
						// no edge found at this node: the walk cannot go on
						break walkLoop;
					}
					Edge candidate = (Edge) edgeIt.next();
					if (candidate.ends().contains(currentNode)) {
						edge = candidate;
						break;
					}
				}
				// Reaching an edge that touches the start node closes the cycle; that edge is
				// removed but its far end is not added.
				if (edge.ends().contains(firstNode)) {
					haveCompleted = true;
				} else {
					Iterator iends = edge.ends().iterator();
					Node nextNode = (Node) iends.next();
					if (nextNode.equals(currentNode)) {
						nextNode = (Node) iends.next();
					}
					candidateX = nextNode.getPosition().getX();
					candidateY = nextNode.getPosition().getY();
	
					if (candidateX != lastX || candidateY != lastY) {
						xsArray.add(new Double(candidateX));
						ysArray.add(new Double(candidateY));
						lastX = candidateX;
						lastY = candidateY;
					}
	
					currentNode = nextNode;
	
				}
				edgesCopy.remove(edge);
			}
			// Drops the start point when the cycle came back to the same coordinates, so it is not
			// listed twice.
			if ((xsArray.get(0)).equals(xsArray.get(xsArray.size() - 1))
				&& (ysArray.get(0)).equals(ysArray.get(ysArray.size() - 1))) {
				xsArray.remove(0);
				ysArray.remove(0); // drop the repeated start point
			}

			int[] xs = new int[xsArray.size()];
			int[] ys = new int[ysArray.size()];

			Iterator xIt = xsArray.iterator();
			Iterator yIt = ysArray.iterator();
			int index = 0;
			while (xIt.hasNext()) {
				// Coordinates are truncated toward zero, not rounded.
				xs[index] = (int) ((Double) xIt.next()).doubleValue();
				ys[index] = (int) ((Double) yIt.next()).doubleValue();
				index++;
			}	
			
			Polygon polygon = new Polygon(xs, ys, xsArray.size());
			// The polygon is filed under the label of the last edge walked, which must be a
			// Contour.
			result.add(polygon, (Contour) edge.label());
		}
		int posnCounter = 0;
		ArrayList parentsCopy = (ArrayList) parents.clone();
		ArrayList zonesInResult = new ArrayList();
		Zone smallestZone = null;
		Iterator parentIt = parentsCopy.iterator();
		while (parentIt.hasNext()) {
			Zone zone = (Zone) parentIt.next();
			// check that the zone is in the result before adding to 
			//zonesInResult or smallestZone	
			boolean zoneIsHere = false;
			ArrayList resultZones = result.zones();
			Iterator resultZoneIt = resultZones.iterator();
			while(resultZoneIt.hasNext()) {
				Zone resultZone = (Zone)resultZoneIt.next();
				// Matched by identity, so only zone instances shared with the view count.
				if (resultZone == zone) {
					zoneIsHere = true;
					break;
				}	
			}
		
			if (zoneIsHere) {
				zonesInResult.add(zone);
				// Keeps the zone whose containing contours are a subset of the current pick.
				if (smallestZone == null || smallestZone.getContainingContours().containsAll(zone.getContainingContours())) {
					smallestZone = zone;
				}
			}
		}

		parentsCopy = zonesInResult;
		while (parentsCopy.size() > 0) {
			parentIt = parentsCopy.iterator();
			Zone zone = (Zone) parentIt.next();
			parentsCopy.remove(zone);
			int numOccs = 1;
			ArrayList toBeRemoved = new ArrayList();
			Iterator sameIt = parentsCopy.iterator();
			while (sameIt.hasNext()) {
				Zone other = (Zone) sameIt.next();
				// Counts identical zone instances; each occurrence becomes its own hole.
				if (other == zone) {
					numOccs++;
					toBeRemoved.add(other);
				}
			}
			parentsCopy.removeAll(toBeRemoved);
			//now we have the number of holes for this zone
			//find the centre and draw rectangles
			int centrex = 0;
			int centrey = 0;
			Iterator circNodeIt = (circularised.nodes()).iterator();
			while (circNodeIt.hasNext()) {
				Node node = (Node) circNodeIt.next();
				if (node.label1().equals(zone.getContainingContours())) {
					// The hole is centred 10% beyond the circle node whose label equals the zone's
					// contours; if none matches it stays at the origin.
					centrex = (int) (1.1 * node.getPosition().getX());
					centrey = (int) (1.1 * node.getPosition().getY());
					break;
				}
			}

			int numCirclePts = circularised.nodes().size();
			TreeSet distinctParents = new TreeSet();
			distinctParents.addAll(parentsCopy);
			int numStretched = distinctParents.size();
			// Distinct parents still left widen the divisor, shrinking the holes.
			double alpha = (2.0 * Math.PI) / (numCirclePts + (2 * numStretched));
			int radius = (int) (result.getFittedBoundingBox().width * (1.0 - Math.cos(alpha)) * 0.6);
			for (int holeCounter = 0; holeCounter < numOccs; holeCounter++) {
				// Holes of one zone sit side by side, each radius/numOccs wide; with radius 60 and
				// 3 holes, each is 20 wide, starting at centrex-30, -10, 10.
				int lowx = centrex - radius / 2 + holeCounter * (radius / numOccs);
				int lowy = centrey - radius / (2 * numOccs);
				result.add(new Rectangle(lowx, lowy, radius / numOccs, radius / numOccs), zone);
			}
			posnCounter++;
		}
		return result;
	}

	//one zone per node, made from the node's two labels
	private static TreeSet makeZonesFor(TreeSet nodes) {
		TreeSet zones = new TreeSet();
		Iterator nodeIt = nodes.iterator();
		while (nodeIt.hasNext()) {
			Node n = (Node) nodeIt.next();
			ArrayList label1Copy = new ArrayList();
			ArrayList label2Copy = new ArrayList();
			label1Copy.addAll(n.label1());
			label2Copy.addAll(n.label2());
			zones.add(Zone.getZone(label1Copy, label2Copy));
		}
		return zones;
	}

	/**
		 * Returns the midpoint position of positions posNumber and posNumber+1 in
		 * the circularised graph, pushed outwards when stepOut is positive.
		 * This is used for positioning new nodes.
		 */
	private static Position getPosition(int posNumber, double stepOut) {
		// Positions wrap: past the last index, position 0 is used.
		Position p1 = Circulariser.getPosition(posNumber);
		Position p2 = null;
		try {
			p2 = Circulariser.getPosition(posNumber + 1);
		} catch (ArrayIndexOutOfBoundsException x) {
			p2 = Circulariser.getPosition(0);
		}
		//catch case there is no position
		if ( p2 == null) p2 = Circulariser.getPosition(0);
		double avx = (p1.getX() + p2.getX()) / 2.0;
		double avy = (p1.getY() + p2.getY()) / 2.0;
		// A midpoint at the origin gives length 0 and a NaN direction.
		double length = Math.sqrt(avx * avx + avy * avy);
		if (stepOut > 0.0) {
			return new Position( (int) (avx / length * ConcreteDiagram.SCALE * (1.0 + stepOut)),	(int) (avy / length * ConcreteDiagram.SCALE * (1.0 + stepOut)));
		} else {
		 return new Position (avx, avy);
		}
	}
	
	/**
	 * Returns the direction of position posNumber in the circularised graph,
	 * at distance 1000 * (1 + stepOut) from the origin.
	 */
	private static Position getPositionJustBefore(int posNumber, double stepOut) {
		Position p = Circulariser.getPosition(posNumber);

		int x = (int) p.getX();
		int y = (int) p.getY();
		// Integer products may overflow for very large coordinates.
		double length = Math.sqrt(x * x + y * y);
		return new Position (
					(int) (x / length * 1000  * (1.0 + stepOut)),
			(int) (y / length * 1000 * (1.0 + stepOut)));
	}

}
