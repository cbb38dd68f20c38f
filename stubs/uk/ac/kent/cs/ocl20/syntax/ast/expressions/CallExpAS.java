/*
 * Stand-in for the call expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

import java.util.List;

/**
 * A call on a source expression with a list of arguments.
 */
public abstract class CallExpAS extends OclExpressionAS {

    protected OclExpressionAS source;
    protected List arguments;

    protected CallExpAS(OclExpressionAS source, List arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public OclExpressionAS getSource() {
        return source;
    }

    public List getArguments() {
        return arguments;
    }
}
