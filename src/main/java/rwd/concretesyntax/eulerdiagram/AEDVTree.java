/*
 * Wraps the component and zone tree built from a block tree's top node, and forwards view
 * attachment, counting and view assembly to its top zone.
 */
package rwd.concretesyntax.eulerdiagram;

import rwd.views.graph.BlockGraph;
import rwd.views.graph.BlockTree;

public class AEDVTree {

	AEDVZone top;
	public AEDVTree(BlockTree bt){
		top = new AEDVZone(bt.top());
	}
	
	public AEDVZone top(){
		return top;
	}
	
	public void add(AEDView aedv, BlockGraph bg){
		top.add(aedv, bg);
	}
	
	int countAEDViews() {
		return top.countAEDViews();
	}
	
	/**
	 * True when the tree holds more than one component view.
	 */
	public boolean isMoreThanOneNode(){
		if(countAEDViews() > 1) {
			return true;
		}
		else{
			return false;
		}
	}
	
	public String toString(){
		return "tree with top \n"+top;
	}
	
	public AEDView getAEDView(){
		return top.getAEDView();
	}
}
