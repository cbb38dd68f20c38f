/*
 * Decides whether one diagram, or a pair of diagrams, is contradictory, and records the zones
 * where the conflict shows up. Simple cases are settled first: TRUE and FALSE, NOT applied to
 * either, equal diagrams, and A against NOT(A). Two unitary diagrams are compared zone by zone
 * over the Venn zones of their combined contours. Anything else goes through transform
 * (equalising, spider splitting, negation-free DNF) and is then scanned: NOT inverts its child's
 * result, AND compares its children pairwise, and OR contradicts only when every disjunct does.
 * The options debug flag decides whether each zone check is written to the log.
 */
package rwd.tableaux.diagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.TrueDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.semantic.Contradiction;
import rwd.tableaux.semantic.ContradictionImpl;
import rwd.tableaux.semantic.Options;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * 
 * This class determines whether a diagram collection,<br> i.e. a pair of diagrams,
 * determines a contradiction or not.
 * 
 *
 */
public class CheckerImpl implements Checker { 
	protected Options opt;
	protected ILog log;
	
	public CheckerImpl(Options opt, ILog log) {
		this.opt = opt;
		this.log = log;
	}
	
	/**
	 * Static cache of the UnitaryDiagram Class object, looked up by name the first time the
	 * single-diagram check gets past the TRUE/FALSE cases, and shared by all instances.
	 */
	static Class unitaryDiagramClass;
	
	public Contradiction computeContradiction(Diagram d) {
		Contradiction con = new ContradictionImpl();
		
		if(isTrue(d) || isNotFalse(d)){
			con.setContradiction(false);
			return con;
		}
		
		if(isFalse(d) || isNotTrue(d)){
			con.setContradiction(true);
			return con;
		}
		
		Class diagramClass = d.getClass();
		Class unitaryClass = unitaryDiagramClass;
		if( unitaryClass == null ) {
			try {
				unitaryClass = 
					Class.forName(
						"rwd.abstractsyntax.spiderdiagram.UnitaryDiagram");
			}
			catch( ClassNotFoundException e ) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			unitaryDiagramClass = unitaryClass;
		}
		
		// This compares exact classes, so only an instance of UnitaryDiagram itself counts as
		// consistent on its own here; instances of any subclass go on to transform and scanning.
		if( diagramClass == unitaryClass ) {
			con.setContradiction(false);
			return con;
		}
		else {
			// Convert the diagram into normal form and compute separately
			d = transform(d);		
			return scan4Cont(d);
		}			
	}

	public Contradiction computeContradiction(Diagram d1, Diagram d2) {
		Contradiction con = new ContradictionImpl();
		
		// The FALSE tests come before the TRUE tests, so a pair such as (FALSE, TRUE) is reported
		// as a contradiction, not as consistent.
		if(isFalse(d1)||isFalse(d2)||isNotTrue(d1)||isNotTrue(d2)){
			con.setContradiction(true);
			return con;
		}
		
		if(isTrue(d1)||isTrue(d2)||isNotFalse(d1)||isNotFalse(d2)){
			con.setContradiction(false);
			return con;
		}
		
		// A diagram paired with an equal diagram is treated as consistent without any zone check.
		if( d1.equals(d2) ) {
			con.setContradiction(false);
			return con;
		}
		
		// deal with A, NOT(A) 
		if(d1 instanceof UnitaryDiagram &&  d2 instanceof NotCompoundDiagram ){
			NotCompoundDiagram ncd2 = (NotCompoundDiagram) d2;
			Diagram d2p = (Diagram) ncd2.getChildren().get(0);
			if(d1.equals(d2p)){
				con.setContradiction(true);
				return con;
			}
		}
		
		// deal with NOT(A), A 
		if(d2 instanceof UnitaryDiagram &&  d1 instanceof NotCompoundDiagram ){
			NotCompoundDiagram ncd1 = (NotCompoundDiagram) d1;
			Diagram d1p = (Diagram) ncd1.getChildren().get(0); 
			if(d2.equals(d1p)){
				con.setContradiction(true);
				return con;
			}
		}

		// Two unitary diagrams are compared directly; the returned contradiction is marked only
		// when at least one zone conflicts, and those zones are attached to it.
		if( d1 instanceof UnitaryDiagram && d2 instanceof UnitaryDiagram ) {
			Set zones = 
				computeContradictionSet(
					(UnitaryDiagram)d1, (UnitaryDiagram)d2);
			if( zones.size() != 0 ) {
				con.setContradiction(true);
				con.setZones(zones);
			}
			return con;
		}
		
		// Convert the diagram into normal form and compute separately
		d1 = transform(d1);
		d2 = transform(d2);
		
		// Add the two together producing a diagram
		AndCompoundDiagram and = 
			new AndCompoundDiagram(new ArrayList(), "");
		and.getChildren().add(d1);
		and.getChildren().add(d2);
		
		transform(and);
		
		// Now compute a contradiction on the resultant
		// single diagram 
		return computeContradiction(and);
	}

	
	
