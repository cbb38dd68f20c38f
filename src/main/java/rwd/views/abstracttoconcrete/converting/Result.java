package rwd.views.abstracttoconcrete.converting;

/**
 * A <code>Result</code> represents the result of converting an abstract diagram into a concrete
 * one.
 */
public interface Result {

}
