/*
 * Stand-in for the context declaration node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.contexts;

import java.util.List;

/**
 * A context declaration with its constraints.
 */
public abstract class ContextDeclarationAS {

    protected List constraints;

    protected ContextDeclarationAS(List constraints) {
        this.constraints = constraints;
    }

    public List getConstraints() {
        return constraints;
    }
}
