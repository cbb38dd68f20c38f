/*
 * Stand-in for the logical expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * A logical expression on two operands (and).
 */
public class LogicalExpAS extends OclExpressionAS {

    protected OclExpressionAS leftOperand;
    protected OclExpressionAS rightOperand;

    public LogicalExpAS(OclExpressionAS leftOperand, OclExpressionAS rightOperand) {
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    public OclExpressionAS getLeftOperand() {
        return leftOperand;
    }

    public OclExpressionAS getRightOperand() {
        return rightOperand;
    }
}
