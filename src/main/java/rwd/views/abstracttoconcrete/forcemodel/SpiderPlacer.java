/*
 * Spreads spider feet out inside the zones that contain them, then reorders them to reduce leg
 * crossings. embed builds a Node for each foot in every visible zone whose area holds it, turns
 * each zone boundary into a list of straight segments, and runs 70 force steps per zone. In each
 * step nodes repel one another and the boundary and, when a still diagram is given, are pulled
 * toward their mapped feet. After each step the feet are moved to the truncated node positions. A
 * final random search swaps the locations of unmapped feet within a zone and keeps a swap unless
 * it raises the crossing-and-length score.
 */
package rwd.views.abstracttoconcrete.forcemodel;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.utilities.AreaRWD;

public class SpiderPlacer {

    /**
     * Supplies the concrete diagram, the canvas, the bounding box and the redraw calls used by
     * embed.
     */
    private DiagramViewerInterface _viewer;

    /**
     * Maps a foot being placed to its counterpart in the still diagram; when non-null it also
     * excludes mapped feet from the swapping phase.
     */
    private HashMap _footMapping;
    /**
     * Only tested for null: when set, the attraction step runs.
     */
    private ConcreteUnitaryDiagram _stillDiagram;

    private ArrayList zoneAreas;
    private ArrayList spiderFeet;

    public SpiderPlacer(DiagramViewerInterface viewer) {
        // With no mapping and no still diagram, the attraction step is skipped and no foot is
        // excluded from swapping.
        this(viewer, null, null);
    }

    public SpiderPlacer(DiagramViewerInterface viewer,
            HashMap footMapping,
            ConcreteUnitaryDiagram stillDiagram) {
        this._viewer = viewer;
        this._footMapping = footMapping;
        this._stillDiagram = stillDiagram;
        // Replaces the list created by the field initializer.
        _nodes = new ArrayList();
    }

