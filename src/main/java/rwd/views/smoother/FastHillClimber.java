/*
 * Improves a diagram's layout by local search that lowers the summed metric score from
 * Manipulator, as long as the StructureChecker still accepts the diagram. makeChange runs
 * numberOfSteps passes. In each pass it tries every contour's points one at a time, each in up to
 * four axis directions, and then tries the whole contour in the same four directions. A trial
 * edits the polygon's coordinate arrays in place, notifies the diagram, checks structure and
 * score, and either keeps the change or restores the saved coordinates. The stepNumber field
 * carries the rotating start direction across points, contours and calls.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/** A fast algorithm that tries to shift each point of a contour in up to four directions.
 * The first move that keeps the structure and does not worsen the quality is kept,
 * and the algorithm moves on to the next point.
 */
public class FastHillClimber extends Manipulator {

    public FastHillClimber(StructureChecker sc, ConcreteUnitaryDiagram cud, ArrayList metrics,
        DiagramViewerInterface viewer, boolean isAnimated) {
        super(sc, cud, metrics, viewer, isAnimated);
    }

    protected void makeChange(int numberOfSteps, JLabel changeLabel) {

        // Clears any earlier stop request so it does not end this run at once; the flag is read
        // only at the start of each pass, so a stop takes effect between passes.
        setStopFlag(false);
        
        Set contours = cud.getConcreteContours();        
        // The best score accepted so far; lower is better, and a trial is kept only when its score
        // does not exceed this value.
        double quality = currentQuality();
        
        // Step length for the current pass; with cooling on it falls linearly, e.g. maxMove 200
        // over 20 steps gives 200, 190, ... down to 10 on the last pass.
        double move = maxMove;        
        
        double diagramArea = DiagramAreaMetric.getDiagramArea(cud);
        
        for (int j = 1; j <= numberOfSteps; j++) {
            if (stopFlag) {
                viewer.redrawImage();
                return;
            }
            if (changeLabel != null) {
                changeLabel.setText(Integer.toString(j));
            }
            for (Iterator contourIterator = contours.iterator(); contourIterator.hasNext(); ) {
                ConcreteContour cp = (ConcreteContour) contourIterator.next();
                    Polygon p = cp.getPolygon();
                    int[] xs = p.xpoints;
                    int[] ys = p.ypoints;
                    double pArea = AreaPolygonAdapter.getAreaOf(p);
                    // Scales the step by the contour's linear size relative to the diagram: a
                    // contour covering a quarter of the diagram area gets sqrt(0.25) = 0.5, so a
                    // move of 200 becomes 100.
                    double sizeFactor = Math.sqrt(pArea / diagramArea);
                    double adjustedMove = move * sizeFactor;
                    
                    for (int posNumber = 0; posNumber < p.npoints; posNumber++) {
                        int oldX = xs[posNumber];
                        int oldY = ys[posNumber];
                        // At most one direction is kept per point: the first accepted one breaks
                        // out, and if none is accepted the point ends where it started.
                        for (int direction = 0; direction <= 3; direction++) {
                            double moveX = 0.0;
                            double moveY = 0.0;

                            // shift along +x / -x / +y / -y; the starting direction rotates with stepNumber
                            if ((direction + stepNumber) % 4 == 0) moveX = adjustedMove;
                            if ((direction + stepNumber) % 4 == 1) moveX = - adjustedMove;
                            if ((direction + stepNumber) % 4 == 2) moveY = adjustedMove;
                            if ((direction + stepNumber) % 4 == 3) moveY = - adjustedMove;
                            
                            // Casting truncates toward zero, so steps under one unit leave the
                            // coordinate unchanged; e.g. 12 + 0.8 becomes 12.
                            xs[posNumber] = (int) (xs[posNumber] + moveX);
                            ys[posNumber] = (int) (ys[posNumber] + moveY);
                            // Notifies the diagram's observers of the edit before the structure
                            // check and the metrics read it.
                            cud.fireDiagramChanged(null, false);
                            boolean ok = structureStillOK();
                            if (ok) {
                                double newQuality = currentQuality();                
                                // Equal scores are accepted, so a point may move sideways without
                                // improving the score; incrementing stepNumber makes the next
                                // point start from the next direction in the rotation.
                                if (newQuality <= quality) {
                                    quality = newQuality;
                                    stepNumber++;
                                    // found a new good spot
                                    if (animated && j % 2 == 0) viewer.redrawImage();
                                    // go on to the next point
                                    break;
                                } else {
                                    // Restores the saved coordinates because the move raised the
                                    // score, so the next direction starts from the original point.
                                    xs[posNumber] = oldX;
                                    ys[posNumber] = oldY;
                                }
                            } else {
                                // Restores the saved coordinates because the checker rejected the
                                // changed structure.
                                xs[posNumber] = oldX;
                                ys[posNumber] = oldY;
                            }
                        }
                    }                    
                    // After the point trials, the whole contour is shifted by the same step,
                    // keeping the first of the four directions that passes both checks.
                    if (contourMove) {
                        // Snapshot of the current vertices as separate int pairs, so later
                        // restores are unaffected by the in-place shifts.
                        ArrayList oldPoints = getPolygonPoints(p);
                        for (int direction = 0; direction <= 3; direction++) {
                            double moveX = 0.0;
                            double moveY = 0.0;
                            if ((direction + stepNumber) % 4 == 0) moveX = adjustedMove;
                            if ((direction + stepNumber) % 4 == 1) moveX = - adjustedMove;
                            if ((direction + stepNumber) % 4 == 2) moveY = adjustedMove;
                            if ((direction + stepNumber) % 4 == 3) moveY = - adjustedMove;
                            movePolygonPoints(p,  (int) moveX, (int) moveY);
                            cud.fireDiagramChanged(null, false);
                            if (structureStillOK()) {
                                double newQuality = currentQuality();
                                if (newQuality <= quality) {
                                    quality = newQuality;
                                    stepNumber++;
                                    break;
                                }                                
                            }                
                            // Reached only when the direction was rejected; puts every vertex back
                            // before the next direction is tried from the same starting shape.
                            setPolygonPoints(oldPoints, p);                            
                        }
                    }
                // Repositions the contour's label after its shape may have changed.
                cp.autoPlaceLabel();
            } // iterate through contours
            
            if (cooling) {
                move = move - (maxMove / numberOfSteps);
            }
            
            // Besides rotating on each accepted move, the start direction advances by one on about
            // half of the passes.
            if (Math.random() > 0.5) {
                stepNumber++; // randomly rotate the starting direction
            }
        } // iterations
    }

    
    /**
     * Shifts every vertex by (dx, dy) by writing straight into the Polygon's coordinate arrays.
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
     * Returns a list of new two-element arrays {x, y}, one per vertex in order, used as an undo
     * copy.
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
     * Writes the list's pairs back into the first list.size() slots of the coordinate arrays;
     * npoints is left as is, so the list must come from the same polygon.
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
    
    /**
     * Persists across makeChange calls, so a later run continues the direction rotation where the
     * previous one stopped.
     */
    protected int stepNumber = 0;
}
