/*
 * Stand-in for the model repository interface of the Kent Modelling Framework (KMF), a library
 * that no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.common;

import java.util.List;

/**
 * A store of the elements of a loaded model.
 */
public interface Repository {

    /** The elements of the given type, named as in "uml.Foundation.Core.Class_". */
    List getElements(String type);
}
