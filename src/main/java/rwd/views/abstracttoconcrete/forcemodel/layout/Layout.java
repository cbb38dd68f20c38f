/*
 * One-method contract for a layout applied to a forcemodel Graph.
 */
package rwd.views.abstracttoconcrete.forcemodel.layout;

import rwd.views.abstracttoconcrete.forcemodel.Graph;

public interface Layout {
	public void apply(Graph g);
}
