package rwd.views.abstracttoconcrete.converting;

import rwd.concretesyntax.eulerdiagram.AEDView;

/**
 * A <code>Result</code> that was drawn, so it has a view of the contours.
 */
public interface DrawableResult extends Result {

  /**
   * Returns the view drawn for the diagram.
   */
  public AEDView getAEDV();

}
