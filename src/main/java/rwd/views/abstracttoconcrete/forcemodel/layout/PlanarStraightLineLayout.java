/*
 * Sorts a graph's nodes into shells by label length, with shell 0 holding the longest labels, then
 * walks the shells with a radius that grows by 10 per shell.
 */
package rwd.views.abstracttoconcrete.forcemodel.layout;

import java.util.ArrayList;

import rwd.views.abstracttoconcrete.forcemodel.Graph;
import rwd.views.abstracttoconcrete.forcemodel.Node;

public class PlanarStraightLineLayout implements Layout {
	
	public void apply(Graph g) {
		// get info on g
		Node[] nodes=g.getNodeArray();
		g.getEdgeArray();
		
		// divide into shells
		// find biggest node zone
		int shellCount=0;
		for (int i=0;i<nodes.length;i++) {
			Node n=nodes[i];
			int zoneCount=n.getLabel().length();
			if (zoneCount>shellCount) {
				shellCount=zoneCount;
			}
		}
		// Example: label lengths 3, 1, 3 give shellCount 3; shells[0] gets both length-3 nodes,
		// shells[1] stays empty, shells[2] gets the length-1 node, and empty labels join no shell.
		Node[][] shells=new Node[shellCount][0];
		for (int i=0;i<shellCount;i++) {
			ArrayList nodesInShell=new ArrayList();
			for (int j=0;j<nodes.length;j++) {
				if (nodes[j].getLabel().length()==shellCount-i) {
					nodesInShell.add(nodes[j]);
				}
			}
			Node[] nodeArray=(Node[]) nodesInShell.toArray(shells[i]);
			shells[i]=nodeArray;
		}
		
		// create array of angles available for shells;
		ArrayList shellAngles=new ArrayList();
		
		// set radiuses
		int prevRadius=0;
		for (int i=0;i<shells.length;i++) {
			prevRadius=prevRadius+10;
			Node[] shell=shells[i];
			
		}
	}

}
