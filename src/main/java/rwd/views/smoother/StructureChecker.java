package rwd.views.smoother;

import rwd.concretesyntax.ConcreteUnitaryDiagram;

/**
 * Checks whether concrete unitary diagrams keep the structure of
 * the diagram the check was started at.
 */

public interface StructureChecker {
  /**
   * sets the diagram from which later diagrams passed to checkStillOK
   * are compared.
   */
  public void startAt(ConcreteUnitaryDiagram startCud);

  /**
   * returns <code>true</code> if the given diagram still has an
   * acceptable structure, else <code>false</code>.
   */
  public boolean checkStillOK(ConcreteUnitaryDiagram cudForNonVennMorph);

}
