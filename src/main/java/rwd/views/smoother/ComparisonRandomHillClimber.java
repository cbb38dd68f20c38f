/*
 * Randomly nudges the diagram's contour polygons in place and keeps only the changes that pass the
 * inherited structure check and do not worsen the inherited quality scores, where a lower score
 * counts as better. Each step visits every contour. First each vertex gets its own random nudge,
 * judged by currentQualityPoints. Then, when contourMove is set, the whole polygon is shifted and
 * judged by currentQualityPolygons. Nudges scale with the square root of the contour's share of
 * the diagram area and, with cooling on, shrink linearly over the run, while the static helpers
 * snapshot, shift and restore vertices through the coordinate arrays.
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

/**
A hill climber for polygons.
*/
public class ComparisonRandomHillClimber extends Manipulator {

   public ComparisonRandomHillClimber(StructureChecker sc, ConcreteUnitaryDiagram cud, ArrayList metrics,
          DiagramViewerInterface viewer, boolean isAnimated) {
       super(sc, cud, metrics, viewer, isAnimated); 
   }


   protected void makeChange(int numberOfSteps, JLabel changeLabel) {
   
      // Cleared at the start so a stop requested during an earlier run does not end this one at
      // once; the GUI check below ends the loop at the next step.
      setStopFlag(false);
                  
      Set contours = cud.getConcreteContours(); 
      // Running best scores; each accepted move replaces them, so later moves are compared with
      // the latest accepted state rather than the starting one.
      double pointsQuality = currentQualityPoints();
      double polygonQuality = currentQualityPolygons();
      Random r=new Random();
      double move = maxMove;
      double diagramArea = DiagramAreaMetric.getDiagramArea(cud);
      for (int j = 1; j <= numberOfSteps; j++) {
                
         // check for pressing stop in the GUI
         if (stopFlag) { 
            viewer.draw(cud);                  
            return;
         }
         
         if (changeLabel != null) {
            changeLabel.setText(Integer.toString(j));
         }       
         
         if (outputData) {
            System.out.println("ITERATION in "+this.getClass()+
               ": "+j);
         }            
                                 	         
         Iterator k = contours.iterator();
         
         while (k.hasNext()) {
            ConcreteContour cp = (ConcreteContour) k.next();     
            Polygon p = cp.getPolygon();
            double pArea = AreaPolygonAdapter.getAreaOf(p);
            // Larger contours move further: with pArea 2500 and diagramArea 10000 the factor is
            // 0.5, so a move of 20 becomes 10.
            double sizeFactor = Math.sqrt(pArea/diagramArea);
            double adjustedMove = move*sizeFactor;
            
            // move points
            
            int[] xs = p.xpoints;
            int[] ys = p.ypoints;
               
            for(int posNumber = 0; posNumber < p.npoints; posNumber++){
               int oldX = xs[posNumber];
               int oldY = ys[posNumber];
               // nextDouble lies in [0,1), so the offset lies in (-adjustedMove, adjustedMove];
               // the cast below truncates toward zero, so an offset of -9.7 becomes -9.
               double moveX = adjustedMove - r.nextDouble()*adjustedMove*2;
               double moveY = adjustedMove - r.nextDouble()*adjustedMove*2;
               xs[posNumber] = (int) (xs[posNumber] + moveX);
               ys[posNumber] = (int) (ys[posNumber] + moveY); 
                                 
               // The vertex arrays are edited in place, so listeners are told of the change before
               // the quality is measured.
               cud.fireDiagramChanged(null, true);
               
               double newPointsQuality = currentQualityPoints();
               // Equal quality is accepted here, letting points drift across flat scores, while
               // the whole-contour move below needs a strict improvement.
               if (!structureStillOK() || newPointsQuality > pointsQuality) {
                  xs[posNumber] = oldX;
                  ys[posNumber] = oldY;
               } else {
                  pointsQuality = newPointsQuality;
               }
               if (animated) {
                  viewer.draw(cud);
               }
            }
            
            if (contourMove) {
            
               // move whole contour
               ArrayList oldPoints = getPolygonPoints(p);
            
               double moveX = adjustedMove - r.nextDouble()*adjustedMove*2;
               double moveY = adjustedMove - r.nextDouble()*adjustedMove*2;
               // polygon move, for contour
               movePolygonPoints(p, (int)moveX, (int)moveY);
            
               cud.fireDiagramChanged(null, true);

               double newPolygonQuality = currentQualityPolygons();
               if (!structureStillOK() || newPolygonQuality >= polygonQuality) {
                  setPolygonPoints(oldPoints, p);
               } else {
                  polygonQuality = newPolygonQuality;
               }
               if (animated) {
                  viewer.draw(cud);
               }
            }
            
            cp.autoPlaceLabel();
            
                                 
         }
         
         if (cooling) {
            // Reduces the move by an equal share each step, so after numberOfSteps steps it has
            // fallen from maxMove to 0.
            move = move - (maxMove/numberOfSteps);
         }
      }
      
   }
   
   
   public static void moveListPoints(ArrayList list, int dx, int dy) {
      Iterator li = list.iterator();
      while (li.hasNext()) {
         int[] point = (int[]) li.next();
         point[0] += dx;
         point[1] += dy;
      }
   }

   public static void movePolygonPoints(Polygon p, int dx, int dy) {
   
      int[] xs = p.xpoints;
      int[] ys = p.ypoints;

      for(int posNumber = 0; posNumber < p.npoints; posNumber++){
         xs[posNumber] += dx;
         ys[posNumber] += dy;
      }   
   }

   /**
    * Copies each vertex into a new int[2] of {x, y}, so later edits to the polygon leave the
    * snapshot unchanged.
    */
   public static ArrayList getPolygonPoints(Polygon p) {
   
      ArrayList ret = new ArrayList();
   
      int[] xs = p.xpoints;
      int[] ys = p.ypoints;

      for(int posNumber = 0; posNumber < p.npoints; posNumber++){
         int[] point = new int[2];
         point[0] = xs[posNumber];
         point[1] = ys[posNumber];
         ret.add(point);
      }   
      
      return ret;
   }

   /**
    * Writes the points back in list order from index 0; the list must hold no more points than the
    * arrays have room for, and npoints is left as it is.
    */
   public static void setPolygonPoints(ArrayList list, Polygon p) {
      int count=0;
      int[] xs = p.xpoints;
      int[] ys = p.ypoints;

      Iterator li = list.iterator();
      while (li.hasNext()) {
         int[] point = (int[]) li.next();
         xs[count] = point[0];
         ys[count] = point[1];   
         count++;
      }
   }



}
