package rwd.views.smoother;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.DecorationBox;

/**
A metric to take into account how close together sets of contour polygon points are. 
*/
public class ContourClosenessMetric extends Metric {

   public ContourClosenessMetric(ConcreteUnitaryDiagram cud, double weighting) {				
      super(cud, weighting);
   }

   /**
   Go through each point of each polygon
     Create a line from that point to the next one
     For each of the other contours, project all points of both
     polygons against the line and work out min and max of each.
     Score the gaps between the sorted min and max values.
   */

   protected double giveScore() {

      double total=0;
                             
      Set contourPolygons = cud.getConcreteContours();
            
      // With fewer than two contours there is nothing to compare.
      if (contourPolygons.size() < 2) {
         return 0;                 
      }            
            
      // go over each contour polygon
      Iterator it = contourPolygons.iterator();
      while (it.hasNext()) {
         ConcreteContour cp = (ConcreteContour) it.next();
         Polygon c = cp.getPolygon();  
                            
         int[] cxs = c.xpoints;
         int[] cys = c.ypoints;
            
         for (int cindex=0; cindex < c.npoints; cindex++) {
                                               				  
            int px = cxs[cindex % c.npoints];
            int py = cys[cindex % c.npoints];

            // This is the unit direction of the edge to the next vertex, with the last vertex
            // wrapping to the first. Two equal consecutive vertices make wlength 0, and that
            // edge is skipped.
            double wx = cxs[(cindex+1) % c.npoints] - px;
            double wy = cys[(cindex+1) % c.npoints] - py;
            double wlength = Math.sqrt((wx*wx) + (wy*wy));
            if (wlength == 0) {
               continue;
            }
            wx = wx/wlength;
            wy = wy/wlength;
                                                                                                                        
            // get min and max scores for the points of this polygon
            int minForCE=Integer.MAX_VALUE;
            int maxForCE=Integer.MIN_VALUE;
                
            for (int cindex2=0; cindex2 < c.npoints; cindex2++) {  
               int nx=cxs[cindex2];
               int ny=cys[cindex2];
                  
               int vx=(nx-px);
               int vy=(ny-py);
   
               // Takes the signed distance of v from the edge line, truncated. For example, with
               // the edge along x and v = (3,4), the result is 4.
               int perpxy = (int) ((vy*wx) - (vx*wy));
               
               // track min and max
               if (minForCE > perpxy) {
                  minForCE = perpxy;
               }
               if (maxForCE < perpxy) {
                  maxForCE = perpxy;
               }
            }


            // go over other polygons
            Iterator it2=contourPolygons.iterator();
            while (it2.hasNext()) {
               ConcreteContour cp2 = (ConcreteContour) it2.next();
               if (cp2 != cp) {
                  Polygon c2 = cp2.getPolygon();
                                       
                  int[] c2xs = c2.xpoints;
                  int[] c2ys = c2.ypoints;

                  // get min and max scores for the points of the other polygon
                  int minForC2E=Integer.MAX_VALUE;
                  int maxForC2E=Integer.MIN_VALUE;
                
                  for (int cindex2=0; cindex2 < c2.npoints; cindex2++) {  
                     int nx=c2xs[cindex2];
                     int ny=c2ys[cindex2];
                  
                     int vx=(nx-px);
                     int vy=(ny-py);
   
                     int perpxy = (int) ((vy*wx) - (vx*wy));
                     
                     // track min and max
                     if (minForC2E > perpxy) {
                        minForC2E = perpxy;
                     }
                     if (maxForC2E < perpxy) {
                        maxForC2E = perpxy;
                     }
                  }
                                                      
                  // add score for this point
                  // score is inversely prop to distance between points.
                  
                  // first sort out order for 4
                  
                  // max for e
                  // min for e
                  // min for c2
                  // max for c2

                  double ra;
                  double rb;
                  double rc;
                  double rd;
                                                      
                  // Orders the four extremes so that ra <= rb <= rc <= rd in every case. The cases
                  // cover overlap, one interval inside the other, and disjoint intervals.
                  if (minForCE < minForC2E) {

                     // (i) ra<rb<rc<rd		                          	
                     if (minForC2E < maxForCE) {
                     	if (maxForCE < maxForC2E) {
                     		ra = minForCE;
                     		rb = minForC2E;
                     		rc = maxForCE;
                     		rd = maxForC2E;
                     	// (ii) ra<rb<rd<rc
                     	} else {
                     		ra = minForCE;
                     		rb = minForC2E;
                     		rc = maxForC2E;
                     		rd = maxForCE;
                     	}
     
                     // (iii) ra<rc<rd<rb
                     } else {
                     	ra = minForCE;
                     	rb = maxForCE;
                     	rc = minForC2E;
                     	rd = maxForC2E;
                     }

                  } else {		
                  	// (iv) rc<ra<rb<rd	                          
                  	ra = minForC2E;                     	
                     if (minForCE < maxForC2E) {
                     	if (maxForC2E < maxForCE) {
                     		rb = minForCE;
                     		rc = maxForC2E;
                     		rd = maxForCE;
                     	// (v) rc<ra<rd<rb
                     	} else{
                     		rb = minForCE;
                     		rc = maxForCE;
                     		rd = maxForC2E;
                     	}
                     // (vi) rc<rd<ra<rb                         	
                     } else {
                        rb = maxForC2E;
                        rc = minForCE;
                     	rd = maxForCE;
                     }

                  }
                  
                  
                  // scoring
                
                  double gap1 = (rb - ra)/(rd-ra);         
                  double gap2 = (rc - rb)/(rd-ra);                           
                  double gap3 = (rd - rc)/(rd-ra);
                 
                  total = total + (1/gap1);
                  total = total + (1/gap2);
                  total = total + (1/gap3);
                  
                 	                                                                       
               }
            }
                            	
         }
      }

      return total;
   			
   }

   /**
    * Scores a 20 by 20 square against an overlapping quadrilateral inside a 50 by 50 box.
    */
   public static void main(String[] args) {
   
      // Unset entries default to 0, giving the corners (0,0), (20,0), (20,20) and (0,20).
      int[] p1xs = new int[4];
      p1xs[1] = 20;
      p1xs[2] = 20;
      int [] p1ys = new int[4];
      p1ys[2] = 20;
      p1ys[3] = 20;
      Polygon p1 = new Polygon(p1xs,p1ys,4);
      Polygon p2 = new Polygon(new int[] {5,35,30,10}, new int[] {5,10,30,25},4);

      ConcreteContour cp1 = new ConcreteContour(Contour.getContour("a"), p1);
      ConcreteContour cp2 = new ConcreteContour(Contour.getContour("b"), p2);
   
      int[] boxXs = new int[4];
      boxXs[1] = 50;
      boxXs[2] = 50;
      int [] boxYs = new int[4];
      boxYs[2] = 50;
      boxYs[3] = 50;
      ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(new DecorationBox("box", new Polygon(boxXs,boxYs,4)));
      cud.addConcreteContour(cp1);
      cud.addConcreteContour(cp2);
      
      ContourClosenessMetric cm = new ContourClosenessMetric(cud, 1.0);
      System.out.println("" + cm.giveScore());
   
   }


}
