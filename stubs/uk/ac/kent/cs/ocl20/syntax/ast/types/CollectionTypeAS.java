/*
 * Stand-in for the collection type node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.types;

/**
 * A collection type such as Set(OclAny).
 */
public class CollectionTypeAS extends TypeAS {
}