	/**
	 * This scans a diagram for a contradiction. 
	 * 
	 * @param d the diagram to be scanned for a contradiction.
	 * @return a contradiction that is set if the diagram contains
	 * a contradiction, and unset otherwise. 
	 */
	protected Contradiction scan4Cont(Diagram d){
		// Null, TRUE and unitary diagrams give no contradiction, while FALSE gives one.
		Contradiction con = new ContradictionImpl(); 
		
		if(d == null){
			con.setContradiction(false);
			return con;
		}
		
		if(d instanceof TrueDiagram){
			con.setContradiction(false);
			return con;
		}
		
		if(d instanceof FalseDiagram){
			con.setContradiction(true);
			return con;
		}
		
		if(d instanceof UnitaryDiagram){
			con.setContradiction(false);
			return con;
		}
		
		if(d instanceof CompoundDiagram){
			// Scan children
			CompoundDiagram cd = (CompoundDiagram) d;
			List children = cd.getChildren();
			
			if(d instanceof NotCompoundDiagram){
				// The child of a NOT is evaluated as a whole diagram, and the negated result is
				// returned.
				Diagram child = (Diagram) children.get(0);
				Contradiction temp = computeContradiction(child);
				return temp.not();
			}
			
			// Compare two children at a time
			if(d instanceof AndCompoundDiagram){
				// Each unordered pair of children is compared once; for example, three children
				// give the pairs (0,1), (0,2) and (1,2). The casts need every child to be unitary,
				// which the DNF step is relied on to produce. Conflicting zones from every pair
				// are collected.
				for(int i = 0; i < children.size(); i++){
					Diagram di = (Diagram) children.get(i);
					for(int j = i+1; j < children.size(); j++){
						Diagram dj = (Diagram) children.get(j);
						Contradiction temp = 
							computeContradiction(
								(UnitaryDiagram)di, (UnitaryDiagram)dj);
						if( temp.isContradiction() ) {
							con.setContradiction(true);
							con.getZones().addAll(temp.getZones());
						}
					}
				}
								
				return con;
			}
			
			//	Check each of the disjuncts ~
			//  if one does not contradict, there is no contradiction 
			if(d instanceof OrCompoundDiagram){
				// The first disjunct without a contradiction ends the scan with a fresh result.
				// Otherwise the zones of every disjunct are gathered; an OR with no children
				// returns con as it was constructed.
				for(int i = 0; i < children.size(); i++){
					Diagram child = (Diagram) children.get(i);
					Contradiction temp = scan4Cont(child);
					if( !temp.isContradiction() ) {
						return new ContradictionImpl();
					}
					else {
						con.setContradiction(true);
						con.getZones().addAll(temp.getZones());
					}
				}
								
				return con;
			}
		}
		// Compound kinds other than NOT, AND and OR fall through and return con as it was
		// constructed.
		return con;
	}

