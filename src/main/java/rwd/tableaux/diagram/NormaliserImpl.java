package rwd.tableaux.diagram;

import java.util.ArrayList;
import java.util.List;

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
import rwd.tableaux.semantic.Options;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * This is an implementation of the Normaliser interface.
 * This class implements methods for normalising arbitrary
 * spider diagrams using the following steps:
 * <ol>
 * <li>remove double negation</li>
 * <li>apply De Morgan's law</li>
 * <li>distribute '<i>AND</i>' over '<i>OR</i>',
 * </ol>
 * 
 * Parameters are synchronised with the tableaux engine.
 */
public class NormaliserImpl implements Normaliser{

    /**
     * Parameters (e.g. debug mode).
     */
    protected Options opt;
    
    /**
     * The log used for message output.
     */
    protected ILog log;

    /**
     * Continuation flag for the normalising methods.
     */
    private boolean apply;
    
    /**
     * Constructor.
     * 
     * @param opt   parameters, synchronised with the engine parameters
     */
    public NormaliserImpl(
            Options opt,
            ILog log){
        this.opt = opt;
        this.log = log;
    }
    

    /**
     * Translate an arbitrary diagram to a disjunctive norm form.
     * 
     * @param d     the arbitrary diagram
     * @return      the diagram in a disjunctive norm form
     */
    public Diagram toDNF(
            Diagram d){
       
        // Order matters: each NOT chain is cut to parity first, so the De Morgan pass only meets a
        // single NOT above an AND or OR, and distribution then runs on a tree whose NOTs sit below
        // the AND/OR nodes.
        if( opt.isDebug() ) log.reportMessage("Remove double negation ...");
        d = removeDoubleNegation(d);
        
        if( opt.isDebug() ) log.reportMessage("Apply deMorgan ...");
        d = applyDeMorgan(d);
        
        if( opt.isDebug() ) log.reportMessage("Distribute 'and' over 'or' ...");
        // Runs last because distribution leaves any NOT node untouched and does not look inside
        // it.
        d = distributeAndOverOr(d);
        
        return d;
    }    

    
    /**
     * Translate an arbitrary diagram to a disjunctive norm form
     * without negation.
     * 
     * @param d     the arbitrary diagram
     * @return      the diagram in a disjunctive norm form without negation
     */
    public Diagram toDNFWithoutNegation(
            Diagram d){
       
        // Unitary negation runs inside removeNegation before distribution, so the tree handed to
        // distributeAndOverOr has no NOT nodes left.
        d = removeNegation(d);
        d = distributeAndOverOr(d);       
 
        return d;
    }    


