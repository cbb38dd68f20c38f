package rwd.ocl.eulerdiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

import uk.ac.kent.cs.kmf.common.Repository;
import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.kmf.util.Naming;
import uk.ac.kent.cs.kmf.util.Pair;
import uk.ac.kent.cs.kmf.util.XMIToUMLLoader;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Class_;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Classifier;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.GeneralizableElement;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.Generalization;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Foundation.Core.ModelElement;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.Model_Management.Model;
import uk.ac.ukc.cs.kmf.kmfstudio.uml.repository.UmlRepository;

public class Uml2EulerDiagram {
	// file name of the UML XMI model
	private String xmiFileName;
	
	// the model loaded out of the xmi file
	private Model model;
	
	// the UML repository
	private Repository rep;

	// a log device
	private ILog log;
	
	/** sole constructor 
	 * @param logger
	 */
	public Uml2EulerDiagram(ILog logger) {
		log = logger;
	}

	/** 
	 * This method translates an UML class model into an Euler diagram.
	 * The classes should be organised in a small number of hierarchies.
	 * It takes the name of the XMI file as the only argument.
	 * Method getModel may be then used to get the Model instance from the XMI file.
	 * The leafs of the hierarchies correspond to the smallest Euler zones in the Euler diagram.
	 * Classes called Out are skipped; an exterior zone of the Euler diagram is always added.
	 * The method returns a UnitaryDiagram instance populated with the Contours of the Euler diagram
	 * and, for each minimal Zone (the leaf), an instance of Zone having for In the Contour corresponding
	 * to the leaf and its parent and for Out all the other Contours. 
	 * @param xmiFileName The full path name of the XMI file to be loaded.
	 * @return A UnitaryDiagram translation of the input UML model
	 */
	public UnitaryDiagram makeEulerDigram(String xmiFileName) {
		// Stored before loading so that getUMLClasses can reload from the same file when the
		// repository is still null.
		setXmiFileName(xmiFileName);
		
		// load model
		loadModel(xmiFileName, log);

		// get the UML Classes of the model
		List classes = getUMLClasses();
		
		// make contours
		Vector contours = makeContours(classes);
		
		// make zones
		Vector zones = makeZones(classes, contours);
		
		// make the diagram
		UnitaryDiagram ud = new UnitaryDiagram(new ArrayList(zones), "ud");

		// report the diagram
		getLog().reportMessage(ud.toDebugString());
		
		// return the diagram
		return ud;
	}	
	
	/**
	 * Returns the contours corresponding to the classes with at most one generalisation
	 * @param classes
	 * @return Vector
	 */
	protected Vector makeContours(List classes) {
		// Contours keep the order in which classes are first met. The contains check stops a
		// second contour for the same full name from being added.
		Vector contours = new Vector();
				
		// go throught the classes
		for (int i = 0; i < classes.size(); i++) {
			Class_ cls = (Class_) classes.get(i);
			
			// check if it is the outer zone
			if (!isOuterZone(cls)) {				
				// get all the generalisations for the class
				Set supers = ((GeneralizableElement) cls).getGeneralization();
				
				// The zero and one generalisation branches do the same thing. Classes with two or
				// more generalisations get no contour of their own, so their zones are built only
				// from their parents' contours.
				if (supers.size() == 0) {
					// create a contour for the class
					Contour cont = Contour.getContour(Naming.getFullClassifierName(cls));
					if (!contours.contains(cont)) contours.add(cont);			
				}
				else if (supers.size()==1) {
					// create a contour for the class
					Contour cont = Contour.getContour(Naming.getFullClassifierName(cls));
					if (!contours.contains(cont)) contours.add(cont);					
				}
			}
		}
		
		return contours;
	}
	
	/** Returns the zones of the defined classes and the outer zone.
	 *  Classes with several parents give a zone made of the contours of their parents.
	 * @param classes
	 * @param contours
	 * @return Vector
	 */
	protected Vector makeZones(List classes, Vector contours) {
		Vector zones = new Vector();
		
		// go throught the classes
		for (int i = 0; i < classes.size(); i++) {
			// The full name is computed before the Out check even though it is only used for
			// non-Out classes.
			Class_ self = (Class_) classes.get(i);
			String selfName = Naming.getFullClassifierName(self);
			
			// check if it is the outer zone
			if (!isOuterZone(self)) {				
				// get all the generalisations for the class
				Iterator it = ((GeneralizableElement) self).getGeneralization().iterator();
				List supers = new ArrayList();
				while (it.hasNext()) {
					Generalization gen = (Generalization) it.next();
					Object parent = gen.getParent();
					// Generalisations with no parent are dropped, so the branch is chosen by
					// resolved parents. makeContours counts every generalisation, so the two
					// methods can place a class in different branches.
					if (parent != null) {
						supers.add(parent);
					}
				}
				
				if (supers.size() == 0) {
					// create the IN set containing only this class
					ArrayList in = new ArrayList();
					in.add(Contour.getContour(selfName));
					
					// create the OUT set containing all the other classes
					ArrayList out = new ArrayList((Vector)contours.clone());
					
					// remove this class
					out.removeAll(in);
					
					// create the zone
					Zone zone = Zone.getZone(in, out);
					if (!zones.contains(zone)) zones.add(zone);				
				}
				else if (supers.size() == 1) {
					// create the IN set containing only this class
					ArrayList in = new ArrayList();
					in.add(Contour.getContour(selfName));
					
					// add the parent
					Class_ sup = (Class_) supers.get(0);
					String supName = Naming.getFullClassifierName(sup);
					// A root with child B gives IN = {B, root} and OUT = every other contour. The
					// parent's own contour need not be in the contour list, for example when the
					// parent has two or more generalisations.
					in.add(Contour.getContour(supName));
					
					// create the OUT set containing all the other classes
					ArrayList out = new ArrayList((Vector)contours.clone());
					
					// remove the IN classes
					out.removeAll(in);
					
					// create the zone
					Zone zone = Zone.getZone(in, out);
					if (!zones.contains(zone)) zones.add(zone);				
				}
				else {
					// create the IN set containing the parents
					ArrayList in = new ArrayList();
					
					// add the parents
					Iterator j = supers.iterator();
					while (j.hasNext()) {
						Class_ sup = (Class_) j.next();
						in.add(Contour.getContour(Naming.getFullClassifierName(sup)));
					}
					
					// create the OUT set containing all the other classes
					ArrayList out = new ArrayList((Vector)contours.clone());
					
					// remove the IN classes
					out.removeAll(in);
					
					// create the zone
					Zone zone = Zone.getZone(in, out);
					if (!zones.contains(zone)) zones.add(zone);				
				}
			}
		}
		
		// create the outer zone
		Zone outer = Zone.getZone(new ArrayList(), new ArrayList(contours));
		zones.add(outer);
		
		return zones;
	}
	
