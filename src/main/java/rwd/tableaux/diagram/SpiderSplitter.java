package rwd.tableaux.diagram;

import java.util.List;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This interface contains all methods to split spiders, that is
 * to split spiders into combination of spiders based on the
 * ambiguity involving them.
 */
public interface SpiderSplitter {

	/**
	 * <p>Detect all spiders that involve some ambiguity and split them.</p>
	 * <p>This method does the same as the method {@link #splitSpider(Diagram,List) splitSpider} in relation
     * to all contained spiders.</p>
	 * 
	 * @param   d	the diagram in which that spiders must be split
     * 
	 * @return          the diagram, with ambiguous spiders being split 
	 */
	public Diagram splitSpiders(
			Diagram d);
	
	/**
	 * <p>The method that split spiders into combination of a minimum 
	 * but sufficient number of disjunctive spiders, so that among the 
	 * resulting spiders there is no other ambiguity between itself and 
	 * the input diagram.</p>
	 * 
	 * @param   d	    the diagram that contains ambiguous spiders
	 * @param   habitat the habitat, i.e. the new feet of all ambiguous 
	 *                  spiders
	 * 
	 * @return          the diagram, with ambiguous spiders being split 
	 */
	public Diagram splitSpider(
			Diagram d,
			List habitat);
}
