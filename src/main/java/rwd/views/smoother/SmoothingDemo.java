/*
 * Sets up an interactive smoothing demo for an Euler diagram view and offers a way to add points
 * to contour outlines. The constructor fits the view's contours into a fixed square and wraps them
 * in a ConcreteUnitaryDiagram bounded by a decoration box. It then notifies observers and opens a
 * MetricSmootherParameterWindow with a viewer; when parameters are hidden it starts smoothing at
 * once. addMorePoints doubles each contour's vertex count with edge midpoints until it reaches a
 * given minimum.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.PathIterator;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerComponent;

public class SmoothingDemo {
    public SmoothingDemo(AEDView aedv, boolean showParameters) {
        int lowX = -2150;
        int lowY = -2150;
        int width = 3400;
        int height = 3400;
        // Fits the contours into the box shrunk by 10% on each side: x starts at -2150 + 340 =
        // -1810 with width 2720 and ends at 910, leaving 340 units before the box edge at 1250.
        aedv.scaleToFit(new Rectangle(lowX + (width / 10), lowY + (height / 10), (int) (width * 0.8), (int) (height * 0.8)));

        Set/*<ConcreteContour>*/ contours = aedv.getConcreteContours();                        
        for (Iterator contourIterator = contours.iterator(); contourIterator.hasNext(); ) {
            ConcreteContour c = (ConcreteContour) contourIterator.next();
            // Polygon caches its bounds; invalidate clears that cache so the bounding box printed
            // next reflects the current coordinates.
            c.getPolygon().invalidate();
            System.out.println("c.bb is " + c.getPolygon().getBoundingBox());
        }
                
        // The decoration box is the full square from (-2150, -2150) to (1250, 1250), larger than
        // the fitted contour area.
        ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(new DecorationBox("box", new Polygon(
            new int[] {lowX, lowX, lowX + width, lowX + width}, new int[] {lowY, lowY + height, lowY + height, lowY}, 4 )));
        cud.addConcreteContours(contours);

        for(Iterator it = contours.iterator(); it.hasNext();) {
            System.out.println("" + ((ConcreteContour) it.next()).
                getShape().getBounds());
        }
        
        // Notifies observers once, after all contours have been added.
        cud.fireDiagramChanged(null, true);

        DiagramViewerComponent viewer = new DiagramViewerComponent(400, 400, true, false);
        viewer.setSmoothed(false);
        
        // setting for integrated/external diagramViewer
        boolean integrateViewer = true;
        MetricSmootherParameterWindow pw =
            new MetricSmootherParameterWindow
                ((EditorFrame) viewer.getParent(), cud, viewer, integrateViewer);
        if (!integrateViewer) {
            JFrame jf = new JFrame();
            jf.getContentPane().add(viewer);
            jf.pack();
            jf.show();
        }
        pw.setVisible(showParameters);
        // With the parameter window hidden, smoothing is started directly through its start
        // action.
        if (!showParameters)    {
            pw.startButton(null);
        }
    }

    public void addMorePoints(ConcreteUnitaryDiagram cud, int n) {
        Polygon p;
        System.out.println("adding more points");
        for (Iterator ccIt = cud.getConcreteContours().iterator(); ccIt.hasNext(); ) {
            ConcreteContour cc = (ConcreteContour) ccIt.next();
            p = cc.getPolygon();
            // if there are less than n points
            while (p.npoints < n) {
                // double the points by inserting the midpoint of each edge
                int npoints = p.npoints;
                // Each pass writes vertex i to index 2i and the midpoint of edge i to index 2i+1;
                // e.g. with n = 10, a 3-point contour grows to 6 and then 12 points.
                int[] newxs = new int[2 * npoints];
                int[] newys = new int[2 * npoints];
System.out.println("npoints is " + npoints);
                int evenIndex = 0;
                PathIterator pi = p.getPathIterator(null);
                double[] sixDoubles = new double[6];
                // The first segment of a Polygon's path is its first vertex, saved so the closing
                // edge can end there.
                pi.currentSegment(sixDoubles);
                int nextx = (int) sixDoubles[0];
                int nexty = (int) sixDoubles[1];
                int firstx = nextx;
                int firsty = nexty;
                // Runs npoints - 1 times, reading each following vertex, so the path's final close
                // segment is never read.
                for ( ; evenIndex < (2 * npoints) - 2; evenIndex = evenIndex + 2) {
                    int oldx = nextx;
                    int oldy = nexty;
                    pi.next();
                    pi.currentSegment(sixDoubles);
                    nextx = (int) sixDoubles[0];
                    nexty = (int) sixDoubles[1];
System.out.println("old (x,y) is (" + oldx + "," + oldy + ") and next(x,y) is (" + nextx + "," + nexty + ")");
                    newxs[evenIndex] = oldx;
                    newys[evenIndex] = oldy;
                    // Integer division truncates toward zero: (3 + 6) / 2 gives 4 and (-3 + -6) /
                    // 2 gives -4.
                    newxs[evenIndex + 1] = (oldx + nextx) / 2;
                    newys[evenIndex + 1] = (oldy + nexty) / 2;
                }
                // close the polygon
                int oldx = nextx;
                int oldy = nexty;
                nextx = firstx;
                nexty = firsty;
System.out.println("old (x,y) is (" + oldx + "," + oldy + ") and next(x,y) is (" + nextx + "," + nexty + ")");
                // evenIndex is now 2 * npoints - 2, so the last vertex and the midpoint of the
                // closing edge fill the final two slots.
                newxs[evenIndex] = oldx;
                newys[evenIndex] = oldy;
                newxs[evenIndex + 1] = (oldx + nextx) / 2;
                newys[evenIndex + 1] = (oldy + nexty) / 2;
                
                // Reassigning p makes the while condition test the new point count.
                p = new Polygon(newxs, newys, 2 * npoints);
                cc.setPolygon(p);
            }
        }
    }
  }
