package rwd.views.smoother;

import java.util.HashMap;

import rwd.concretesyntax.ConcreteUnitaryDiagram;

/**
 * Interface for classes which determine how to map the feet between
 * two concrete unitary diagrams.
 */

public interface SpiderFeetMapperInterface {

  /**
   * returns a HashMap holding the mapping in both directions, so essentially
   * two hashmaps in one. Keys and values are concrete spider feet.
   */
  public HashMap getFootMapping(ConcreteUnitaryDiagram cud1
    , ConcreteUnitaryDiagram cud2);

}
