/*
 * Stand-in for the naming helpers of the Kent Modelling Framework (KMF) utilities, a library that
 * no package registry serves. Written from what this program calls on it.
 */
package uk.ac.kent.cs.kmf.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Classifier;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Generalization;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.ModelElement;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Model_Management.Model;

/**
 * Names of UML classifiers and their superclasses.
 */
public class Naming {

    /**
     * The names of the packages holding the classifier and its own name, joined by dots; the
     * model itself is not named, so class A of package p gives "p.A".
     */
    public static String getFullClassifierName(Classifier cls) {
        String name = cls.getName().getBody_();
        for (ModelElement ns = cls.getNamespace(); ns != null && !(ns instanceof Model); ns = ns.getNamespace()) {
            name = ns.getName().getBody_() + "." + name;
        }
        return name;
    }

    /**
     * The parents of the classifier, their parents and so on, each once; the classifier itself
     * comes first when includeSelf is true.
     */
    public static List allSuperClasses(Classifier cls, boolean includeSelf) {
        List result = new ArrayList();
        if (includeSelf) result.add(cls);
        List todo = new ArrayList();
        todo.add(cls);
        while (!todo.isEmpty()) {
            Classifier c = (Classifier) todo.remove(0);
            for (Iterator i = c.getGeneralization().iterator(); i.hasNext();) {
                Object parent = ((Generalization) i.next()).getParent();
                if (parent instanceof Classifier && !result.contains(parent)) {
                    result.add(parent);
                    todo.add(parent);
                }
            }
        }
        return result;
    }
}
