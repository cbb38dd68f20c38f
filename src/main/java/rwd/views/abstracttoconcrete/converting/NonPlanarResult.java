package rwd.views.abstracttoconcrete.converting;

/**
 * The result of converting an abstract diagram into a concrete one which returned because the
 * the maximal dual graph was non planar.
 */
public class NonPlanarResult extends UndrawnResult {

  /**
   * Creates the result.
   */
  NonPlanarResult() {
    // The message is fixed, so toString of this result always returns it.
    super("non-planar dual graph");
  }

}
