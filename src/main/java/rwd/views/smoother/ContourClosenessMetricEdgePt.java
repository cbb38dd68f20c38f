package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A metric to take into account how close the points of each contour polygon are to the edges of the other contour polygons.
*/
public class ContourClosenessMetricEdgePt extends Metric {

   public ContourClosenessMetricEdgePt(ConcreteUnitaryDiagram cud, double weighting) {
      super(cud, weighting);
   }

   /**
   For each point of each polygon, adds 1/distance to every edge of every other polygon, so a
   point near another contour's edge scores high. A point lying on such an edge gives an
   infinite score.
   */
   protected double giveScore() {

      double total = 0;
      // Every ordered pair of distinct contours is scored, so each pair of contours is visited
      // twice, once from each side.
      Set contourPolygons = cud.getConcreteContours();

      Iterator it = contourPolygons.iterator();
      while (it.hasNext()) {
         ConcreteContour cp = (ConcreteContour) it.next();
         Polygon c = cp.getPolygon();

         Iterator it2 = contourPolygons.iterator();
         while (it2.hasNext()) {
            ConcreteContour cp2 = (ConcreteContour) it2.next();
            // Compared by identity: a polygon's own edges are never measured against its points.
            if (cp2 != cp) {
               Polygon c2 = cp2.getPolygon();
               // A polygon with no points adds nothing, and the modulo is never reached with 0.
               for (int c2index = 0; c2index < c2.npoints; c2index++) {
                  // the last edge wraps round to the first point
                  Line2D.Double edge = new Line2D.Double(c2.xpoints[c2index], c2.ypoints[c2index],
                        c2.xpoints[(c2index + 1) % c2.npoints], c2.ypoints[(c2index + 1) % c2.npoints]);
                  for (int cindex = 0; cindex < c.npoints; cindex++) {
                     // A point 4 from an edge adds 0.25. A double 1/0 gives Infinity and does not
                     // throw.
                     total = total + (1 / edge.ptSegDist(c.xpoints[cindex], c.ypoints[cindex]));
                  }
               }
            }
         }
      }
      return total;
   }

}
