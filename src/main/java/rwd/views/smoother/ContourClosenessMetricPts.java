package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A metric to take into account how close the points of different contour polygons are to each other.
*/
public class ContourClosenessMetricPts extends Metric {

   public ContourClosenessMetricPts(ConcreteUnitaryDiagram cud, double weighting) {
      super(cud, weighting);
   }

   /**
   For each point of each polygon, adds 1/distance to every point of every other polygon, so
   near points score high. Each pair is counted from both sides; two points 10 apart add 0.2.
   Coincident points give an infinite score.
   */
   protected double giveScore() {

      double total = 0;
      Set contourPolygons = cud.getConcreteContours();

      // The score grows with the number of points: contours of n and m points add n*m terms from
      // each side.
      Iterator it = contourPolygons.iterator();
      while (it.hasNext()) {
         ConcreteContour cp = (ConcreteContour) it.next();
         Polygon c = cp.getPolygon();

         Iterator it2 = contourPolygons.iterator();
         while (it2.hasNext()) {
            ConcreteContour cp2 = (ConcreteContour) it2.next();
            // Compared by identity, so a polygon's own points are skipped.
            if (cp2 != cp) {
               Polygon c2 = cp2.getPolygon();
               for (int cindex = 0; cindex < c.npoints; cindex++) {
                  for (int c2index = 0; c2index < c2.npoints; c2index++) {
                     double dx = c2.xpoints[c2index] - c.xpoints[cindex];
                     double dy = c2.ypoints[c2index] - c.ypoints[cindex];
                     // Coordinates are integers, so the nearest pair of distinct points is at
                     // least 1 apart and adds at most 1.
                     total = total + (1 / Math.sqrt((dx * dx) + (dy * dy)));
                  }
               }
            }
         }
      }
      return total;
   }

}