	/**
	 * Return TRUE if the class is a dummy one representing the outer Euler zone.
	 * @param cls
	 * @return TRUE if the class is a dummy one representing the outer Euler zone
	 */
	protected boolean isOuterZone(Class_ cls) {
		// This matches the simple name exactly and is case sensitive, so a class named Out in any
		// package counts as the outer zone. A null name throws here.
		return ((ModelElement)cls).getName().getBody_().equals("Out");
	}

	/**
	 * @return Returns the xmiFileName.
	 */
	protected String getXmiFileName() {
		return xmiFileName;
	}
	
	/**
	 * @param fileName The xmiFileName to set.
	 */
	protected void setXmiFileName(String fileName) {
		this.xmiFileName = fileName;
	}
	
	/**
	 * @return Returns the model.
	 */
	protected Model getModel() {
		return model;
	}
	
	/**
	 * @param model The model to set.
	 */
	protected void setModel(Model model) {
		this.model = model;
	}
	
	/**
	 * @return Returns the rep.
	 */
	protected Repository getRep() {
		return rep;
	}
	
	/**
	 * @param repository The rep to set.
	 */
	protected void setRep(UmlRepository repository) {
		this.rep = repository;
	}
	
	/** Uses XMIToUMLLoader to load the model out of the file.
	 * The model is loaded into this class model field.
	 * @param xmiFileName The full path name of the XMI file to load. 
	 * @param log The ILog device 
	 */
	protected void loadModel(String xmiFileName, ILog log) {
		Pair pair = null;

		try {
			pair = new XMIToUMLLoader().loadModel(xmiFileName, log);
			
			model = (Model)pair.getFirst();
			rep = (Repository)pair.getSecond();
		}
		catch (Exception e) {
			log.reportError("XML error " + e.toString());
		}
	}
	
	/**
	 * Invokes the UmlRepository.getElement method to access all the classes present in the XMI file.
	 * The model is loaded first if the repository is null.
	 * @return List of all Class-es found in the XMI file
	 */
	protected List getUMLClasses() {
		// This only reloads when the repository is null; a model that is already loaded is not
		// refreshed.
		if (rep == null) loadModel(xmiFileName, log);

		// A fully qualified type key is passed to the repository; this method always returns every
		// class in the repository, including those named Out.
		return rep.getElements("uml.Foundation.Core.Class_");
	}

	/**
	 * Returns a class instance given its (full) name.
	 * If there is no class element with the name passed as a parameter it returns null.
	 * @param classes The list of classes to look over.
	 * @param clsName The full name of the class to look for.
	 * @return A class with the corresponding name or null if it is not found
	 */
	protected Class_ getClass(List classes, String clsName) {
		// replace the pathname separator '::' with '.'
		clsName = clsName.replaceAll("::", ".");		
		
		// look over the classes
		for (int i = 0; i < classes.size(); i++) {
			Class_ cls = (Class_)classes.get(i);
			
			// get its name
			String name = Naming.getFullClassifierName(cls);
			
			// check if matches
			if (name.equals(clsName)) return cls;
		}

		// return null
		return null;
	}
	
	/**
	 * Return all the superclasses of a class that are present in the list usedClasses.
	 * Each superclass is returned as a String containing the full path name of the class.
	 * @param cls The class whose superclasses to be returned
	 * @param usedClasses The list of names of the used classes (open list)
	 * @return a list with all the superclasses of the parameter Class_ that are present in usedClasses
	 */
	protected List getSuperClasses(Class_ cls, List usedClasses) {
		List usedSuperCls = new Vector();
		
		// get all the super classes
		List superCls = Naming.allSuperClasses(cls, false);
		// The class itself is removed from its own superclass list because allSuperClasses may
		// include it.
		superCls.remove(cls);
		
		// check which superclasses are used
		for (int i = 0; i < superCls.size(); i++) {
			Classifier sup = (Classifier)superCls.get(i);
			
			// get the full name of the superclass
			String superName = Naming.getFullClassifierName(sup);
			
			// check if it is used
			if (usedClasses.contains(superName)) usedSuperCls.add(superName);
		}
		
		// return all the classes
		return usedSuperCls;
	}

	/**
	 * @return Returns the log.
	 */
	public ILog getLog() {
		return log;
	}
	
	/**
	 * @param log The log to set.
	 */
	public void setLog(ILog log) {
		this.log = log;
	}
}