    public void embed() {

        // Setup line segments and zones of each area.
        groups = new HashMap();
        feetToZones = new HashMap();
        zoneAreas = new ArrayList(_viewer.getConcreteDiagram().getVisibleConcreteZones());
        spiderFeet = _viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet();

        // Set up the groups of points
        for (int i = 0; i < spiderFeet.size(); i++) {
            ConcreteSpiderFoot foot = (ConcreteSpiderFoot)spiderFeet.get(i);
            for (int j = 0; j < zoneAreas.size(); j++) {
                ConcreteZone za = (ConcreteZone)zoneAreas.get(j);
                AreaRWD zoneArea = za.getArea();
                // A foot inside several overlapping zone areas gets a separate Node in each of
                // their groups, and its label ends up as the last such zone's string; a foot in no
                // zone gets no Node and is never moved.
                if (zoneArea.contains(foot.getX(),foot.getY())) {
                    feetToZones.put(foot,za);
                    foot.setLabel(za.toString());
                    if (!groups.containsKey(za)) {
                        groups.put(za, new ArrayList());
                    }
                    ArrayList nodes = (ArrayList)groups.get(za);
                    Node node = new Node();
                    node.setObject(foot);
                    node.setX(foot.getX());
                    node.setY(foot.getY());
                    nodes.add(node);
                    _nodes.add(node);
                }
            }
        }

        // Set up the nodes
        for (int i = 0; i < _nodes.size(); i++) {
            Node node = (Node) _nodes.get(i);
            ConcreteSpiderFoot foot = (ConcreteSpiderFoot)node.getObject();
            node.setX(foot.getX());
            node.setY(foot.getY());
        }

        ConcreteSpiderFeetAndLegsSet spiderSet = _viewer.getConcreteDiagram().getFeetAndLegsSet();

        // Save line segments for each zone.
        HashMap segmentGroup = new HashMap();
        for (int i = 0; i < zoneAreas.size(); i++) {
            ConcreteZone za = (ConcreteZone)zoneAreas.get(i);
            AreaRWD zoneArea = za.getArea();
            // Subdivision turns curved boundaries into straight lines, since getLineSegments reads
            // only line records.
            zoneArea = makeMorePoints(zoneArea,100);
            ArrayList segments = getLineSegments(zoneArea);
            segmentGroup.put(za,segments);
        }


        // Shows the starting positions before any force step when animated.
        if (_animated) _viewer.getDiagramCanvas().drawImageNow();

        // Run a force algorithm on the groups of points created.
        int iterationsPerPermutation = 70;
        // Each zone's group is relaxed on its own; zones with no feet have no group and are
        // skipped.
        for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
            ConcreteZone za = (ConcreteZone)it.next();
            ArrayList nodes = (ArrayList)groups.get(za);
            ArrayList segments = (ArrayList)segmentGroup.get(za);

            for (int iteration = 0; iteration < iterationsPerPermutation; iteration++) {

                // Compute the attractive and repulsive forces on each vertex
                // Points repel nodes
                for (int i = 0; i < nodes.size(); i++) {
                    for (int j = (i+1); j < nodes.size(); j++) {
                        Node nodeA = (Node)nodes.get(i);
                        Node nodeB = (Node)nodes.get(j);

                        double dx = nodeB.getX() - nodeA.getX();
                        double dy = nodeB.getY() - nodeA.getY();
                        double distance2 = dx*dx + dy*dy;
                        
                        // Nodes closer than 0.1 get a random offset with each component in [0.1,
                        // 0.2), so B is pushed down-right of A instead of dividing by a near-zero
                        // distance.
                        if (distance2 < .01) {
                            dx = Math.random()/10 + .1;
                            dy = Math.random()/10 + .1;
                            distance2 = (dx * dx) + (dy * dy);
                        }

                        double distance = Math.sqrt(distance2);

                        // Force
                        double force = (nodes.size()*_k * _k) / distance;
                        nodeB.setFX(nodeB.getFX()+force * dx/distance);
                        nodeB.setFY(nodeB.getFY()+force * dy/distance);

                        nodeA.setFX(nodeA.getFX()-force * dx/distance);
                        nodeA.setFY(nodeA.getFY()-force * dy/distance);

                    }
                }

                // Points repel edges
                for (int i = 0; i < nodes.size(); i++) {
                    for (int j = 0; j < segments.size(); j++) {
                       // k = 0 uses the segment's first endpoint and k = 1 its second, so each
                       // segment pushes twice.
                       for (int k = 0; k < 2; k++) {

                            Node nodeA = (Node)nodes.get(i);
                            Line2D segment = (Line2D)segments.get(j);
                            double px1 = segment.getX1();
                            double py1 = segment.getY1();
                            double px2 = segment.getX2();
                            double py2 = segment.getY2();
                            double length = Math.sqrt((px1-px2)*(px1-px2) + (py1-py2)*(py1-py2));

                            double dx = px1 - nodeA.getX();
                            double dy = py1 - nodeA.getY();

                            // Do it for each end of each line, trying to put points at the line midpoints
                            if (k == 1) {
                                dx = px2 - nodeA.getX();
                                dy = py2 - nodeA.getY();
                            }


                            // distance is to the nearest point of the whole segment, while dx and
                            // dy point to one endpoint, so the push is away from that endpoint and
                            // scales with its offset over this distance.
                            double distance = segment.ptSegDist(nodeA.getX(), nodeA.getY());
                            // A node lying exactly on the segment gets no push from it, which
                            // avoids dividing by zero.
                            if (distance == 0) continue;

                            // Force
                            double force = ((nodes.size()*nodes.size())*(length)*(_k*_k)) / (distance*distance);
                            nodeA.setFX(nodeA.getFX()-force * dx/distance);
                            nodeA.setFY(nodeA.getFY()-force * dy/distance);
                        }
                    }
                }

                // Points are attracted to the corresponding points in the
                // still diagrams.
                if (_stillDiagram != null) {
                    for (int i = 0; i < nodes.size(); i++) {
                        Node node = (Node)nodes.get(i);
                        ConcreteSpiderFoot moveFoot = (ConcreteSpiderFoot)node.getObject();
                        ConcreteSpiderFoot stillFoot = (ConcreteSpiderFoot)_footMapping.get(moveFoot);
                        if (stillFoot != null) {

                            double px1 = node.getX();
                            double py1 = node.getY();
                            double px2 = stillFoot.getX();
                            double py2 = stillFoot.getY();

                            double dx = px2 - px1;
                            double dy = py2 - py1;
                            double distance2 = dx*dx + dy*dy;
                            double distance = Math.sqrt(distance2);

                            // No pull when the node already sits on its target.
                            if (distance > 0) {
                                // The pull grows with the squared distance: 2 nodes, distance 100
                                // and _k = 2 give 1.2e-05*2*10000/2 = 0.12.
                                double force = 1.2e-05 * nodes.size() * distance2 / _k;
                                node.setFX(node.getFX() + force * dx/distance);
                                node.setFY(node.getFY() + force * dy/distance);
                            }
                        }
                    }
                }

                // Move all of the points.
                for (int i = 0; i < nodes.size(); i++) {
                    Node node = (Node)nodes.get(i);
                    // Displacement is _c times the summed force, clamped per axis to plus or minus
                    // _maxMovement: a force of 10 gives 30, cut to 20.
                    double disX = _c * node.getFX();
                    double disY = _c * node.getFY();

                    if (disX > _maxMovement) disX = _maxMovement;
                    else if (disX < -_maxMovement) disX = -_maxMovement;
                    if (disY > _maxMovement) disY = _maxMovement;
                    else if (disY < -_maxMovement) disY = -_maxMovement;

                    node.setX(node.getX() + disX);
                    node.setY(node.getY() + disY);

                    // Reset previous changes.
                    node.setFX(0.0);
                    node.setFY(0.0);
                }

                // Move the spider feet to match the nodes.
                for (int i = 0; i < nodes.size(); i++) {
                    Node node = (Node)nodes.get(i);
                    ConcreteSpiderFoot foot = (ConcreteSpiderFoot)node.getObject();

                    System.out.println("Move foot"+foot);
                    // The int cast truncates toward zero, but the node keeps its exact double
                    // position, so fractional moves still add up across iterations.
                    foot.setLocation((int)node.getX(),(int)node.getY());
                    System.out.println("to "+foot);

                }
               
                
                 // Redraws after each iteration only in animated mode.
                 if(_animated)  {
                    _viewer.redrawImage();
                }
            }
        }