    /**
     * Remove negation from a diagram.
     * 
     * @param d     the diagram
     * @return      the diagram without negation
     */
    public Diagram removeNegation(
            Diagram d){
       
        if( opt.isDebug() ) log.reportMessage("Remove double negation ...");
        d = removeDoubleNegation(d);
        
        if( opt.isDebug() ) log.reportMessage("Apply deMorgan ...");
        d = applyDeMorgan(d);
        
        if( opt.isDebug() ) log.reportMessage("Negate unitary diagrams ...");
        // Must follow applyDeMorgan: scanDiagram2Negate casts the child of every NOT to
        // UnitaryDiagram and throws ClassCastException if a compound is still beneath a NOT.
        d = negateUnitaryDiagrams(d);
        
        return d;
    }    

    
    /**
     * 
     * @param d     the diagram
     * @return      the diagram without double negation
     */
    public Diagram removeDoubleNegation(
            Diagram d){
        
        Diagram newDiagram;
        
        newDiagram = scanDiagram4DubleNegation(d);
        
        return newDiagram;
    }

    
    /**
     * Apply De Morgan's law on a diagram, resulting in a diagram
     * with negation already attached to its unitary diagrams.
     * 
     * @param   d   the diagram where to apply the De Morgan's law
     * @return      a diagram with De Morgan's law applied
     */
    public Diagram applyDeMorgan(
            Diagram d){
        
        Diagram newDiagram;
        
        // The flag is an instance field that scanDiagram4Morgan sets whenever it rewrites a node.
        // It is reset before each pass, so the loop stops after the first pass that changes
        // nothing.
        apply = true;
        newDiagram = d;
        
        while( apply == true ){
            apply = false;
            // A single pass rewrites a NOT without descending into the new children it creates.
            // For NOT(A and (B or C)), pass one gives NOT A or NOT(B or C), and pass two gives NOT
            // A or (NOT B and NOT C).
            newDiagram = scanDiagram4Morgan(newDiagram);
        }
        
        return newDiagram;
    }
    
    
    /**
     * Negate the unitary diagrams in a diagram.
     * 
     * @param   d   the diagram where to put negation inside
     * @return      a diagram with negation inside
     */
    public Diagram negateUnitaryDiagrams(
            Diagram d){

        Diagram newDiagram;
        
        newDiagram = scanDiagram2Negate(d);
        
        return newDiagram;
    }

    
    /**
     * Distribute '<i>AND</i>' over '<i>OR</i>' in a diagram.
     * 
     * @param   d   the diagram where to distribute '<i>AND</i>' over '<i>OR</i>'
     * @return      the diagram in a normal form of an '<i>OR</i>' combination
     *              of '<i>AND</i>' combination of some unitary diagram
     */
    public Diagram distributeAndOverOr(
            Diagram d){

        Diagram newDiagram;
        int i;
        
        if( opt.isDebug() ) log.reportMessage("Distribute and over or ...");

        // Uses the same shared flag as applyDeMorgan. A pass that distributes sets it, and the
        // loop repeats until a whole pass finds no AND with an OR child.
        apply = true;
        newDiagram = d;
        i = 0;
        
        while( apply == true ){
            apply = false;
           
            i++;
            
            Diagram temp = 
                scanDiagram4Distribution(newDiagram);
            
            newDiagram = temp;
        }
        
        return newDiagram;
    }
    
    
    /**
     * Drill down to its sub-diagrams until a not-operator (<i>NOT</i>) or
     * an unitary diagram is encountered. Then remove all duplicates of
     * not-operator by flipping the negation inside the not-operator.
     */
    public Diagram scanDiagram4DubleNegation(
            Diagram d){

        if( d == null ) return d;
        if( d instanceof UnitaryDiagram  ) return d;
        
        if( d instanceof CompoundDiagram ){
            
            if( d instanceof NotCompoundDiagram ){
                
                // hasNot holds the parity of the NOT chain. NOT NOT NOT x keeps a single NOT,
                // while NOT NOT x becomes plain x, each after x itself is scanned.
                Diagram p = d;
                boolean hasNot = false;
                while( p instanceof NotCompoundDiagram ){
                    hasNot = !hasNot;
                    // Only the first child of a NOT is followed; a NOT is treated as unary.
                    p = (Diagram) ((CompoundDiagram)p).getChildren().get(0);
                }
                
                Diagram newDiagram = scanDiagram4DubleNegation(p);
                if( hasNot == true )
                    newDiagram = makeNotDiagram(newDiagram);

                return newDiagram;
            }
            else{
                
                CompoundDiagram cd = (CompoundDiagram) d;
                List children = cd.getChildren();
                ArrayList newChildren = new ArrayList();
                for( int i=0; i<children.size(); i++ ){

                    Diagram child = (Diagram) children.get(i);

                    newChildren.add(scanDiagram4DubleNegation(child));
                }
                // Non-NOT compounds are changed in place rather than copied, so the caller's tree
                // is altered as well as returned.
                cd.setChildren(newChildren);

                // With n-ary operators allowed, nested nodes of the same kind are merged after
                // their children are replaced.
                if( opt.isBinaryOperators() == false )
                    cd.flatten(); 
                
                return cd;
            }
        }
        
        return d;
    }
    

