/*
 * Stand-in for the UML 1.4 ModelElement of KMF Studio (Kent Modelling Framework), a library that
 * no package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core;

/**
 * A named element of a UML model, owned by a namespace (a package or the model; null at the top).
 */
public class ModelElement {

    /**
     * The name of an element; its text is the body.
     */
    public static class Name {
        protected String body;

        public Name(String body) {
            this.body = body;
        }

        public String getBody_() {
            return body;
        }
    }

    protected Name name;
    protected ModelElement namespace;

    public ModelElement(String name, ModelElement namespace) {
        this.name = new Name(name);
        this.namespace = namespace;
    }

    public Name getName() {
        return name;
    }

    public ModelElement getNamespace() {
        return namespace;
    }
}
