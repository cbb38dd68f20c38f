/*
 * Stand-in for the dot selection expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * source.name
 */
public class DotSelectionExpAS extends SelectionExpAS {

    public DotSelectionExpAS(OclExpressionAS source, String name) {
        super(source, name);
    }
}
