package rwd.views.abstracttoconcrete.converting;

import rwd.concretesyntax.eulerdiagram.AEDVTree;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.views.graph.BlockGraph;
import rwd.views.graph.BlockTree;

/**
 * The result made of the views of the blocks of a block tree; each block's view is nested into
 * the zone its block hangs from.
 */
public class CompositeResult implements DrawableResult {

  private AEDVTree tree;

  public CompositeResult(BlockTree bt) {
    // The view tree follows the shape of the block tree; views are attached with add.
    tree = new AEDVTree(bt);
  }

  /**
   * Gives the view drawn for the block bg.
   */
  public void add(AEDView view, BlockGraph bg) {
    tree.add(view, bg);
  }

  public AEDView getAEDV() {
    // Combines the views added so far.
    return tree.getAEDView();
  }
}
