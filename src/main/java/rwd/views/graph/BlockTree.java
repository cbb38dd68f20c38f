/*
 * Holds the root BlockNode; constructing it builds the whole block tree of g.
 */
package rwd.views.graph;

public class BlockTree
{
	private BlockNode top;
	
	public BlockTree(Graph g)
	{
		top = new BlockNode(g);
	}
	
	public BlockNode top()
	{
		return top;
	}
	
	public String toString()
	{
		return new StringBuffer("top is ").append(top).toString();
	}
	
}
