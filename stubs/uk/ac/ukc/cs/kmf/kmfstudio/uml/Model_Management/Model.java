/*
 * Stand-in for the UML 1.4 Model of KMF Studio (Kent Modelling Framework), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Model_Management;

import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.ModelElement;

/**
 * A UML model, the top namespace of the packages and classes loaded from one file.
 */
public class Model extends ModelElement {

    public Model(String name) {
        super(name, null);
    }
}
