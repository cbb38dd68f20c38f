/*
 * Stand-in for the collection kind of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.expressions;

/**
 * The kind of a collection (Set, ...).
 */
public interface CollectionKindAS {
}
