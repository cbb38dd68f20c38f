/*
 * Stand-in for the UML model repository of KMF Studio (Kent Modelling Framework), a library that
 * no package registry serves. Written from what this program calls on it.
 */
package uk.ac.ukc.cs.kmf.kmfstudio.uml.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.ac.kent.cs.kmf.common.Repository;

/**
 * Keeps the elements of a UML model by their type, the type being the name of the element's
 * class after "uk.ac.ukc.cs.kmf.kmfstudio.", such as "uml.Foundation.Core.Class_".
 */
public class UmlRepository implements Repository {

    protected Map elements = new HashMap();

    public void addElement(Object element) {
        String type = element.getClass().getName().substring("uk.ac.ukc.cs.kmf.kmfstudio.".length());
        List list = (List) elements.get(type);
        if (list == null) {
            list = new ArrayList();
            elements.put(type, list);
        }
        list.add(element);
    }

    public List getElements(String type) {
        List list = (List) elements.get(type);
        return list == null ? new ArrayList() : list;
    }
}
