/*
 * Stand-in for the UML 1.4 Generalization of KMF Studio (Kent Modelling Framework), a library
 * that no package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core;

/**
 * The link from a child element to one of its parents; it is kept in the child's generalizations.
 */
public class Generalization {

    protected GeneralizableElement parent;

    public Generalization(GeneralizableElement parent) {
        this.parent = parent;
    }

    public GeneralizableElement getParent() {
        return parent;
    }
}
