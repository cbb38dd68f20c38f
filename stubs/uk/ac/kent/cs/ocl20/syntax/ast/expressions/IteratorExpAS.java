/*
 * Stand-in for the iterator expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * A loop through an iterator operation such as select.
 */
public class IteratorExpAS extends LoopExpAS {

    public IteratorExpAS(OclExpressionAS body) {
        super(body);
    }
}
