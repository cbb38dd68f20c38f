/*
 * Stand-in for the variable declaration node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.contexts;

import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OclExpressionAS;

/**
 * name : type = initExp
 */
public class VariableDeclarationAS {

    protected String name;
    protected OclExpressionAS initExp;

    public VariableDeclarationAS(String name, OclExpressionAS initExp) {
        this.name = name;
        this.initExp = initExp;
    }

    public String getName() {
        return name;
    }

    public OclExpressionAS getInitExp() {
        return initExp;
    }
}