	/**
	 * Works like scan4Cont but returns only the set of conflicting zones. TRUE, FALSE, null and
	 * unitary diagrams all give an empty set, and NOT passes its child's set through unchanged.
	 */
	protected Set computeContradictionSet(Diagram d) {
		if( d == null ) {
			return new TreeSet();
		}
		
		if( d instanceof TrueDiagram ) {
			return new TreeSet();
		}
		
		if( d instanceof FalseDiagram ) {
			return new TreeSet();
		}
		
		if( d instanceof UnitaryDiagram ) {
			return new TreeSet();
		}
		
		if( d instanceof CompoundDiagram ) {
			// Scan children
			CompoundDiagram cd = (CompoundDiagram) d;
			List children = cd.getChildren();
			
			if( d instanceof NotCompoundDiagram ) {
				Diagram child = (Diagram)children.get(0);
				return computeContradictionSet(child);
			}
			
			// Compare two children at a time
			if( d instanceof AndCompoundDiagram ) {
				Set result = new TreeSet();
				for( int i = 0; i < children.size(); i++ ) {
					Diagram di = (Diagram)children.get(i);
					for( int j = i+1; j < children.size(); j++ ) {
						Diagram dj = (Diagram)children.get(j);
						Set contr = 
							computeContradictionSet(
								(UnitaryDiagram)di, (UnitaryDiagram)dj);
						result.addAll(contr);
					}
				}
								
				return result;
			}
			
			//	Check each of the disjuncts ~
			//  if one does not contradict, there is no contradiction 
			if( d instanceof OrCompoundDiagram ) {
				Set result = new TreeSet();
				for( int i = 0; i < children.size(); i++ ) {
					Diagram child = (Diagram)children.get(i);
					Set contr = computeContradictionSet(child);
					// An empty set from any disjunct means that disjunct is consistent, so the
					// whole OR returns empty.
					if( contr.size() == 0 ) {
						return contr;
					}
					result.addAll(contr);
				}
								
				return result;
			}
		}
		return new TreeSet();
	}
	