    /**
     * Apply Morgan's law to a <i>NOT</i>-diagram.
     */
    private Diagram scanDiagram4Morgan(
            Diagram d){

        if( d == null ) return d;
        if( d instanceof UnitaryDiagram  ) return d;
        
        if( d instanceof CompoundDiagram ){
            
            CompoundDiagram cd = (CompoundDiagram) d;
            ArrayList children = cd.getChildren();
            
            if( d instanceof NotCompoundDiagram ){
                
                // Only a NOT directly above an AND or OR is rewritten. A NOT over anything else,
                // including another NOT, is returned unchanged and is not descended into.
                Diagram child = (Diagram) cd.getChildren().get(0);
                
                if( child instanceof AndCompoundDiagram ){

                    apply = true;

                    List andChildren = ((CompoundDiagram)child).getChildren();
                    ArrayList newChildren = new ArrayList();
                    
                    for( int i=0; i<andChildren.size(); i++ ){

                        Diagram child1 = (Diagram) andChildren.get(i);

                        // Each conjunct gets its own new NOT: NOT(A and B) becomes NOT A or NOT B;
                        // a negated conjunct drops its NOT instead. The new OR keeps the NOT node's
                        // name.
                        newChildren.add(makeNotDiagram(child1));                   
                    }
                    Diagram newDiagram = 
                        new OrCompoundDiagram(newChildren, d.getName());
                    
                    if( opt.isBinaryOperators() == false )
                        newDiagram.flatten();
                    
                    return newDiagram;
                }
                else{
                    // The dual case: NOT(A or B) becomes NOT A and NOT B.
                    if( child instanceof OrCompoundDiagram ){
                        
                        apply = true;
    
                        List orChildren = ((CompoundDiagram)child).getChildren();
                        ArrayList newChildren = new ArrayList();
                        
                        for( int i=0; i<orChildren.size(); i++ ){

                            Diagram child1 = (Diagram) orChildren.get(i);

                            newChildren.add(makeNotDiagram(child1));                   
                        }
                        Diagram newDiagram = 
                            new AndCompoundDiagram(newChildren, d.getName());

                        if( opt.isBinaryOperators() == false )
                            newDiagram.flatten();
                        
                        return newDiagram;
                    }
                    else{
                        return d;
                    }
                }
            }
            else{
                
                ArrayList newChildren = new ArrayList();
                
                for( int i=0; i<children.size(); i++ ){

                    Diagram child = (Diagram) children.get(i);

                    newChildren.add(scanDiagram4Morgan(child));
                }
                // Compounds that are not NOT are changed in place, like in
                // scanDiagram4DubleNegation.
                cd.setChildren(newChildren);

                if( opt.isBinaryOperators() == false )
                    cd.flatten();
                
                return cd;
            }
        }
        
        return d;
    }
    
    /**
     * Attach negation inside negating to a unitary diagram.
     * 
     * @param   d   the diagram subject to update
     * @return      the updated diagram
     */
    public Diagram scanDiagram2Negate(
            Diagram d){

        if( d == null ) return d;
        if( d instanceof UnitaryDiagram  ) return d;
        
        if( d instanceof CompoundDiagram ){
            
            if( d instanceof NotCompoundDiagram ){

                // Precondition: after De Morgan and double-negation removal, a NOT only wraps a
                // unitary diagram. Any other child makes this cast fail.
                UnitaryDiagram child = (UnitaryDiagram)
                    ((NotCompoundDiagram)d).getChildren().get(0);

                // makeNegationOf gives a false diagram, not null, when the negation has no disjunct.
                return makeNegationOf(child);
            }
            else{
                CompoundDiagram cd = (CompoundDiagram) d;
                List children = cd.getChildren();
                ArrayList newChildren = new ArrayList();
                for( int i=0; i<children.size(); i++ ){

                    Diagram child = (Diagram) children.get(i);

                    newChildren.add(scanDiagram2Negate(child));
                }
                cd.setChildren(newChildren);

                if( opt.isBinaryOperators() == false )
                    cd.flatten();                   
                
                return cd;
            }
        }
        
        return d;
    }
    

