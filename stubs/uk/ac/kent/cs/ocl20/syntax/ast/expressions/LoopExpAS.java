/*
 * Stand-in for the loop expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * A loop over a collection with a body expression.
 */
public abstract class LoopExpAS extends OclExpressionAS {

    protected OclExpressionAS body;

    protected LoopExpAS(OclExpressionAS body) {
        this.body = body;
    }

    public OclExpressionAS getBody() {
        return body;
    }
}
