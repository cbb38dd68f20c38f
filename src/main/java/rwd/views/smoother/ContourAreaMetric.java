/*
 * Scores how unevenly sized the contours are: the sum of the squared deviations of each polygon's
 * area from the mean, divided by the square of the total area. Equal areas score 0, and scaling
 * every area by the same factor leaves the score unchanged.
 */
package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;

/**
A Metric to measure all the contours similar size.  Deviation from average.
*/

public class ContourAreaMetric extends  Metric {
   
   public ContourAreaMetric(ConcreteUnitaryDiagram cud, double weighting) {						
      super(cud, weighting);
   }
   
   public double giveScore() {    

      // Determine mean area of contour polygons
                       
      double totalArea=0;                
      Set contourPolys = cud.getConcreteContours();      
      Iterator i=contourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour cp = (ConcreteContour) i.next();
         Polygon p = cp.getPolygon();  
         totalArea = totalArea + ((double) AreaPolygonAdapter.getAreaOf(p));		                  
      }
      // With no contours this is 0/0, which gives NaN.
      double meanArea = totalArea / ((double) contourPolys.size());

      // Add up squared differences from the mean
                       
      double differenceOfSquares = 0;      
      i = contourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour cp = (ConcreteContour) i.next();
         Polygon p = cp.getPolygon(); 
         double area = (double) AreaPolygonAdapter.getAreaOf(p);
         differenceOfSquares = differenceOfSquares + 
                               ((area-meanArea) * (area-meanArea));		                
      }
     
      // For areas 100 and 300: the mean is 200, the squared deviations sum to 20000, and dividing
      // by 400 squared gives 0.125.
      return differenceOfSquares / (totalArea*totalArea); 
   }  
   

}
