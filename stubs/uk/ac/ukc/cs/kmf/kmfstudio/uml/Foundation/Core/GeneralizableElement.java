/*
 * Stand-in for the UML 1.4 GeneralizableElement of KMF Studio (Kent Modelling Framework), a
 * library that no package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A model element that can have parents, each through one of its generalizations.
 */
public class GeneralizableElement extends ModelElement {

    protected Set generalization = new LinkedHashSet();

    public GeneralizableElement(String name, ModelElement namespace) {
        super(name, namespace);
    }

    /** The generalizations in which this element is the child. */
    public Set getGeneralization() {
        return generalization;
    }
}