    /**
     * Distribute 'and' over 'or' in a NOT-less diagram to result in 
     * an 'or' of 'and' of unitary diagrams.
     */
    private Diagram scanDiagram4Distribution(
            Diagram d){

        if( d == null ) return d;
        if( d instanceof UnitaryDiagram  ) return d;
        
        if( d instanceof CompoundDiagram ){
           
            CompoundDiagram cd = (CompoundDiagram) d;
            List children = cd.getChildren();
            
            // NOT nodes are neither distributed nor descended into, so a NOT left in the tree
            // blocks normalisation of everything beneath it.
            if( d instanceof NotCompoundDiagram ) return d;
            
            if( d instanceof AndCompoundDiagram ){

                AndCompoundDiagram and = (AndCompoundDiagram) d;
                List andChildren = and.getChildren();
                OrCompoundDiagram or = null;
                int i;
                
                // Only the first OR child is expanded per pass; i keeps its index for the split
                // below. Further OR children are handled in later passes.
                for( i=0; i<andChildren.size(); i++ ){

                    Diagram child = (Diagram) andChildren.get(i);

                    if( child instanceof OrCompoundDiagram ){
                        or = (OrCompoundDiagram) child;
                        break;
                    }
                }
                
                if( or != null ){
                    
                    apply = true;
                    
                    ArrayList newOrChildren = new ArrayList();
                    
                    List orChildren = or.getChildren();
                    
                    // Builds one conjunction per disjunct: A and (B or C) and D gives (A and B and
                    // D) or (A and C and D).
                    for( int j=0; j<orChildren.size(); j++ ){
                        ArrayList newAndChildren = new ArrayList();

                        for( int k=0; k<i; k++ ){
                            Diagram temp = (Diagram) andChildren.get(k);
                            // The conjuncts around the OR are cloned for every branch, so the new
                            // AND nodes share no subtrees. The disjunct itself is added without
                            // cloning, since it lands in exactly one branch.
                            newAndChildren.add(temp.getClone());
                        }
                        
                        // Each disjunct takes the position of the OR, so conjunct order is kept.
                        newAndChildren.add(orChildren.get(j));
                        
                        for( int k=i+1; k<andChildren.size(); k++ ){
                            Diagram temp = (Diagram) andChildren.get(k);
                            newAndChildren.add(temp.getClone());
                        }
                        // New nodes are built with empty names and get their children through
                        // setChildren, instead of reusing the old node.
                        AndCompoundDiagram newAnd = 
                            new AndCompoundDiagram(new ArrayList(), "");
                        newAnd.setChildren(newAndChildren);
                        
                        if( opt.isBinaryOperators() == false )
                            newAnd.flatten();
                        
                        newOrChildren.add(newAnd);
                    }               
                    OrCompoundDiagram newOr = 
                        new OrCompoundDiagram(new ArrayList(), "");
                    newOr.setChildren(newOrChildren);

                    if( opt.isBinaryOperators() == false )
                        newOr.flatten();
                    
                    return newOr;
                }
                else{
                    
                    ArrayList newChildren = new ArrayList();
                    
                    for( i=0; i<children.size(); i++ ){

                        Diagram child = (Diagram) children.get(i);

                        newChildren.add(scanDiagram4Distribution(child));
                    }
                    AndCompoundDiagram newAnd = 
                        new AndCompoundDiagram(new ArrayList(), "");
                    newAnd.setChildren(newChildren);

                    if( opt.isBinaryOperators() == false )
                        newAnd.flatten();
                    
                    return newAnd;
                }
            }
            else{
                
                // After the NOT and AND cases, the only compound left here is treated as an OR and
                // rebuilt as one, with empty name.
                ArrayList newChildren = new ArrayList();
                
                for( int i=0; i<children.size(); i++ ){

                    Diagram child = (Diagram) children.get(i);

                    newChildren.add(scanDiagram4Distribution(child));
                }
                OrCompoundDiagram newOr = 
                    new OrCompoundDiagram(new ArrayList(), "");
                newOr.setChildren(newChildren);
                
                if( opt.isBinaryOperators() == false )
                    newOr.flatten();
                
                return newOr;
            }
        }
        return d;
    }   

    
    /**
     * Take into account the shading and the number of feet in each
     * zone object, contained in the unitary diagram, to make its 
     * negation.
     * 
     * @param   ud  the unitary diagram
     * @return      the negated unitary diagram
     */
    public Diagram makeNegationOf(
            UnitaryDiagram ud){

        if( ud == null ) return null;
        // TrueDiagram and FalseDiagram are negated into fresh copies of the other kind.
        if( ud instanceof FalseDiagram ) return new TrueDiagram("");
        if( ud instanceof TrueDiagram ) return new FalseDiagram("");
        
        /* get the zones */
        List newChildren = new ArrayList();
        // Negation is built over every zone that the contour set can form, not only the zones
        // present in ud.
        List vennZones = UnitaryDiagram.allPossibleZones(ud.getCloneOfContourSet());
        List zones = ud.getCloneOfZoneSet();

        int noDiag = 1;
        for( int i=0; i<vennZones.size(); i++ ){

            Zone z = (Zone) vennZones.get(i);

            // The zone inside no contour is skipped; no disjunct is made for it.
            if( z.getContainingContours().size() == 0 ) continue;
            ArrayList habitat;
            habitat = new ArrayList();
            habitat.add(z);

            // A zone missing from ud must be empty there, so its negation is one spider in that
            // zone, in a diagram holding all Venn zones.
            if( !zones.contains(z)){
                UnitaryDiagram newDiagram = 
                    new UnitaryDiagram((ArrayList)vennZones, ud.getName()+"-"+(noDiag++));
                newDiagram.addSpider(habitat);
                newChildren.add(newDiagram);
            }
            else{

                // A shaded zone with n feet holds exactly n elements. Its negation is "fewer than
                // n" (shaded, with 0 to n-1 spiders) or "at least n+1" (unshaded, with n+1
                // spiders). For n = 2 that gives three disjuncts: 0 spiders shaded, 1 spider
                // shaded, 3 spiders unshaded.
                boolean isShaded = z.isShaded(ud);
                int noFeet = computeNoFeet(z, ud);

                if( isShaded == true ){
                    
                    if( noFeet != 0 ){
                        
                        for( int j=0; j<noFeet; j++ ){
                            
                            UnitaryDiagram newDiagram = 
                                new UnitaryDiagram((ArrayList)vennZones, ud.getName()+"-"+(noDiag++));
                            // The j-th diagram has j spiders in the shaded zone, for j = 0 to n-1.
                            for( int k=0; k<j; k++ ) newDiagram.addSpider(habitat);
                            newDiagram.shadeZone(z);
                            newChildren.add(newDiagram);
                        }
                        UnitaryDiagram newDiagram = 
                            new UnitaryDiagram((ArrayList)vennZones, ud.getName()+"-"+(noDiag++));
                        for( int k=0; k<noFeet+1; k++ ) newDiagram.addSpider(habitat);
                        newChildren.add(newDiagram);
                    }
                    else{
                        
                        // A shaded zone with no feet is empty; its negation is a single spider
                        // there.
                        UnitaryDiagram newDiagram = 
                            new UnitaryDiagram((ArrayList)vennZones, ud.getName()+"-"+(noDiag++));
                        newDiagram.addSpider(habitat);
                        newChildren.add(newDiagram);
                    }
                }
                else{
                   
                    // An unshaded zone with n feet means at least n elements, so its negation is
                    // "fewer than n": shaded diagrams with 0 to n-1 spiders. When n = 0 nothing is
                    // added, because that zone adds no constraint.
                    if( noFeet != 0 ){

                        for( int j=0; j<noFeet; j++ ){
                            
                            UnitaryDiagram newDiagram = 
                                new UnitaryDiagram((ArrayList)vennZones, ud.getName()+"-"+(noDiag++));
                            for( int k=0; k<j; k++ ) newDiagram.addSpider(habitat);
                            newDiagram.shadeZone(z);
                            newChildren.add(newDiagram);
                        }
                    }
                }
            }          
        }
  
        int size = newChildren.size();
        
        // Returns a false diagram when no disjunct was produced, and the single disjunct itself
        // when there is only one. An OR is built only for two or more.
        if( size == 0 ) return new FalseDiagram("");
        else{
            if( size == 1 ) return (Diagram) newChildren.get(0);
        }
        OrCompoundDiagram or = new OrCompoundDiagram(new ArrayList(), ""); 
        or.setChildren((ArrayList)newChildren);
        
        if( opt.isBinaryOperators() == false )
            or.flatten();
        
        return or;        
    }


