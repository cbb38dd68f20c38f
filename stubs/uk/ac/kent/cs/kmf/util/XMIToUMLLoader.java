/*
 * Stand-in for the XMI loader of the Kent Modelling Framework (KMF) utilities, a library that no
 * package registry serves. Written from what this program calls on it: it reads the classes,
 * packages and generalizations of a UML 1.4 model in XMI 1.2 with the JDK's XML parser.
 */
package uk.ac.kent.cs.kmf.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Class_;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Generalization;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.ModelElement;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Model_Management.Model;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.repository.UmlRepository;

/**
 * Loads a UML model from an XMI file.
 */
public class XMIToUMLLoader {

    // the classes read so far, by their xmi.id
    protected Map classes = new HashMap();

    protected UmlRepository repository = new UmlRepository();

    /**
     * Reads the first UML:Model of the file: its UML:Package and UML:Class elements with their
     * names, and each UML:Generalization with its child and parent classes.
     * A file that is not XML, or holds no UML model in XMI, throws an exception for the caller to
     * report in the log.
     * @return the Model and the UmlRepository holding its classes
     */
    public Pair loadModel(String fileName, ILog log) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        NodeList models = doc.getElementsByTagName("UML:Model");
        if (!doc.getDocumentElement().getTagName().equals("XMI") || models.getLength() == 0) {
            throw new Exception(fileName + " holds no UML model in XMI");
        }

        Element modelElement = (Element) models.item(0);
        Model model = new Model(modelElement.getAttribute("name"));
        repository.addElement(model);
        readOwnedElements(modelElement, model);

        NodeList gens = modelElement.getElementsByTagName("UML:Generalization");
        for (int i = 0; i < gens.getLength(); i++) {
            Element gen = (Element) gens.item(i);
            // the references to a generalization from its child class carry no xmi.id
            if (gen.hasAttribute("xmi.id")) {
                Class_ child = (Class_) classes.get(getReference(gen, "UML:Generalization.child"));
                Class_ parent = (Class_) classes.get(getReference(gen, "UML:Generalization.parent"));
                if (child != null) child.getGeneralization().add(new Generalization(parent));
            }
        }
        return new Pair(model, repository);
    }

    // makes the packages and classes defined under the element, in the given namespace
    protected void readOwnedElements(Element element, ModelElement namespace) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                if (e.getTagName().equals("UML:Package")) {
                    readOwnedElements(e, new ModelElement(e.getAttribute("name"), namespace));
                }
                else if (e.getTagName().equals("UML:Class") && e.hasAttribute("xmi.id")) {
                    Class_ cls = new Class_(e.getAttribute("name"), namespace);
                    classes.put(e.getAttribute("xmi.id"), cls);
                    repository.addElement(cls);
                }
                else {
                    readOwnedElements(e, namespace);
                }
            }
        }
    }

    // the xmi.idref of the element referred to under the given role of the generalization
    protected String getReference(Element gen, String role) {
        NodeList roles = gen.getElementsByTagName(role);
        if (roles.getLength() == 0) return null;
        for (Node n = roles.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return ((Element) n).getAttribute("xmi.idref");
        }
        return null;
    }
}
