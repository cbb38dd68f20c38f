/*
 * Stores a diagram view as contours paired with polygons at matching list positions. For each zone
 * it also keeps a list of reserved rectangles at that zone's position in zones. Rectangles are
 * reserved with add(Rectangle, Zone) and taken one at a time by getARectangleFor. add(AEDView,
 * Zone) uses this to scale a nested view into a taken rectangle, then merges in its contours,
 * polygons and other rectangles. Bounding boxes come from the polygons, and scaleToFit rewrites
 * polygon and rectangle coordinates in place.
 */
package rwd.concretesyntax.eulerdiagram;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;

/**
 * Holds an array of polygons that represent the contours.  
 * 
 */
public class AEDView implements Serializable {
	/**
	 * Parallel to contours: the polygon at index i belongs to the contour at index i.
	 */
	protected ArrayList polygons = new ArrayList();	
	protected ArrayList contours=new ArrayList();	
	/**
	 * Holds one list of rectangles per zone, in the same order as zones.
	 */
	private ArrayList rectangles = new ArrayList();
	protected ArrayList zones = new ArrayList();
	private String error = null;
	private String warning = "";
	private String description = "";
	
	private double aspectRatio = 1.0d;
	
	// error (not null) means this view was not created successfully.
	public AEDView(String description,String error){
		this.description=description;
		this.error=error;
	}
	
	public AEDView(String description, TreeSet zones){
		// Zone order follows the TreeSet's iteration order, which addAll keeps in the list, and
		// one empty rectangle list is made per zone.
		this.zones.addAll(zones);
		this.description = description;
		for(int i=0;i<zones.size();i++){
			rectangles.add(new ArrayList());
		}
	}
	
	public void add(Polygon p, Contour c){
		polygons.add(p);
		contours.add(c);
	}
	
	public void add(Rectangle r, Zone z){
		ArrayList rects = getRectanglesFor(z);
		rects.add(r);
	}
	
	public ArrayList getContours(){
		return (ArrayList) contours.clone();
	}
	
	public ArrayList getPolygons(){
		return (ArrayList) polygons.clone();
	}
	
