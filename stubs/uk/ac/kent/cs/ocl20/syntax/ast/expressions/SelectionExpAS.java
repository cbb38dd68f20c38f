/*
 * Stand-in for the selection expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * The selection of a named feature on a source expression.
 */
public abstract class SelectionExpAS extends OclExpressionAS {

    protected OclExpressionAS source;
    protected String name;

    protected SelectionExpAS(OclExpressionAS source, String name) {
        this.source = source;
        this.name = name;
    }

    public OclExpressionAS getSource() {
        return source;
    }

    public String getName() {
        return name;
    }
}
