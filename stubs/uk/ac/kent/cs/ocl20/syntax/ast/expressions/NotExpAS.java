/*
 * Stand-in for the not expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * not operand: a logical expression whose right operand is null.
 */
public class NotExpAS extends LogicalExpAS {

    public NotExpAS(OclExpressionAS operand) {
        super(operand, null);
    }
}
