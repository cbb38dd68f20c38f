/*
 * Stands for one block node. Building it recursively builds an AEDVComponent for each child block
 * graph of the node. Its Zone comes from the node's two contour label sets. add searches the tree
 * it heads to attach views, and getAEDView assembles the view starting from the first component.
 */
package rwd.concretesyntax.eulerdiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.views.graph.BlockGraph;
import rwd.views.graph.BlockNode;

public class AEDVZone {

	private BlockNode bn;
	private ArrayList aedvComponents;
	private Zone z;
	
	public AEDVZone(BlockNode bn){
		this.bn = bn;
		aedvComponents = new ArrayList();
		ArrayList blockGraphs = bn.getChildren();
		Iterator childIt = blockGraphs.iterator();
		while(childIt.hasNext()){
			BlockGraph bg = (BlockGraph) childIt.next();
			aedvComponents.add(new AEDVComponent(this, bg));
		}
		
		ArrayList a = new ArrayList();
		// Each label is swapped for the contour that Contour.getContour returns for its string
		// form, before the zone is looked up.
		TreeSet labels = bn.node().label1();
		Iterator i = labels.iterator();
		while(i.hasNext()){
			Contour c = (Contour) i.next();
			String s = c.toString();
			a.add(Contour.getContour(s));
		}
		ArrayList a2 = new ArrayList();
		labels = bn.node().label2();
		i = labels.iterator();
		while(i.hasNext()){
			Contour c = (Contour) i.next();
			String s = c.toString();
			a2.add(Contour.getContour(s));
		}
		z = Zone.getZone(a, a2);
	}
	
	public Zone getZone(){
		return z;
	}
	
	public ArrayList aedvComponents(){
		return aedvComponents;
	}
	
	public boolean add(AEDView aedv, BlockGraph bg){
		Iterator childIt = aedvComponents.iterator();
		while(childIt.hasNext()){
			AEDVComponent aedvc = (AEDVComponent) childIt.next();
			if(aedvc.add(aedv, bg)) return true;
		}
		return false;
	}
	
	/**
	 * A zone contributes nothing of its own, so a zone with no child graphs counts zero.
	 */
	int countAEDViews() {
		int c = 0;
		for(int i=0;i<aedvComponents.size();i++){
			c += ((AEDVComponent) aedvComponents.get(i)).countAEDViews();
		}
		return c;
	}
	
	public String toString(){
		String result = "for zone "+z;
		for(int i=0;i<aedvComponents.size();i++) {
			result += "\n"+aedvComponents.get(i);
		}
		result += "\n finished for zone "+z;
		return result;
	}
	
	public AEDView getAEDView(){
		// Only the first component is used; get(0) throws if the node had no child graphs.
		return ((AEDVComponent) aedvComponents.get(0)).aedview();
	}
}
