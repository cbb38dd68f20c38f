package rwd.views.abstracttoconcrete.converting;

/**
 * An UndrawnResult which reflects
 * that the diagram hasn't been drawn because it failed the connectivity test
 */

public class FailsConnectivityResult extends UndrawnResult{
    /**
     * s describes the connectivity problem.
     */

    public FailsConnectivityResult(String s){
        // The reason is prefixed so the undrawn message names connectivity.
        super("connectivity problem: "+s);
    }
}
