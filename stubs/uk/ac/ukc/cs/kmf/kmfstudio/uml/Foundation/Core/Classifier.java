/*
 * Stand-in for the UML 1.4 Classifier of KMF Studio (Kent Modelling Framework), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core;

/**
 * A generalizable element that classifies instances.
 */
public class Classifier extends GeneralizableElement {

    public Classifier(String name, ModelElement namespace) {
        super(name, namespace);
    }
}
