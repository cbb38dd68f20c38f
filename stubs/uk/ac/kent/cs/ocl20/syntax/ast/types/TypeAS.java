/*
 * Stand-in for the type node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.types;

/**
 * A type named in a declaration. No caller reads a type back, so it keeps nothing.
 */
public class TypeAS {
}
