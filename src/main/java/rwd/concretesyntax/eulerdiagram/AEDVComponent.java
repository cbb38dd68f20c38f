/*
 * Mirrors one block graph as a node in a tree where components hold zones and zones hold
 * components, and assembles nested diagram views from that tree. A component keeps one AEDVZone
 * per block node of its graph, and each zone keeps components for its own child graphs. Views are
 * first attached to components with add. Then aedview walks down the tree: it reserves rectangles
 * inside each child zone of this component's view and scales each child component's view into one
 * of them, giving a single merged view.
 */
package rwd.concretesyntax.eulerdiagram;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.utilities.AreaRWD;
import rwd.views.graph.BlockGraph;
import rwd.views.graph.BlockNode;

public class AEDVComponent {

	private BlockGraph bg;
	private AEDVZone parent;
	private ArrayList children = new ArrayList();
	private AEDView aedv;
	
	/**
	 * Null entries in the graph's child list are skipped, so children can be shorter than that
	 * list.
	 */
	public AEDVComponent(AEDVZone parent, BlockGraph bg){
		this.bg = bg;
		this.parent = parent;
		ArrayList children = bg.children(); // BlockNodes contained directly in bg
		for(int i=0;i<children.size();i++){
			BlockNode bn = (BlockNode) children.get(i);
			if(bn == null) continue;
			this.children.add(new AEDVZone(bn));
		}
	}
	
	/**
	 * Needs a view attached through add. Rectangles are reserved for a child zone before its
	 * components are added, because each add call takes one reserved rectangle out of the view.
	 * Each child view is built in full before it is merged here.
	 */
	public AEDView aedview(){
		
		for(int i=0;i<children.size();i++){
			AEDVZone child = (AEDVZone) children.get(i);
		
			makeRectangles(aedv, child.getZone(), child.aedvComponents().size());
			
			for(int j=0;j<child.aedvComponents().size();j++){
				AEDVComponent aedvc = (AEDVComponent) child.aedvComponents().get(j);
				Zone childZone = child.getZone();
				ArrayList childContours = (ArrayList) childZone.getContainingContours().clone();
				childContours.removeAll(parent.getZone().getContainingContours());
				ArrayList childNames = new ArrayList();
				Iterator childIt = childContours.iterator();
				while(childIt.hasNext()){
					Object obj = childIt.next();
					childNames.add(Contour.getContour(""+obj));
				}
				
				aedv.add(aedvc.aedview(), childZone);
			}
			
		}
		
		return aedv;
	}
	
	/**
	 * Depth-first search for the component whose graph is this very object. The first match stores
	 * the view and returns true, which ends the search.
	 */
	public boolean add(AEDView aedv, BlockGraph bg){
		if(this.bg == bg){
			this.aedv = aedv;
			return true;
		}
		else{
			for(int i=0;i<children.size();i++){
				AEDVZone child = (AEDVZone) children.get(i);
				if(child.add(aedv, bg)) return true;
			}
			return false;
		}
	}
	
	int countAEDViews() {
		int result = 1;
		for(int i=0;i<children.size();i++){
			result += ((AEDVZone) children.get(i)).countAEDViews();
		}
		return result;
	}
	
	public String toString(){
		String result = "component view ";
		result += "aedv=null?"+(aedv == null);
		if(aedv != null){
			result += aedv.hashCode()+":"+aedv.getContours()+"\nwith zone children:";
			for(int i=0;i<children.size();i++){
				AEDVZone z = (AEDVZone) children.get(i);
				result += "\n"+z;
			}
		}
		return result;
	}
	
	/**
	 * Reserves numRequired rectangles for zone zp in the view, placed side by side within one
	 * region.
	 */
	private void makeRectangles(AEDView view, Zone zp, int numRequired){
		// find distinct area not covered by other contours, if possible
		ArrayList contours = (ArrayList) zp.getContainingContours().clone();
		// Keeps only the contours that zp lies in and the parent zone does not, so the region
		// found is the part that is new at this level.
		contours.removeAll(parent.getZone().getContainingContours());
		ArrayList contourList = new ArrayList();
		Iterator i = contours.iterator();
		while(i.hasNext()){
			Object obj = i.next();
			contourList.add((Contour) obj);
		}
		
		Rectangle sub;
		if(contours.size() == 0) {
			// For example, fitted bounds at x 0 and 100 wide, with two required, give a region
			// starting at x 100 that is 200 wide.
			Rectangle bounds = view.getFittedBoundingBox(); // with slight margin
			sub = new Rectangle(bounds.x+bounds.width, bounds.y, bounds.width*numRequired, bounds.height);
		}
		else{
			i = contours.iterator();
			Object obj = i.next();
			Contour c = (Contour) obj;
			Polygon p = view.getPolyFor(c);
			// The area starts as the first contour's polygon and is intersected with the polygon
			// of each further contour. Every other contour of the view is then subtracted, which
			// leaves the zone's own region.
			AreaRWD area = new AreaRWD(p);
			while(i.hasNext()){
				obj = i.next();
				c = Contour.getContour(""+obj);
				p = view.getPolyFor(c);
				area.intersect(new AreaRWD(p));
			}
			ArrayList excludingContours = (ArrayList) view.getContours().clone();
			Iterator iter = contours.iterator();
			while(iter.hasNext()){
				Object contour = iter.next();
				excludingContours.remove(Contour.getContour(""+contour));
			}
			i = excludingContours.iterator();
			while(i.hasNext()){
				obj = i.next();
				c = Contour.getContour(""+obj);
				p = view.getPolyFor(c);
				area.subtract(new AreaRWD(p));
			}
			Rectangle bounds = area.getBounds();
			
			int boundsx = bounds.x;
			int boundsy = bounds.y;
			int boundsw = bounds.width;
			int boundsh = bounds.height;
			
			sub = bounds;
			// Tries grid squares from the largest size down, at every offset, and keeps the first
			// rectangle lying wholly inside the area. If none fits, the grid is doubled (20, 40,
			// 80...) until a step drops to zero, and then the bounds of the area are used.
			// Example: width 100 and factorBy 20 give a step of 5, so the largest try is
			// 90 wide.
			int factorBy = 20; // evenly create rectangles
			l1:
			while(true){
				// This is integer division: a width of 30 with factorBy 40 gives a step of zero,
				// and the search ends with the area's bounds.
				double xstep = boundsw / factorBy;
				double ystep = boundsh / factorBy;
				if(xstep == 0 || ystep == 0){
					sub = bounds;
					break l1;
				}
				for(int subSize = factorBy-2; subSize > 0;subSize--){
				
					for(int x=1;x<factorBy-2;x++){
						for(int y=1;y<factorBy-2;y++){
							double subx = boundsx + x*xstep;
							double suby = boundsy + y*ystep;
							sub = new Rectangle((int)subx, (int)suby, (int)xstep*subSize, (int)ystep*subSize);
							if(area.contains(sub)){
								break l1;
							}
						}
					}
				}
				double ntemp = factorBy*2;
				factorBy = (int) ntemp;
			}
		}
		
		// split sub into numRequired rectangles of equal width
		int subw = sub.width;
		// This is integer division, so leftover width is dropped: a width of 10 split three ways
		// gives rectangles 3 wide at x, x+3 and x+6.
		double subStep = subw/numRequired;
		for(int j=0;j<numRequired;j++){
			double xstep = sub.x+j*subStep;
			Rectangle subs = new Rectangle((int)xstep, sub.y, (int)subStep, sub.height);
			view.add(subs, zp);
		}

	}
}