                // Try to reduce edge crossings by swapping feet

         DecorationBox box = _viewer.getBoxAround(_viewer.getConcreteDiagram().getConcreteContours(),0.0);
         Rectangle2D rect = box.getShape().getBounds2D();
         double area = (rect.getWidth()*rect.getHeight());
         double sqrtArea = Math.sqrt(area);
         
         boolean swapFeet = true;
         if (swapFeet) {

            // Perform swapping only in zones with multiple unmapped spider feet (not in _stillDiagram).

            ArrayList nodeGroups = new ArrayList();
            for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
                ConcreteZone za = (ConcreteZone)it.next();
                ArrayList nodes = (ArrayList)groups.get(za);

                 // Removing nodes here changes the lists stored in groups, while _nodes still
                 // holds them.
                 if (_footMapping != null) {

                    // Remove mapped spiders.
                    for (Iterator it2 = nodes.iterator(); it2.hasNext();) {
                        Node n = (Node)it2.next();
                        ConcreteSpiderFoot foot = (ConcreteSpiderFoot)n.getObject();
                        if (_footMapping.get(foot) != null) {
                            it2.remove();
                        }
                    }
                }
                // At least two nodes are needed for a swap, which also ensures the loop picking a
                // second distinct index ends.
                if (nodes.size() > 1) {
                    nodeGroups.add(nodes);
                }
            }

            System.out.println("Found "+nodeGroups.size()+" zones with more than one unmapped node.");

