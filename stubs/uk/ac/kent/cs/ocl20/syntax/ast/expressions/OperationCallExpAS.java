/*
 * Stand-in for the operation call expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

import java.util.List;

/**
 * A call of an operation: its source is the selection that names the operation.
 */
public class OperationCallExpAS extends CallExpAS {

    public OperationCallExpAS(OclExpressionAS source, List arguments) {
        super(source, arguments);
    }
}
