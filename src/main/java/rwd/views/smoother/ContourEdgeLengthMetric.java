package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A Metric to keep the edges of each contour polygon the same length.  Deviation from average.
*/

public class ContourEdgeLengthMetric extends Metric {

   public ContourEdgeLengthMetric(ConcreteUnitaryDiagram cud, double weighting) {
      super(cud, weighting);
   }

   /**
    * For each contour, sums the squared deviations of its edge lengths from their mean, divided
    * by the mean squared and by the number of edges, so the score does not depend on scale. For
    * example, edges 10, 10, 10 and 30 (mean 15) give (3*25 + 225) / 225 / 4 = 0.33. Equal edges
    * score 0.
    */
   protected double giveScore() {

      double total = 0;
      Set contourPolys = cud.getConcreteContours();
      Iterator i = contourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour cp = (ConcreteContour) i.next();
         Polygon p = cp.getPolygon();
         // Edge n runs from point n to point n + 1.
         double[] lengths = new double[p.npoints];
         double totalLength = 0;
         for (int n = 0; n < p.npoints; n++) {
            // the last edge wraps round to the first point
            double dx = p.xpoints[(n + 1) % p.npoints] - p.xpoints[n];
            double dy = p.ypoints[(n + 1) % p.npoints] - p.ypoints[n];
            lengths[n] = Math.sqrt((dx * dx) + (dy * dy));
            totalLength = totalLength + lengths[n];
         }
         // Mean edge length; for the example above, 60 / 4 = 15.
         double meanLength = totalLength / p.npoints;

         double differenceOfSquares = 0;
         for (int n = 0; n < p.npoints; n++) {
            differenceOfSquares = differenceOfSquares +
                                  ((lengths[n] - meanLength) * (lengths[n] - meanLength));
         }
         // Dividing by the mean squared makes the score independent of scale: doubling every edge
         // leaves it unchanged. A polygon with no points, or with all its points on one spot,
         // gives 0/0 = NaN, and the total becomes NaN.
         total = total + differenceOfSquares / (meanLength * meanLength) / p.npoints;
      }
      return total;
   }

}