	/**
	 * Walks contours and polygons together. When the string forms match, both are replaced by what
	 * Contour.getContour returns for that string before the identity test. Returns null when
	 * nothing matches.
	 */
	public Polygon getPolyFor(Contour c){
		Iterator ic = contours.iterator();
		Iterator ip = polygons.iterator();
		while(ic.hasNext() && ip.hasNext()){
			Contour cc = (Contour) ic.next();
			Polygon p = (Polygon) ip.next();
			if(c.toString().equals(cc.toString())){
				c = Contour.getContour(c.toString());
				cc = Contour.getContour(c.toString());
			}
			if(c == cc){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Zones are matched by identity, not equality, and null comes back for a zone this view was
	 * not built with.
	 */
	private ArrayList getRectanglesFor(Zone z){
		Iterator irs = rectangles.iterator();
		Iterator iz = zones.iterator();
		while(iz.hasNext() && irs.hasNext()){
			Zone zz = (Zone) iz.next();
			ArrayList rs = (ArrayList) irs.next();
			if(zz == z) return rs;
		}
		return null;
	}
	
	/**
	 * The returned rectangle is removed, so each reserved rectangle is handed out once; the result
	 * is null when none are left.
	 */
	public Rectangle getARectangleFor(Zone z){
		ArrayList rectanglesForZ = getRectanglesFor(z);
		Rectangle r = null;
		if(rectanglesForZ.size()>0){
			Object o = rectanglesForZ.iterator().next();
			r = (Rectangle) o;
			rectanglesForZ.remove(r);
		}
		return r;
	}
	
	public Rectangle getExactBoundingBox(){
		if(polygons.size() == 0) return null;
		Iterator i = polygons.iterator();
		Polygon p= (Polygon) i.next();
		// scaleToFit changes the point arrays directly, so cached bounds are cleared before they
		// are read.
		p.invalidate();
		Rectangle r = p.getBounds();
		
		int minX = (int) r.getMinX();
		int maxX = (int) r.getMaxX();
		int minY = (int) r.getMinY();
		int maxY = (int) r.getMaxY();
		
		while(i.hasNext()){
			p = (Polygon) i.next();
			p.invalidate();
			r = p.getBoundingBox();
			minX = Math.min((int) r.getMinX(), minX);
			maxX = Math.max((int) r.getMaxX(), maxX);
			minY = Math.min((int) r.getMinY(), minY);
			maxY = Math.max((int) r.getMaxY(), maxY);
		}
		int width = maxX - minX;
		int height = maxY - minY;
		return new Rectangle(minX, minY, width, height);
	}
	
	/**
	 * Widens the box by 20 percent of its size on each side: a box at x 0 and 100 wide becomes x
	 * -20 and 140 wide.
	 */
	public Rectangle getFittedBoundingBox(){
		Rectangle r = getExactBoundingBox();
		
		int minX = (int) r.getMinX();
		int maxX = (int) r.getMaxX();
		int minY = (int) r.getMinY();
		int maxY = (int) r.getMaxY();
		int width = maxX - minX;
		int height = maxY - minY;

		// add slight border
		
		int newminX = (int) (minX-0.2*width);
		int newminY = (int) (minY-0.2*height);
		int newwidth = (int) (1.4*width);
		int newheight = (int) (1.4*height);
		
		return new Rectangle(newminX, newminY, newwidth, newheight);
	}
	
	public void scaleToFit(Rectangle newR){
		Rectangle r = getExactBoundingBox();
		if(r == null) return;
		int rminx = (int) (r.getMinX());
		int rmaxx = (int) (r.getMaxX());
		int rminy = (int) (r.getMinY());
		int rmaxy = (int) (r.getMaxY());
		
		int newrminx = 0;
		int newrmaxx = 0;
		int newrminy = 0;
		int newrmaxy = 0;
		newrminx = (int) (newR.getMinX());
		newrmaxx = (int) (newR.getMaxX());
		newrminy = (int) (newR.getMinY());
		newrmaxy = (int) (newR.getMaxY());
		
		// shift all polys to correspond to new bounds of rectangles
		Iterator i = polygons.iterator();
		while(i.hasNext()){
			Polygon p = (Polygon) i.next();
			int[] xps = p.xpoints;
			int[] yps = p.ypoints;
			int numpts = p.npoints;
			for(int n=0;n<numpts;n++){
				int oldx = xps[n];
				// Maps the old box linearly onto the new one using integer arithmetic: an old x
				// range of 0 to 100 and a new range of 200 to 300 send x 50 to 250.
				xps[n] = (int) ((oldx-rminx)*(newrmaxx-newrminx)/(rmaxx-rminx)+newrminx);
				int oldy = yps[n];
				yps[n] = (int) ((oldy-rminy)*(newrmaxy-newrminy)/(rmaxy-rminy) + newrminy);
			}
		}
		// shift all rectangles appropriately too
		Iterator rectSetIt = rectangles.iterator();
		while(rectSetIt.hasNext()){
			ArrayList rectangleSet = (ArrayList) rectSetIt.next();
			Iterator rectIt = rectangleSet.iterator();
			while(rectIt.hasNext()){
				Rectangle rr = (Rectangle) rectIt.next();
				int newx = (int) ((rr.x-rminx)*(newrmaxx-newrminx)/(rmaxx-rminx)+newrminx);
				int newy = (int) ((rr.y-rminy)*(newrmaxy-newrminy)/(rmaxy-rminy) + newrminy);
				int neww = (int) (rr.width*(newrmaxx-newrminx)/(rmaxx-rminx));
				int newh = (int) (rr.height*(newrmaxy-newrminy)/(rmaxy-rminy));
				// Both position and size are scaled, so the rectangle keeps its place relative to
				// the polygons.
				rr.setBounds(newx, newy, neww, newh);
			}
		}
	}
	
	public void add(AEDView otherView, Zone z){
		// otherView will be scaled to fit rectangle
		Rectangle r = getARectangleFor(z);
		otherView.scaleToFit(r);
		contours.addAll(otherView.contours);
		polygons.addAll(otherView.polygons);
		
		Iterator rectSetIt = otherView.rectangles.iterator();
		Iterator zoneIt = otherView.zones.iterator();
		while(rectSetIt.hasNext() && zoneIt.hasNext()){
			ArrayList rectangles = (ArrayList) rectSetIt.next();
			Zone zz = (Zone) zoneIt.next();
			// Rectangles reserved for z in the nested view are not copied; those for other zones
			// are added here under the same zone object.
			if(zz == z) continue;
			Iterator rectIt = rectangles.iterator();
			while(rectIt.hasNext()){
				Rectangle rr = (Rectangle) rectIt.next();
				add(rr, zz);
			}
		}
	}
	
	public String toString(){
		return "polys "+polygons+
			" for contours "+contours+" rectangles "+rectangles+
			" for zones "+zones;
	}

	public double getAspectRatio()
	{
		return aspectRatio;
	}

	public void setAspectRatio(double ratio)
	{
		aspectRatio = ratio;
	}
	
	public String getDescription(){
		return description+"\n"+warning;
	}
	
	public String error(){
		return error;
	}
	
	public void setWarning(String warning){
		this.warning = warning;
	}
	
	public ArrayList zones(){
		return (ArrayList) zones.clone();
	}
	/**
	 * Gets a set of ConcreteContour for this view, pairing each contour
	 * with its polygon.
	 */
    public Set getConcreteContours()
    {
	    LinkedHashSet result = new LinkedHashSet();

	    if(getContours().size() == 0)
	    	return result;
	
	    ArrayList polys = getPolygons();
	    ArrayList contours = getContours();
	
	    int numPolys = polys.size();
	    for (int index = 0; index < numPolys; index++)
	    {
	        // Pairs contour and polygon by index, and the LinkedHashSet keeps list order.
	        ConcreteContour cp = new ConcreteContour((Contour) contours.get(index),
	                                                 (Polygon) polys.get(index));
	        result.add(cp);
	    }
	    return result;
    }
}
