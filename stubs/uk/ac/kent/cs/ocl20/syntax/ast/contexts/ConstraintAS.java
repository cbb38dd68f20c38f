/*
 * Stand-in for the constraint node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.contexts;

import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OclExpressionAS;

/**
 * A constraint (inv name: body).
 */
public class ConstraintAS {

    protected OclExpressionAS bodyExpression;

    public ConstraintAS(OclExpressionAS bodyExpression) {
        this.bodyExpression = bodyExpression;
    }

    public OclExpressionAS getBodyExpression() {
        return bodyExpression;
    }
}