	/**
	 * Checks every Venn zone over the union of both diagrams' contours, not just the zones each
	 * diagram lists, so zones missing from either side are checked too.
	 */
	protected Set computeContradictionSet(
		UnitaryDiagram ud1, UnitaryDiagram ud2) {
		Set result = new TreeSet();
		
		Set contours = computeContours(ud1, ud2);
		// The contours come from a TreeSet, so the list passed in here is sorted and holds no
		// duplicates.
		List vennZones = UnitaryDiagram.allPossibleZones(new ArrayList(contours));
		List zones1 = ud1.getCloneOfZoneSet();
		List zones2 = ud2.getCloneOfZoneSet();
		
		// Check each zone for a contradiction between the two diagrams.
		for( int i = 0; i < vennZones.size(); i++ ) {
			Zone zone = (Zone)vennZones.get(i);
			boolean isShaded1 = isShaded(zone, ud1, zones1);
			boolean isShaded2 = isShaded(zone, ud2, zones2);
			int noFeet1 = computeNoFeet(zone, ud1);
			int noFeet2 = computeNoFeet(zone, ud2);
			boolean flag = 
				isContradiction(isShaded1, noFeet1, isShaded2, noFeet2);
			if( flag ) {
				result.add(zone);
			}
			
			if( opt.isDebug() ) {
				log.reportMessage("Check zone = "+zone);
				log.reportMessage("isShaded1(z) = "+isShaded1
					+" noFeet1(z)= "+noFeet1);
				log.reportMessage("isShaded2(z) = "+isShaded2
					+" noFeet2(z)= "+noFeet2);
				
				if(flag) {
					log.reportMessage("CONTRADICTION");
				}
				else {
					log.reportMessage("OK");
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The order of the three steps is fixed: equalise contours and zones, then split spiders, then
	 * convert to DNF without negation. Each step returns a new diagram that feeds the next one,
	 * and each call creates fresh helper objects.
	 */
	protected Diagram transform(Diagram d) {
		// Add necessary zones and contours
		Equaliser eq = new EqualiserImpl(opt, log);
		d = eq.equaliseDiagram(d);
				
		// Split any simple spiders 
		SpiderSplitter sp = new SpiderSplitterImpl(opt, log);
		d = sp.splitSpiders(d);
				
		// Convert into disjunctive normal form
		Normaliser n = new NormaliserImpl(opt, log);
		d = n.toDNFWithoutNegation(d);
		
		return d;
	}
	
	/**
	 * A zone that the diagram does not list counts as shaded; with no spider feet it therefore
	 * stands for an empty zone.
	 */
	protected boolean isShaded(Zone zone, UnitaryDiagram ud, List zones) {
		if( !zones.contains(zone) ) {
			return true;
		}
		return zone.isShaded(ud);
	}
	
	/**
	 * Counts the spiders whose habitat includes the zone, i.e. the feet placed in it.
	 */
	protected int computeNoFeet(Zone zone, UnitaryDiagram ud) {
		int noFeet = 0;
		
		ArrayList spiders = ud.getSpiders();
		for( int i = 0; i < spiders.size(); i++ ) {
			Spider s = (Spider)spiders.get(i);
			if( s.getHabitat().contains(zone) ) {
				noFeet++;
			}
		}
		
		return noFeet;
	}
	
	/**
	 * A shaded zone's foot count is treated as exact, while an unshaded zone's count is only a
	 * lower bound. Both shaded: the counts must match, so 2 against 3 conflicts. Only the first
	 * shaded: a conflict arises when it allows fewer than the second requires, so 1 against 2
	 * conflicts. Neither shaded: there is never a conflict.
	 */
	protected boolean isContradiction(
		boolean isShaded1, int noFeet1, boolean isShaded2, int noFeet2) {
			
		boolean isCont = false;
		if(isShaded1&&isShaded2){
			if(noFeet1 == 0 && noFeet2 == 0) isCont = false;
			if(noFeet1 == 0 && noFeet2 != 0) isCont = true;
			if(noFeet1 != 0 && noFeet2 == 0) isCont = true;
			if(noFeet1 != 0 && noFeet2 != 0){
				isCont = noFeet1 != noFeet2;
			}
		} else if (isShaded1&&!isShaded2){
			if(noFeet1 == 0 && noFeet2 == 0) isCont = false;
			if(noFeet1 == 0 && noFeet2 != 0) isCont = true;
			if(noFeet1 != 0 && noFeet2 == 0) isCont = false;
			if(noFeet1 != 0 && noFeet2 != 0){
				isCont = noFeet1 < noFeet2;
			}
		} else if (!isShaded1&&isShaded2){
			if(noFeet1 == 0 && noFeet2 == 0) isCont = false;
			if(noFeet1 == 0 && noFeet2 != 0) isCont = false;
			if(noFeet1 != 0 && noFeet2 == 0) isCont = true;
			if(noFeet1 != 0 && noFeet2 != 0){
				isCont = noFeet2 < noFeet1;
			}
		} else {
			isCont = false;
		}
		
		return isCont;
	}
	
	//	Determine if d represents True
	private boolean isTrue(Diagram d){
		return d instanceof TrueDiagram;
	}
	
	// Determine if d represents False
	private boolean isFalse(Diagram d){
		return d instanceof FalseDiagram;
	}
	
	// Check if d is a not applied to TRUE
	private boolean isNotTrue(Diagram d){
		// Only the first child of the NOT is examined.
		if(d instanceof NotCompoundDiagram){
			NotCompoundDiagram cd = (NotCompoundDiagram) d;
			Diagram left = (Diagram) cd.getChildren().get(0);
			if(left instanceof TrueDiagram) return true;
		}
		return false;
	}
	
	// Check if d is a not applied to FALSE
	private boolean isNotFalse(Diagram d){
		if(d instanceof NotCompoundDiagram){
			NotCompoundDiagram cd = (NotCompoundDiagram) d;
			Diagram left = (Diagram) cd.getChildren().get(0);
			if(left instanceof FalseDiagram) return true;
		}
		return false;
	
	}
	
	/**
	 * Merging into a TreeSet removes contours shared by both diagrams and keeps the result sorted.
	 */
	private Set computeContours(UnitaryDiagram d1, UnitaryDiagram d2) {
		Set contours = new TreeSet();
		contours.addAll(d1.getCloneOfContourSet());
		contours.addAll(d2.getCloneOfContourSet());
		return contours;
	}
}