            if (nodeGroups.size() > 0) {
                // Each of the 100 trials picks a random group and two distinct nodes; a swap is
                // kept when the score is equal or lower.
                for (int i = 0; i < 100; i++) {
                    ArrayList group = (ArrayList)nodeGroups.get(RAND.nextInt(nodeGroups.size()));

                    int selection1 = RAND.nextInt(group.size());
                    int selection2 = selection1;
                    while (selection2 == selection1) {
                        selection2 = RAND.nextInt(group.size());
                    }
                    Node node1 = (Node)group.get(selection1);
                    Node node2 = (Node)group.get(selection2);

                    double fitness = ( spiderSet.getEdgeCrossings() +
                                    0.0001*(spiderSet.totalSquareEdgeLengths()/sqrtArea) );

                    // Both scores are computed over the whole feet set, not just the chosen zone.
                    swapNodes(node1,node2);

                    double newFitness = ( spiderSet.getEdgeCrossings() +
                                    0.0001*(spiderSet.totalSquareEdgeLengths()/sqrtArea) );

                    // Swap back?
                    if (newFitness > fitness) {
                        swapNodes(node1,node2);
                    }
                }
            }

            
        }

        // Redraw the image.

        _viewer.redrawImage();

    }

    /**
     * Exchanges the two feet's locations only; the Node coordinates are left unchanged.
     */
    private void swapNodes(Node node1, Node node2) {
        ConcreteSpiderFoot foot1 = (ConcreteSpiderFoot)node1.getObject();
        ConcreteSpiderFoot foot2 = (ConcreteSpiderFoot)node2.getObject();

        int tempX = foot1.getX();
        int tempY = foot1.getY();
        foot1.setLocation(foot2.getX(),foot2.getY());
        foot2.setLocation(tempX,tempY);
    }

    // Returns the line segments associated with area.
    private ArrayList getLineSegments(AreaRWD area) {

        ArrayList segments = new ArrayList();

        int type = 0;
        float oldX = 0;
        float oldY = 0;
        // Holds up to three points; for move and line records only the first pair is filled.
        float coords[] = new float[6];
        PathIterator it = area.getPathIterator(null);
        while (!it.isDone()) {
            type = it.currentSegment(coords);
            float pX = coords[0];
            float pY = coords[1];
            if (type == PathIterator.SEG_MOVETO) {
                oldX = pX;
                oldY = pY;
            }
            else if (type == PathIterator.SEG_LINETO) {
                segments.add(new Line2D.Double(oldX,oldY,pX,pY));
                oldX = pX;
                oldY = pY;
            }
            it.next();
        }
        return segments;
    }

    // Repeatedly splits every segment of the area at its midpoint
    // (curves become lines) until at least n points have been produced.
    private AreaRWD makeMorePoints(AreaRWD area, int n) {

        AreaRWD newArea = new AreaRWD(area);

        int npoints = 0;
        while (npoints < n) {
	        GeneralPath path = new GeneralPath();

            npoints = 0;
            int type = 0;
            float oldX = 0;
            float oldY = 0;
            float coords[] = new float[6];
            PathIterator it = newArea.getPathIterator(null);
            while (!it.isDone()) {
                type = it.currentSegment(coords);
                // end indexes the final point of the record: 4 for cubics, 2 for quads, 0 for
                // moves and lines.
                int end = type == PathIterator.SEG_CUBICTO ? 4 : (type == PathIterator.SEG_QUADTO ? 2 : 0);
                float pX = coords[end];
                float pY = coords[end + 1];
                if (type == PathIterator.SEG_MOVETO) {
                    path.moveTo(pX,pY);
                    oldX = pX;
                    oldY = pY;
                }
                else if (type == PathIterator.SEG_CUBICTO || type == PathIterator.SEG_LINETO
                        || type == PathIterator.SEG_QUADTO) {
                    // Only the end point of each segment is used. Curves therefore
                    // become straight lines to that point.
                    path.lineTo(oldX+(pX-oldX)/2,oldY+(pY-oldY)/2);
                    path.lineTo(pX,pY);
                    npoints+=2;

                    oldX = pX;
                    oldY = pY;
                }
                else if (type == PathIterator.SEG_CLOSE) {
                    path.closePath();
                }
                it.next();
            }

            // The next pass reads this subdivided area, and the last one is returned.
            newArea = new AreaRWD(path);
        }

        return newArea;
    }

    // Sets each placed foot to its current location.
    public void reinitializeSpiderFeet() {
        ArrayList zoneAreas = new ArrayList(_viewer.getConcreteDiagram().getVisibleConcreteZones());

        // Set up the nodes
        for (int i = 0; i < _nodes.size(); i++) {
            Node node = (Node) _nodes.get(i);
            ConcreteSpiderFoot foot = (ConcreteSpiderFoot)node.getObject();
            foot.setLocation(foot.getX(),foot.getY());
        }
    }

    public boolean getAnimated() {
        return _animated;
    }

    public void setAnimated(boolean b) {
        _animated = b;
    }

    /**
     * Every Node built by embed; it is never cleared, so repeated embed calls append further nodes
     * for the same feet.
     */
    private ArrayList _nodes = new ArrayList();
    /**
     * Maps each zone to its Nodes; rebuilt on every embed call.
     */
    private HashMap groups;
    /**
     * Maps a foot to the last zone found to contain it.
     */
    private HashMap feetToZones;

    /**
     * Scales all three forces: it enters the repulsions squared and divides the attraction.
     */
    private double _k = 2d;
    /**
     * Multiplies the summed force to give each step's displacement.
     */
    private double _c = 3d;

    /**
     * Shared by all instances and used only for picking swap candidates.
     */
    private static final Random RAND = new Random();

    /**
     * When true, embed draws before the force steps and redraws after each iteration.
     */
    private boolean _animated = false;

    /**
     * Per-axis limit on how far a node moves in one iteration.
     */
    private double _maxMovement = 20;

}
