package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A Metric to measure how far the contours have moved from where they are in another diagram 
*/
public class ContourPositionComparisonMetric extends ComparisonMetric {

   /**
    * This leaves usedByPolygonMove as inherited. ContourPointsDifferenceComparisonMetric clears
    * it.
    */
   public ContourPositionComparisonMetric(ConcreteUnitaryDiagram cud, double weighting, ConcreteUnitaryDiagram stillcud) {
      super(cud, weighting, stillcud);
   }

   /**
    * For each contour in the still diagram, adds the squared distance between its centre and the
    * centre of the moving contour of the same abstract contour, scaled down by 10000. For example,
    * centres 100 apart add 1. Contours with no partner add nothing.
    */
   protected double giveScore() {

      double ret = 0;

      Set moveContourPolys = cud.getConcreteContours();
      Set stillContourPolys = stillCud.getConcreteContours();

      Iterator i = stillContourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour stillcp = (ConcreteContour) i.next();
         Point2D.Double stillCentre = polygonCentre(stillcp.getPolygon());

         Iterator j = moveContourPolys.iterator();
         while (j.hasNext()) {
            ConcreteContour movecp = (ConcreteContour) j.next();
            // The loop does not stop at a match, so each moving contour with this abstract contour
            // adds its own term.
            if (stillcp.getContour().equals(movecp.getContour())) {
               Point2D.Double moveCentre = polygonCentre(movecp.getPolygon());
               // This is the squared distance, so a contour twice as far off costs four times as
               // much.
               ret = ret + stillCentre.distanceSq(moveCentre);
            }
         }
      }

      return ret / 10000;
   }

   /**
    * The mean of the polygon's points; a polygon with no points gives NaN.
    */
   public static Point2D.Double polygonCentre(Polygon p) {
      // The sums are kept in doubles, so adding many int coordinates cannot overflow.
      double totalX = 0;
      double totalY = 0;
      for (int n = 0; n < p.npoints; n++) {
         totalX = totalX + p.xpoints[n];
         totalY = totalY + p.ypoints[n];
      }
      // This is the mean of the vertices, not the area centroid, so a side with more points pulls
      // the centre toward it.
      return new Point2D.Double(totalX / p.npoints, totalY / p.npoints);
   }

}
