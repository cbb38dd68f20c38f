/*
 * Scores how much the shapes of matching contours differ between the diagram being moved and the
 * fixed one, regardless of where they sit. For each contour of stillCud it finds the contours in
 * cud whose getContour() is equal, shifts a copy of the moving polygon so its centre matches the
 * still one, and adds the square of findAreaDifference's result. findAreaDifference splits the
 * exclusiveOr of the two polygons into separate polygons with areaToPolygons and sums their areas.
 * Each call to it also disposes of the window from the previous call and opens a new one, in which
 * TestPanel draws both shapes, the difference and a label for each piece.
 */
package rwd.views.smoother;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.utilities.AreaRWD;

/**
A Metric to measure the difference in size of contours, to another diagram 
*/
public class ContourAreaDifferenceComparisonMetric 
          extends  									
                  ComparisonMetric {


   public ContourAreaDifferenceComparisonMetric(ConcreteUnitaryDiagram cud, double weighting, ConcreteUnitaryDiagram movecud) {					
      super(cud, weighting, movecud);
      usedByPolygonMove = false;
   }
   
   protected double giveScore() {
      
      double ret = 0;
            
      Set moveContourPolys = cud.getConcreteContours();    
      Set stillContourPolys = stillCud.getConcreteContours();
   
      Iterator i=stillContourPolys.iterator();
      while (i.hasNext()) {
         ConcreteContour stillcp = (ConcreteContour) i.next();
      
         Polygon stillp = stillcp.getPolygon();
         Point2D.Double stillCentre = ContourPositionComparisonMetric.polygonCentre(stillp);
                     
         Iterator j=moveContourPolys.iterator();
         while (j.hasNext()) {
            ConcreteContour movecp = (ConcreteContour) j.next();
            // A still contour with no match adds nothing, and one matched by several moving
            // contours adds once per match.
            if (stillcp.getContour().equals(movecp.getContour())) {
            
               Polygon movep = movecp.getPolygon();
               Point2D.Double moveCentre = ContourPositionComparisonMetric.polygonCentre(movep);
               
               double diffX = stillCentre.x - moveCentre.x;
               double diffY = stillCentre.y - moveCentre.y;
                          
               // The shift is applied to a new Polygon, whose constructor copies the coordinate
               // arrays, so the diagram's own contour stays where it is and only the compared
               // shapes are aligned.
               Polygon newMovep = new Polygon(movep.xpoints,movep.ypoints,movep.npoints);
               shiftPolygon(newMovep,diffX,diffY);
               
               double diff = findAreaDifference(stillp, newMovep);
            
               // Squaring makes larger mismatches dominate: a difference of 500 adds 250000.
               ret = ret + diff*diff;
                              
            }
         }
      }
      
      // Scales the sum down by 10^8, so that single difference of 500 gives 0.0025.
      ret = ret / (10000*10000);
      
      System.out.println("quality "+ret);
      
      return ret;
   }
         

	/**
	 * Moves every vertex in place, truncating toward zero after adding: x = 10 with movex = 2.7
	 * becomes 12, and x = -10 with movex = -0.5 becomes -10.
	 */
	public static void shiftPolygon(Polygon p, double movex, double movey) {
	   
		int[] xs = p.xpoints;
		int[] ys = p.ypoints;
				
	   for(int j=0; j<p.npoints; j++){
		   xs[j] = (int)(xs[j] + movex);
			ys[j] = (int)(ys[j] + movey);
		}		
	}
		
	/**
	 * Frames opened by findAreaDifference, kept so the next call can dispose of them; being
	 * static, the list is shared by all instances.
	 */
	static ArrayList tops = new ArrayList();
	
	/**
	 * Returns the summed area of the pieces of the exclusiveOr of the two polygons, each measured
	 * by AreaPolygonAdapter, and shows the comparison in a window as a side effect.
	 */
	public static double findAreaDifference(Polygon poly1, Polygon poly2) {
		
		// used to view diff for testing
      class TestPanel extends JPanel {
      	 AreaRWD a1;
      	 AreaRWD a2;
      	 AreaRWD aDiff;
         public ArrayList polyList = new ArrayList();
         public ArrayList areaValueList = new ArrayList();

         public TestPanel(AreaRWD a1, AreaRWD a2, AreaRWD aDiff) {
            this.a1 = a1;
            this.a2 = a2;
            this.aDiff = aDiff;
            setBackground(Color.white);
         }
         
         /**
          * Each of the three shapes gets its own translation that puts its bounding box's top-left
          * at (10,10), so the drawings are not placed relative to each other; the labels reuse the
          * difference's translation.
          */
         public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            super.paintComponent(g2);
            
            Rectangle r = null;
            int xOffset = 0;
            int yOffset = 0;
            AffineTransform translate = null;
            
            // diff area
            r = aDiff.getBounds();
            xOffset = 10 - r.x;
            yOffset = 10 - r.y;
            translate =
                AffineTransform.getTranslateInstance(xOffset, yOffset);

            g2.setTransform(translate);

            g2.setColor(Color.yellow);
            g2.fill(aDiff);

            AffineTransform diffTransform = translate;
            
            // area 1
            r = a1.getBounds();
            xOffset = 10 - r.x;
            yOffset = 10 - r.y;
            translate =
                AffineTransform.getTranslateInstance(xOffset, yOffset);

            g2.setTransform(translate);

            g2.setColor(Color.black);
            g2.draw(a1);
            
            // area 2
            r = a2.getBounds();
            xOffset = 10 - r.x;
            yOffset = 10 - r.y;
            translate =
                AffineTransform.getTranslateInstance(xOffset, yOffset);

            g2.setTransform(translate);
            g2.setColor(Color.blue);
            g2.draw(a2);
            
            // diff parts number
            Iterator it = polyList.iterator();
            Iterator it2 = areaValueList.iterator();
            
            int count=1;
            while (it.hasNext()) {
            	Polygon poly = (Polygon) it.next();
               // polyList and areaValueList are filled in step, so the nth size belongs to the nth
               // piece.
               Double size = (Double) it2.next();	 
                         
               AreaPolygonAdapter.getAreaOf(poly);
               
               String pointString = numberOfPointsString(poly, g2, diffTransform);
               
               Font font = new Font("Arial", Font.BOLD, 12);
               FontRenderContext frc = (g2).getFontRenderContext();            

               String zoneLabel = "Zone "+Integer.toString(count) +
                                   " size "+size.toString()+" "+pointString;
               TextLayout labelLayout = new TextLayout(zoneLabel,
                                                        font, frc);
               Rectangle bounds = poly.getBounds();

               // Each label starts at the centre of its piece's bounding box.
               int xPos = (int) ((bounds.getX() + (bounds.getWidth()/2.0)));
               int yPos = (int) ((bounds.getY() + (bounds.getHeight()/2.0)));

               g2.setColor(Color.black);
               g2.setTransform(diffTransform);

               labelLayout.draw(g2, xPos, yPos);	 	       
               
               count++;
            
            }	
            
         }         
        
         /**
          * Marks every path vertex with a square that starts at size 4 and grows by 2 per segment:
          * green for a move-to, black for a line-to and orange for a close. Returns the counts of
          * move-to and line-to segments.
          */
         public String numberOfPointsString(Polygon poly, Graphics2D g2, AffineTransform transform) {
         
            // MoveTo, LineTo and SegClose
            // All shown as small boxes with increasing size, to distinguish
            // them for debugging
            
            int countLineTo=0;
            int countMoveTo=0;
         
            int squareSize=4;

            double[] pathPoint = {0.0,0.0,0.0,0.0,0.0,0.0};
	         
	         PathIterator pi = poly.getPathIterator(null);
	         while (!pi.isDone()) {
			         
				   int segmentType = pi.currentSegment(pathPoint);
				   
				   if (segmentType == PathIterator.SEG_MOVETO) {
				      g2.setColor(Color.green);
				      g2.setTransform(transform);   
		            Rectangle2D.Double r = new Rectangle2D.Double(pathPoint[0]-squareSize/2, pathPoint[1]-squareSize/2, squareSize,squareSize);    
	               g2.draw(r);	 
	               countMoveTo++;
				   }
				   if (segmentType == PathIterator.SEG_LINETO) {
				      g2.setColor(Color.black);
				      g2.setTransform(transform);   
				      Rectangle2D.Double r = new Rectangle2D.Double(pathPoint[0]-squareSize/2, pathPoint[1]-squareSize/2, squareSize,squareSize);    
	               g2.draw(r);	 
	               countLineTo++;
				   }
				   if (segmentType == PathIterator.SEG_CLOSE) {
				      g2.setColor(Color.orange);
				      g2.setTransform(transform);   
				      // A close segment returns no coordinates, so its square is drawn at whatever
				      // point pathPoint last held.
				      Rectangle2D.Double r = new Rectangle2D.Double(pathPoint[0]-squareSize/2, pathPoint[1]-squareSize/2, squareSize,squareSize);    
	               g2.draw(r);		                  
				   }
			
			 	   pi.next();	
			 	   squareSize = squareSize + 2;
		   }
		   
		   return "MoveTo "+Integer.toString(countMoveTo)+" LineTo "+Integer.toString(countLineTo);
		
         }
         

      }
                
      
      AreaRWD area1 = new AreaRWD(poly1);
      AreaRWD area2 = new AreaRWD(poly2);
      
      // Built as a separate AreaRWD rather than reusing area1, so area1 stays unchanged for
      // drawing.
      AreaRWD areaDiff = new AreaRWD(poly1);
      areaDiff.exclusiveOr(area2);
      
      ArrayList polys = areaToPolygons(areaDiff);
      
      // destroy previous windows
      while (tops.size() > 0) {
         // Disposes of every frame from earlier calls, so only the window opened below is left in
         // tops.
         Frame f = (Frame) tops.get(0); 
         tops.remove(0);
         f.dispose();
      }               
      JFrame top = new JFrame("Comparison");  
      TestPanel panel = new TestPanel(area1,area2,areaDiff);
      
      int count=0;
      double totalArea=0;
      Iterator it = polys.iterator();
      while (it.hasNext()) {
         Polygon poly = (Polygon) it.next();
         double polyArea = AreaPolygonAdapter.getAreaOf(poly);
         totalArea = totalArea + polyArea;
        
         panel.polyList.add(poly);
         panel.areaValueList.add(new Double(polyArea));
         
         count++;
      }
      System.out.println("Number of Polys "+ count+ " total area "+ totalArea);   
      
      top.setSize(600,600);
      top.getContentPane().add(panel);
      top.setVisible(true);
      
      tops.add(top);
            
      return totalArea;
   }
	

   /**
   Area to list of polygons, using the path iterator.
   	*/
   public static ArrayList areaToPolygons(AreaRWD a) {
   	
      // Each subpath from a move-to through its close becomes one Polygon with coordinates
      // truncated to int; quadratic and cubic segments are skipped, and a subpath without a close
      // segment is not added.
      ArrayList retPolys = new ArrayList();
      	
      double[] pathPoint = {0.0,0.0,0.0,0.0,0.0,0.0};
      
      Polygon poly = null; 
	         
	   PathIterator pi = a.getPathIterator(null);
	   while (!pi.isDone()) {
			
		   int segmentType = pi.currentSegment(pathPoint); 
		   		   
		   if (segmentType == PathIterator.SEG_MOVETO) {			   									      
            poly = new Polygon();				      
            poly.addPoint((int) pathPoint[0], (int) pathPoint[1]);
         }
		   if (segmentType == PathIterator.SEG_LINETO) {
	  		   poly.addPoint((int) pathPoint[0], (int) pathPoint[1]);
		   }
		   if (segmentType == PathIterator.SEG_CLOSE) {
		      retPolys.add(poly);			         
         }
		   
		   pi.next();

	   }
   	   	         
      return retPolys;	         
  }

   /**
    * Prints each path segment as (type,x,y), all on one line with no line break at the end.
    */
   public static void outpoly(Polygon p) {
		
	   double[] pathPoint = {0.0,0.0,0.0,0.0,0.0,0.0};
	      
	   PathIterator pi = p.getPathIterator(null);
	   while (!pi.isDone()) {
			
		   int segmentType = pi.currentSegment(pathPoint); 
		   
		   System.out.print("("+segmentType+","+pathPoint[0]+","+pathPoint[1]+")");  			      	   
		   pi.next();

	   }
   }

}
