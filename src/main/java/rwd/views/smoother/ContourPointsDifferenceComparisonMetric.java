package rwd.views.smoother;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A Metric to measure the difference in shape of contours to another diagram, point by point
*/
public class ContourPointsDifferenceComparisonMetric extends ComparisonMetric {

   /**
    * The score depends only on shape, so this metric clears the inherited usedByPolygonMove flag
    * that ContourPositionComparisonMetric keeps.
    */
   public ContourPointsDifferenceComparisonMetric(ConcreteUnitaryDiagram cud, double weighting, ConcreteUnitaryDiagram stillcud) {
      super(cud, weighting, stillcud);
      usedByPolygonMove = false;
   }

   /**
    * For each contour in the still diagram, the moving contour of the same abstract contour is
    * taken with its centre on the still one's; the squared distances between points of the same
    * index are averaged, then summed over contours and scaled down by 10000. So position is
    * ignored and only shape counts; ComparisonMetricSmoother gives both polygons the same points,
    * in the same direction, from aligned starts. Only as many points as the shorter polygon has
    * are compared, and contours with no partner add nothing.
    */
   protected double giveScore() {

      double ret = 0;

      Set moveContourPolys = cud.getConcreteContours();
      Set stillContourPolys = stillCud.getConcreteContours();

      Iterator i = stillContourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour stillcp = (ConcreteContour) i.next();
         Polygon stillp = stillcp.getPolygon();
         Point2D.Double stillCentre = ContourPositionComparisonMetric.polygonCentre(stillp);

         Iterator j = moveContourPolys.iterator();
         while (j.hasNext()) {
            ConcreteContour movecp = (ConcreteContour) j.next();
            // Contours are paired by their abstract contour, not by label or place. The loop does
            // not stop at a match, so several moving contours with one abstract contour each add a
            // term.
            if (stillcp.getContour().equals(movecp.getContour())) {
               Polygon movep = movecp.getPolygon();
               Point2D.Double moveCentre = ContourPositionComparisonMetric.polygonCentre(movep);
               // a shifted copy, so the live contour is untouched
               Polygon newMovep = new Polygon(movep.xpoints,movep.ypoints,movep.npoints);
               ContourAreaDifferenceComparisonMetric.shiftPolygon(newMovep,
                     stillCentre.x - moveCentre.x, stillCentre.y - moveCentre.y);

               // If either polygon has no points, numPoints is 0, diff / numPoints is NaN, and the
               // whole score becomes NaN.
               int numPoints = Math.min(stillp.npoints, newMovep.npoints);
               double diff = 0;
               for (int n = 0; n < numPoints; n++) {
                  double dx = newMovep.xpoints[n] - stillp.xpoints[n];
                  double dy = newMovep.ypoints[n] - stillp.ypoints[n];
                  diff = diff + (dx * dx) + (dy * dy);
               }
               // Each contour adds a mean, so a contour with many points weighs no more than one
               // with few.
               ret = ret + diff / numPoints;
            }
         }
      }

      // For example, every point 60 off in x and 80 off in y gives a mean of 10000, which adds 1
      // here.
      return ret / 10000;
   }

}
