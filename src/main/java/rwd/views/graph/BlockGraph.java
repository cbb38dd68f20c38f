package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/** A blockgraph is a connected graph with at least one internal vertex (i.e. a cutvertex) of the graph
 */ 
public class BlockGraph
{
	
	
	private BlockNode parentNode;
	private ArrayList childNodes=new ArrayList();
	
	private Graph g;
	
	/** Create a BlockGraph with the given parent and graph, and split it.
	 */
	public BlockGraph(BlockNode parent, Graph g)
	{
		parentNode=parent;
		this.g=g;
		
		split();
	}
				
	
	public Graph graph()
	{
		return g;
	}
	
	public BlockNode parent()
	{
		return parentNode;
	}
	
	public ArrayList children()
	{
		return childNodes;
	}
	
	/** split turns this BlockGraph into an object whose child list contains a BlockNode wrapping each
	 *	internal vertex, and whose children contain more BlockGraphs. 
	 *  If the original graph had no internal vertcies, this blockgraph becomes the 'bottom' of the tree. 
	 *  
	 *  We call this function to build the blocktree...
	*/
	void split()
	{
		boolean haveSplit=false;
		
		Iterator nodeIt = g.nodes().iterator();
		while (nodeIt.hasNext())
		{
			Node n = (Node) nodeIt.next();
			
			// Copies so that removing n and its edges leaves g itself untouched.
			TreeSet nodesCopy = (TreeSet) g.nodes().clone();
			TreeSet edgesCopy = (TreeSet) g.edges().clone();
			
			nodesCopy.remove(n);
			
			Iterator j = g.edges().iterator(); 
			while (j.hasNext())
			{
				Edge e = (Edge) j.next();
				TreeSet ends = e.nodes;
				if (ends.contains(n)) { edgesCopy.remove(e); }
			}
			
			Graph temp = new Graph(nodesCopy, edgesCopy);
			
			ArrayList components = temp.components();
			
			// One component means n is not a cutvertex, so try the next node.
			if (components.size() <= 1) continue;
			
			// if we get to here then node has caused a split!
			haveSplit=true;

			// now add the node, n, to each of these graphs, g2, g3...
			Iterator compIt = components.iterator();
			while (compIt.hasNext())
			{
				Graph component = (Graph) compIt.next();
				
				// Puts n back into each piece, so every piece keeps the cutvertex it was split at.
				component.nodes().add(n);
				
				// now add to component every edge that is now covered by adding node, n to this component
				Iterator edgeIt = g.edges().iterator();
				while (edgeIt.hasNext())
				{
					Edge e = (Edge) edgeIt.next();
					component.checkAndAdd(e);
				}
			}
			
			BlockNode child = new BlockNode(n, this);
			
			childNodes.add(child);
			
			compIt = components.iterator();
			
			boolean haveFoundAParent = false;
			
			while(compIt.hasNext())
			{
				Graph component = (Graph) compIt.next();
				
				// Only the first component holding the parent's node is kept; any others become
				// child graphs.
				if (component.nodes().contains(parentNode.node()) && !haveFoundAParent)
				{
					// From here on this BlockGraph keeps only that component; the others hang off
					// the new BlockNode.
					g = component; // the component holding the parent's node stays with this BlockGraph
					haveFoundAParent = true;
				}
				else {
					BlockGraph bg = new BlockGraph(child, component);
					child.addChildGraph(bg);
					bg.split();
				}
			}
			
			
			// g has just been replaced, so the node iterator is stale; stop and rescan the smaller
			// g below.
			break;
			
		}
		
		if (haveSplit)
		{
			// Repeats until a pass finds no cutvertex left in g.
			split();
		}
	}
	
	public String toString()
	{
		return new StringBuffer("bg: ").append(g).toString();
	}
	
}