    /**
     * Compute the number of spiders of a unitary diagram
     * that have a foot in a specific zone.
     * 
     * @param   z   the zone
     * @param   ud  the unitary diagram
     * 
     * @return      the number of feet in the zone/unitary diagram
     */
    protected int computeNoFeet(
            Zone z, 
            UnitaryDiagram ud){

        int noFeet = 0;
        ArrayList spiders = ud.getSpiders();
                
        for( int i=0; i<spiders.size(); i++ ){
                    
            Spider s = (Spider) spiders.get(i);
            
            // A spider counts once for every zone in its habitat, so a spider with several feet
            // adds to several zones.
            if( s.getHabitat().contains(z) ) noFeet++;
        }
        return noFeet;
    }

    
    /**
     * Wrap a diagram in a <i>NOT</i>-diagram, or take a <i>NOT</i>-diagram's child.
     * 
     * @param d     the diagram to negate
     * @return      the <i>NOT</i>-diagram with the given diagram as its child, or the child of the
     *              given <i>NOT</i>-diagram
     */
    private Diagram makeNotDiagram(
            Diagram d){
        // A negated diagram drops its NOT rather than gaining a second one.
        if( d instanceof NotCompoundDiagram ) return (Diagram) ((CompoundDiagram)d).getChildren().get(0);
        ArrayList diags = new ArrayList();
        diags.add(d);
        Diagram result = new NotCompoundDiagram(diags, "");
        return result;
    }
}
