package rwd.views.abstracttoconcrete.converting;

/**
 * A <code>UndrawnResult</code> is the result of converting an abstract diagram into a concrete
 * one which returned because of some unspecified non planarity property.
 */
public class UndrawnResult implements Result {

  /**
   * Creates the result.
   *
   * @param message a descriptive string outlining what was wrong with the diagram
   */
  UndrawnResult(String message) {
    // toString returns this message unchanged, so a null message makes toString return null.
    this.message = message;
  }

  /**
   * @see Object#toString
   */
  public String toString() {
    return message;
  }

  /**
   * A <code>String</code> describing what was wrong with the diagram.
   */
  private String message;

}
