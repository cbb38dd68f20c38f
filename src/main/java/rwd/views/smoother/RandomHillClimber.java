/*
 * Improves a diagram's layout by random local search against the summed metric score, keeping only
 * changes the StructureChecker accepts. Each of numberOfSteps passes visits every contour. Each
 * vertex gets one random offset on both axes at once, and then the whole contour gets one random
 * shift. A trial edits the polygon arrays in place, notifies the diagram, and is either kept or
 * undone from saved coordinates. The step range shrinks with contour size and, with cooling on,
 * shrinks linearly over the passes.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/** a hill climbing mechanism that adjusts point placement based on a combination of metrics.
 * 
 */
public class RandomHillClimber extends Manipulator {

    public RandomHillClimber(StructureChecker sc, ConcreteUnitaryDiagram cud, ArrayList metrics,
        DiagramViewerInterface viewer, boolean isAnimated) {
        super(sc, cud, metrics, viewer, isAnimated);
    }

    protected void makeChange(int numberOfSteps, JLabel changeLabel) {
        setStopFlag(false);
        Set contourPolys = cud.getConcreteContours();
        // Lowest accepted score so far; lower is better.
        double quality = currentQuality();
        Polygon p;
        Random r = new Random();
        double move = maxMove;
        
        double diagramArea = DiagramAreaMetric.getDiagramArea(cud);
                
        for (int j = 1; j <= numberOfSteps; j++) {
            // The stop flag is checked once per pass, so a stop takes effect only between passes,
            // after which the diagram is drawn.
            if (stopFlag) {
                viewer.draw(cud);
                return;
            }
            if (changeLabel != null) {
                changeLabel.setText(Integer.toString(j));
            }
            if (outputData) System.out.println("ITERATION in " + getClass() + ": " + j);
            for (Iterator contourIterator = contourPolys.iterator(); contourIterator.hasNext(); ) {
                ConcreteContour cp = (ConcreteContour) contourIterator.next();
                p = cp.getPolygon();                
                double pArea = AreaPolygonAdapter.getAreaOf(p);
                // A contour covering a quarter of the diagram area gets sizeFactor 0.5, which
                // halves the random range.
                double sizeFactor = Math.sqrt(pArea / diagramArea);
                double adjustedMove = move * sizeFactor;
                int[] xs = p.xpoints;
                int[] ys = p.ypoints;
                for (int posNumber = 0; posNumber < p.npoints; posNumber++) {
                    int oldX = xs[posNumber];
                    int oldY = ys[posNumber];
                    
                    // Offset is adjustedMove minus a uniform value in [0, 2*adjustedMove), so it
                    // is centred on zero for every contour size.
                    double moveX = adjustedMove - r.nextDouble() * adjustedMove * 2;
                    // With adjustedMove 50, a draw of 0.3 gives 50 - 30 = 20 and a draw of 0.9
                    // gives 50 - 90 = -40; the value lies in (-50, 50] before the cast truncates
                    // it toward zero.
                    double moveY = adjustedMove - r.nextDouble() * adjustedMove * 2;
                    xs[posNumber] = (int) (xs[posNumber] + moveX);
                    ys[posNumber] = (int) (ys[posNumber] + moveY);

                        cud.fireDiagramChanged(null, true);                    

                        // The score is measured before the structure check, so it is computed even
                        // for moves the checker then rejects.
                        double newQuality = currentQuality();
                        // Point moves are kept when the score does not rise, so equal scores are
                        // accepted.
                        if (structureStillOK() && (newQuality <= quality)) {
                            quality = newQuality;
                        } else {
                            xs[posNumber] = oldX;
                            ys[posNumber] = oldY;
                        }
                        
                    
                    // When animated, the diagram is drawn after every single point trial, not only
                    // after each pass.
                    if (animated) viewer.draw(cud); 
                }
                if (contourMove) {
                    // Undo copy of the vertices, taken after this pass's point moves.
                    ArrayList oldPoints = getPolygonPoints(p);                    
                    double moveX = adjustedMove - r.nextDouble() * adjustedMove * 2;
                    double moveY = adjustedMove - r.nextDouble() * adjustedMove * 2;
                    movePolygonPoints(p, (int) moveX, (int) moveY);
                    cud.fireDiagramChanged(null, true);
                    double newQuality = currentQuality();
                    // Unlike point moves, a contour shift must strictly lower the score; an equal
                    // score restores the old shape.
                    if (structureStillOK() && (newQuality < quality)) {
                        quality = newQuality;
                    } else {
                        setPolygonPoints(oldPoints, p);
                    }
                    if (animated) viewer.draw(cud);
                }
                // Repositions the label after the contour's shape may have changed.
                cp.autoPlaceLabel();
            } // iterate through contours
            
            if (cooling) {
                // Linear cooling: with maxMove 200 and 10 steps the range drops by 20 each pass,
                // so the last pass uses 20.
                move = move - (maxMove / numberOfSteps);
            }
            if (animated) viewer.redrawImage();
        } // iterations
    }

    /**
     * Shifts each {x, y} pair in the list in place; it changes the list entries, not any polygon.
     */
    public static void moveListPoints(ArrayList list, int dx, int dy) {
        for (Iterator pointIterator = list.iterator(); pointIterator.hasNext(); ) {
            int[] point = (int[]) pointIterator.next();
            point[0] = point[0] + dx;
            point[1] = point[1] + dy;
        }
    }

    /**
     * Shifts every vertex by (dx, dy) directly in the Polygon's coordinate arrays.
     */
    public static void movePolygonPoints(Polygon p, int dx, int dy) {
        int[] xs = p.xpoints;
        int[] ys = p.ypoints;
        for (int posNumber = 0; posNumber < p.npoints; posNumber++) {
            xs[posNumber] += dx;
            ys[posNumber] += dy;
        }
    }

    /**
     * Returns new {x, y} arrays, one per vertex in order, used as an undo copy.
     */
    public static ArrayList getPolygonPoints(Polygon p) {
        ArrayList ret = new ArrayList();
        int[] xs = p.xpoints;
        int[] ys = p.ypoints;
        for (int posNumber = 0; posNumber < p.npoints; posNumber++) {
            int[] point = new int[2];
            point[0] = xs[posNumber];
            point[1] = ys[posNumber];
            ret.add(point);
        }
        return ret;
    }

    /**
     * Copies the pairs back by index into the coordinate arrays without changing npoints, so the
     * list must come from this polygon.
     */
    public static void setPolygonPoints(ArrayList list, Polygon p) {
        int count = 0;
        int[] xs = p.xpoints;
        int[] ys = p.ypoints;
        for (Iterator pointIterator = list.iterator(); pointIterator.hasNext(); ) {
            int[] point = (int[]) pointIterator.next();
            xs[count] = point[0];
            ys[count] = point[1];
            count++;
        }
    }    
}
