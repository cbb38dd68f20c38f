/*
 * Stand-in for the UML 1.4 Class of KMF Studio (Kent Modelling Framework), a library that no
 * package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core;

/**
 * A UML class.
 */
public class Class_ extends Classifier {

    public Class_(String name, ModelElement namespace) {
        super(name, namespace);
    }
}
