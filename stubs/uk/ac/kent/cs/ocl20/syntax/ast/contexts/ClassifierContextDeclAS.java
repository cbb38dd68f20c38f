/*
 * Stand-in for the classifier context declaration node of the Kent OCL 2.0 library (uk.ac.kent.cs.ocl20), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.ocl20.syntax.ast.contexts;

import java.util.List;

/**
 * context Classifier inv ...
 */
public class ClassifierContextDeclAS extends ContextDeclarationAS {

    public ClassifierContextDeclAS(List constraints) {
        super(constraints);
    }
}
