/*
 * Stand-in for the integer literal node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * An integer literal.
 */
public class IntegerLiteralExpAS extends OclExpressionAS {

    protected int value;

    public IntegerLiteralExpAS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
