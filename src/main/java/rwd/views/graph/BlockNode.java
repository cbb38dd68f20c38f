/*
 * Block-tree node holding one graph Node and the BlockGraphs below it; the tree is built by mutual
 * recursion with BlockGraph's splitting, and getBlocks flattens a subtree.
 */
package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class BlockNode
{
	private Node node;
	private ArrayList children;
	private BlockGraph parent;
	
	/**
	 * Root constructor: the first node in the TreeSet's order becomes the root node and parent
	 * stays null. Building the child BlockGraph splits the whole graph, and an empty graph makes
	 * next() throw.
	 */
	public BlockNode(Graph g)
	{
		TreeSet nodes = g.nodes();
		Node n = (Node) nodes.iterator().next();
		children=new ArrayList();
		node = n;
		BlockGraph child = new BlockGraph(this,g);
		children.add(child);
	}
	
	/** this give nothing but the children - using BlockNode as a Graph. Not good 
	 */
	public ArrayList getBlockGraphChildren() {
		return children;
	}
	
	
	public BlockNode(Node n, BlockGraph parent)
	{
		node = n;
		this.parent = parent;
		children = new ArrayList();
	}
	
	public Node node()
	{
		return node;
	}
	
	void addChildGraph(BlockGraph bg)
	{
		children.add(bg);
	}
	
	public ArrayList getChildren()
	{
		return children;
	}
	
	/**
	 * Lists the direct child graphs first, then recurses through the BlockNodes under each of
	 * them, so every BlockGraph of the subtree ends up in the list.
	 */
	public ArrayList getBlocks()
	{
					
		ArrayList result = new ArrayList();
		
		result.addAll(children);

		Iterator i = getChildren().iterator();
		while (i.hasNext())
		{
			BlockGraph bg = (BlockGraph) i.next();
			ArrayList bns = bg.children();
			for (int j = 0; j < bns.size(); j++) {
				BlockNode bn = (BlockNode) bns.get(j);
				if (bn != null) {
					result.addAll(bn.getBlocks());
				}
			}
		}
		
		return result;
	}


	
	public String toString()
	{
		return new StringBuffer("blockNode:\nnode ").append(node).append(" and \nchildren ").append(children).toString();
	}

}
