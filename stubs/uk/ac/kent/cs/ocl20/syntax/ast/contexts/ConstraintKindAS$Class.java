/*
 * Stand-in for the constraint kind values of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.contexts;

/**
 * The constraint kinds.
 */
public class ConstraintKindAS$Class {

    public static final ConstraintKindAS$Class INV = new ConstraintKindAS$Class();
}
