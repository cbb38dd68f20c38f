/*
 * Stand-in for the OCL expression node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * An OCL expression in the abstract syntax tree.
 */
public abstract class OclExpressionAS {
}
