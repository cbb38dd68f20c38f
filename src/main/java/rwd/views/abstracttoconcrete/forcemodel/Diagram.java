/*
 * Builds a polygon outline for each contour around the laid-out zone nodes of a Graph. The
 * constructor keeps the graph's own node set and contour map rather than copies, so node positions
 * must be set before addContour or addContours runs, and each polygon stored here is also visible
 * through the Graph. For a contour, points start on a circle outside the bounding box of the zones
 * that contain that contour and walk inward until a potential turns negative. getContourPolygons
 * then wraps the stored polygons as ConcreteContour objects.
 */
package rwd.views.abstracttoconcrete.forcemodel;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

public class Diagram implements Serializable, Constants {

	/**
	 * Zone nodes of the graph; a node belongs to a contour when its label contains that contour's
	 * character.
	 */
	private LinkedHashSet _nodes;
	/**
	 * Maps each contour character to its Polygon; values start as null from the Graph constructor
	 * and are replaced by addContour.
	 */
	private HashMap _contours;
	
	public Diagram(Graph graph) {

		_nodes = graph.getNodes();
		_contours = graph.getContours();
		
	}

	/** 
	  * Adds all contours. 
	  * 
	  */	  	
	public void addContours() {
		Iterator contourIt = _contours.keySet().iterator();
		while (contourIt.hasNext()) {
			Character label = (Character) contourIt.next();
			addContour(label);
		}
	}
	
	public void addContour(Character label) {
		
		// *** VERY UGLY AND INEFFICIENT CODE ***
				
		ArrayList graphNodes = new ArrayList();
		Iterator nodeIt;
		
		char labelChar = label.charValue();
		
		nodeIt = _nodes.iterator();
		while (nodeIt.hasNext()) {
			Node node = (Node) nodeIt.next();
			String nodeLabel = node.getLabel();
			
			if (nodeLabel.indexOf(labelChar) >= 0)
				graphNodes.add(node);
		}
		
		double minX = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		nodeIt = graphNodes.iterator();
		while (nodeIt.hasNext()) {
			Node node = (Node) nodeIt.next();
			if (node.getX() > maxX) 
				maxX = node.getX();
			if (node.getX() < minX)
				minX = node.getX();
			if (node.getY() > maxY) 
				maxY = node.getY();
			if (node.getY() < minY) 
				minY = node.getY();
		}
		// Start radius that lies beyond every member node: the larger side of their bounding box
		// plus IDEAL_CONTOUR_RADIUS.
		double safeOutsideDistance = 
			Math.max(maxX-minX, maxY-minY) + IDEAL_CONTOUR_RADIUS;
		
		Point2D mean = meanPoint(graphNodes);
		double xMean = mean.getX();
		double yMean = mean.getY();
		
		// start each contour point well outside and walk it towards the mean
		// until the potential turns negative
		ArrayList contourNodes = new ArrayList();
		int pointCount = POINTS_PER_CONTOUR;
		for (int n = 0; n < pointCount; n++) {
			// With POINTS_PER_CONTOUR at 60, the points are 6 degrees apart around the mean.
			double angle = ((double) n * Math.PI * 2.0) / (double) pointCount;
			double x = xMean + safeOutsideDistance * Math.cos(angle);
			double y = yMean + safeOutsideDistance * Math.sin(angle);
			
			// Unit vector from the mean towards the start point, so each step below moves the
			// point exactly one unit inward.
			double dx = (x-xMean)/safeOutsideDistance;
			double dy = (y-yMean)/safeOutsideDistance;
			double potential = potential(xMean, yMean, x, y, graphNodes);
			// The point moves before the check, so it stops at the first position with negative
			// potential. With one node, the radius starts at 250; the first step to 249 gives
			// (249-15)/250 - 250/249 ≈ -0.07, so every point ends 249 from the node.
			while (distance(xMean, yMean, x, y) > 1) {
				x -= dx;
				y -= dy;
				double newPotential = potential(xMean, yMean, x, y, graphNodes);
				if (newPotential < 0) break;
				potential = newPotential;
			}
			Node node = new Node();
			node.setX(x);
			node.setY(y);
			contourNodes.add(node);
		}
		
		Polygon polygon = new Polygon();
		Iterator contourNodeIt = contourNodes.iterator();
		Node firstNode = (Node) contourNodeIt.next();
		// Coordinates are truncated to int because Polygon stores integer points.
		polygon.addPoint((int)firstNode.getX(), (int)firstNode.getY());
		while (contourNodeIt.hasNext()) {
			Node node = (Node) contourNodeIt.next();
			polygon.addPoint((int)node.getX(), (int)node.getY());
		}
		
		_contours.put(label, polygon);
		
	}
	
	private Point2D meanPoint(ArrayList nodes) { 

		double totalX = 0;
		double totalY = 0;

		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.get(i);

			
			totalX += node.getX();
			totalY += node.getY();
		}
		return new Point2D.Double(
			totalX / (double) nodes.size(),
			totalY / (double) nodes.size());
	}
	
	private double potential(
		double xCenter, double yCenter, double x, double y, ArrayList graphNodes) {
		
		double potential = 0;
		
		// Grows with distance from the centre and is shifted inward by 15 per member node, so
		// larger groups push the zero crossing outward.
		potential +=
			(distance(xCenter, yCenter, x, y) - graphNodes.size()*15) / IDEAL_CONTOUR_RADIUS;
		
		for (int i = 0; i < graphNodes.size(); i++) {
			Node node = (Node) graphNodes.get(i);
			// Each member node subtracts more the closer the point is, which keeps the outline
			// away from the nodes.
			potential -=IDEAL_CONTOUR_RADIUS / 
				distance(x, y, node.getX(), node.getY());
		}
				
		return potential;
	
	}
	
	private double distance(
		double x1, double y1, double x2, double y2) {
		double dx = x2-x1;
		double dy = y2-y1;
		return Math.sqrt(dx*dx + dy*dy);
	}
	
	/**
	 * Any label whose addContour has not run still maps to null and is wrapped with a null
	 * polygon.
	 */
	public ArrayList getContourPolygons() {
		ArrayList contourPolygons = new ArrayList();
		Iterator it = _contours.keySet().iterator();
		while (it.hasNext()) {
			Character label = (Character) it.next();
			Polygon polygon = (Polygon) _contours.get(label);
			contourPolygons.add(
				new ConcreteContour(Contour.getContour(label.toString()), polygon));
		}
		return contourPolygons;
	}
	
}
