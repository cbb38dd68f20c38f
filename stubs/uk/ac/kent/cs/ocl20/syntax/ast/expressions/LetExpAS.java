/*
 * Stand-in for the let expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

import java.util.List;

/**
 * let variables in expression.
 */
public class LetExpAS extends OclExpressionAS {

    protected List variables;
    protected OclExpressionAS in;

    public LetExpAS(List variables, OclExpressionAS in) {
        this.variables = variables;
        this.in = in;
    }

    public List getVariables() {
        return variables;
    }

    public OclExpressionAS getIn() {
        return in;
    }
}
