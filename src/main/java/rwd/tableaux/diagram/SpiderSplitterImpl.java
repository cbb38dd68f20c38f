package rwd.tableaux.diagram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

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
 * This is an implementation of the SpiderSplitter interface.
 * 
 * Parameters are synchronised with the tableaux engine.
 */
public class SpiderSplitterImpl implements SpiderSplitter{
	
    /**
	 * Parameters (e.g. debug mode).
	 */
	protected Options opt;
	
    /**
     * The log used for message output.
     */
    protected ILog log;
	
	/**
	 * Constructor.
	 * 
	 * @param options the parameters, synchronised with the engine parameters
	 */
	public SpiderSplitterImpl(
	        Options options,
            ILog log){
	    
		this.opt = options;
        this.log = log;
	}

	/**
     * Detect all spiders that involve some ambiguity and split them.
	 * 
	 * @param   d	the diagram in which that spiders must be split
     * 
	 * @return          the diagram, with ambiguous spiders being split 
	 */
	public Diagram splitSpiders(
			Diagram d){
	    
        Diagram newDiagram = d;
		// True and False diagrams are returned as they are. Other unitary diagrams are replaced by
		// an OR of split copies.
		if( d instanceof UnitaryDiagram ){
			UnitaryDiagram ud = (UnitaryDiagram) d;
			if( ud instanceof FalseDiagram || ud instanceof TrueDiagram ){
			    
			}
			else{
			    newDiagram = splitUnitaryDiagram(ud);
			}
		}
		else{
			if( d instanceof CompoundDiagram ){
				CompoundDiagram cd = (CompoundDiagram) d;
				Collection children = cd.getChildren();
				ArrayList newChildren = new ArrayList();
				Iterator i = children.iterator();
				while( i.hasNext() ){
					Diagram child = (Diagram) i.next();
					Diagram newChild = splitSpiders(child);
					newChildren.add(newChild);
				}
                CompoundDiagram newParent = null;
				// The compound is rebuilt as a new node of the same kind with empty name; the
				// input node is left unchanged.
				if( cd instanceof NotCompoundDiagram ){
					newParent = new NotCompoundDiagram(new ArrayList(),"");
					newParent.setChildren(newChildren);
				}
				else{
					if( cd instanceof AndCompoundDiagram ){
						newParent = new AndCompoundDiagram(newChildren,"");
						newParent.setChildren(newChildren);
					}				
					else{
						if( cd instanceof OrCompoundDiagram ){
							newParent = new OrCompoundDiagram(newChildren,"");
							newParent.setChildren(newChildren);
						}
					}
				}
			    newDiagram = newParent;
			    
				// newParent stays null if cd is none of NOT, AND or OR.
				if( opt.isBinaryOperators() == false )
				    newDiagram.flatten();
			    
				return newDiagram;
			}
		}
		return newDiagram;
	}	

	
    /**
     * The method that split spiders into combination of a minimum 
     * but sufficient number of disjunctive spiders, so that among the 
     * resulting spiders there is no other ambiguity between itself and 
     * the input diagram.
     * 
     * @param   d	    the diagram that contains ambiguous spiders
     * @param   habitat the habitat, i.e. the new feet of all ambiguous 
     *                  spiders
     * 
     * @return          the diagram, with ambiguous spiders being split 
     */
	public Diagram splitSpider(
			Diagram d,
			List habitat){
	    
        Diagram newDiagram = d;
		if( d instanceof UnitaryDiagram ){
			UnitaryDiagram ud = (UnitaryDiagram) d;
			if( ud instanceof FalseDiagram || ud instanceof TrueDiagram ){
			    
			}
			else{
			    // Only spiders whose habitat equals the given one are split; other unitary
			    // diagrams come back unchanged.
			    newDiagram = splitUnitaryDiagram(ud,habitat);
			}
		}
		else{
			if( d instanceof CompoundDiagram ){
				CompoundDiagram cd = (CompoundDiagram) d;
				Collection children = cd.getChildren();
				ArrayList newChildren = new ArrayList();
				Iterator i = children.iterator();
				while( i.hasNext() ){
					Diagram child = (Diagram) i.next();
					Diagram newChild = splitSpider(child, habitat);
					newChildren.add(newChild);
				}
			    CompoundDiagram newParent = null;
				if( cd instanceof NotCompoundDiagram ){
					newParent = new NotCompoundDiagram(new ArrayList(),"");
					newParent.setChildren(newChildren);
				}
				else{
					if( cd instanceof AndCompoundDiagram ){
						newParent = new AndCompoundDiagram(newChildren,"");
						newParent.setChildren(newChildren);
					}				
					else{
						if( cd instanceof OrCompoundDiagram ){
							newParent = new OrCompoundDiagram(newChildren,"");
							newParent.setChildren(newChildren);
						}
					}
				}
			    newDiagram = newParent;
			    
				if( opt.isBinaryOperators() == false )
				    newDiagram.flatten();
			    
				return newDiagram;
			}
		}
		return newDiagram;
	}

	
	/**
	 * Split spiders in a unitary, i.e. leaf diagram, with respect to the overlapping
     * among themselves and then combined them to result in a diagram that is a 
     * combinations of unitary diagrams joint by 'or'.
	 * 
	 * @param   ud  the unitary diagram
	 * 
	 * @return      the compound diagram, which is a <i>OR</i>-combination
	 * 				of the unitary diagrams resulted from the spider split
	 */
	protected Diagram splitUnitaryDiagram(
            UnitaryDiagram ud){

		int i, j;
		
		List oldSpiders = ud.getSpiders();
	    int ns = oldSpiders.size();
	    // habitats[i] and sizes[i] hold the feet of spider i. Each spider's habitat must be
	    // non-empty, or get(solution[i]) fails.
	    ArrayList[] habitats = new ArrayList [ns];
	    int[] sizes = new int[ns];
	    
	    for( i=0; i<ns; i++ ){
	        Spider s = (Spider) oldSpiders.get(i);
	        ArrayList habitat = s.getHabitat();
	        habitats[i] = habitat;
	        sizes[i] = habitat.size();
	    }
	    
	    // solution is a counter with one digit per spider, digit i running over 0 to sizes[i]-1.
	    // Each value picks one foot for every spider.
	    int[] solution = new int[ns];
	   
		for( i=0; i<ns; i++ ) solution[i] = 0;
	   
		boolean flag = true;
	    
		List diagrams = new Vector();
		int no = 1;
		while( flag ){

			// Each copy keeps ud's zones and shading and differs only in the feet chosen; names
			// are ud's name plus -1, -2, and so on.
			UnitaryDiagram newUD = new UnitaryDiagram(ud.getCloneOfZoneSet(),ud.getName()+"-"+(no++));
			newUD.setShadedZones(ud.getCloneOfShadedZones());
	        for( j=0; j<ns; j++ ){
	            ArrayList newHabitat = new ArrayList();
	            newHabitat.add(habitats[j].get(solution[j]));
	            newUD.addSpider(newHabitat);
	        }
			
	        diagrams.add(newUD);
	        
			// Advances the counter with the last spider varying fastest. Digits that overflow
			// reset to 0 and carry left.
			for( i=ns-1; i>= 0; i-- ){
				int ni = sizes[i];
				int ii = solution[i];
				if( ii != ni-1 ){
					solution[i]++;
					break;
				}
				else
					solution[i] = 0;
			}

			// i reaches -1 only after every digit has wrapped, so all combinations have been
			// produced. For habitat sizes 2 and 3 that is 2*3 = 6 diagrams. With no spiders, the
			// loop runs once and gives a single copy without spiders.
			if( i == -1 ) flag = false;
		}
		
	    // The copies are chained into left-nested binary ORs, ((d1 or d2) or d3), and flattened
	    // unless binary operators are required.
	    Diagram newDiagram = (Diagram) diagrams.get(0);
	    for( i=1; i<diagrams.size(); i++ ){
	    	Diagram temp = (Diagram) diagrams.get(i);
	    	OrCompoundDiagram or = 
                new OrCompoundDiagram(new ArrayList(),"");
	    	or.getChildren().add(newDiagram);
	    	or.getChildren().add(temp);
            if( opt.isBinaryOperators() == false )
                or.flatten();
	    	newDiagram = or;
	    }
	    return newDiagram;
	}
	
	
    /**
     * Split spiders in a unitary diagram only over the input habitat.
     * 
     * @param   ud          the unitary diagram
     * @param   habitat     the habitat 
     * 
     * @return              the split diagram, or the unitary diagram itself
     *                      if no spider has the given habitat
     */
	protected Diagram splitUnitaryDiagram(
			UnitaryDiagram ud,
	        List habitat){
        
		int i, j;
		
		ArrayList oldSpiders = ud.getSpiders();
        ArrayList restSpiders = new ArrayList();
	    boolean found = false;
        
        for( i=0; i<oldSpiders.size(); i++ ){
            
            Spider sp = (Spider) oldSpiders.get(i);
            ArrayList oldHabitat = sp.getHabitat();
            
            // Habitats match by mutual containment, so order and duplicates are ignored. Only the
            // first matching spider is dropped and split; any other matching spider is kept as is.
            if( !found && oldHabitat.containsAll(habitat) && 
                habitat.containsAll(oldHabitat)){
                found = true;
            }
            else{
                restSpiders.add(sp);
            }                
        }

        if( found == true ){
            
    		// Only the matched habitat is split, so the counter has a single digit and there is
    		// one copy per zone in habitat.
    		int ns = 1;
    	    ArrayList[] habitats = new ArrayList [ns];
    	    int[] sizes = new int[ns];
    	    
            habitats[0] = new ArrayList(habitat);
        	sizes[0] = habitat.size();
    	    
    	    int[] solution = new int[ns];
    	   
    		for( i=0; i<ns; i++ ) solution[i] = 0;
    	   
    		boolean flag = true;
    	    
    		List diagrams = new Vector();
    		int no = 1;
    		while( flag ){

    			UnitaryDiagram newUD = new UnitaryDiagram(ud.getCloneOfZoneSet(),ud.getName()+"-"+(no++));
    			newUD.setShadedZones(ud.getCloneOfShadedZones());
    	        for( j=0; j<ns; j++ ){
    	            ArrayList newHabitat = new ArrayList();
    	            newHabitat.add(habitats[j].get(solution[j]));
    	            newUD.addSpider(newHabitat);
    	        }
                // The unmatched spiders are added to every copy with their original habitats.
                for( i=0; i<restSpiders.size(); i++ ){
                    Spider sp =  (Spider) restSpiders.get(i);
                    ArrayList restHabitat = sp.getHabitat();
                    newUD.addSpider(restHabitat);
                }
    			
    	        diagrams.add(newUD);
    	        
    			for( i=ns-1; i>= 0; i-- ){
    				int ni = sizes[i];
    				int ii = solution[i];
    				if( ii != ni-1 ){
    					solution[i]++;
    					break;
    				}
    				else
    					solution[i] = 0;
    			}

    			if( i == -1 ) flag = false;
    		}
    		
    	    Diagram newDiagram = (Diagram) diagrams.get(0);
    	    for( i=1; i<diagrams.size(); i++ ){
    	    	Diagram temp = (Diagram) diagrams.get(i);
    	    	OrCompoundDiagram or = 
                    new OrCompoundDiagram(new ArrayList(),"");
    	    	or.getChildren().add(newDiagram);
    	    	or.getChildren().add(temp);
                if( opt.isBinaryOperators() == false )
                    or.flatten();
    	    	newDiagram = or;
    	    }
    	    return newDiagram;
        }
        // When no spider has the given habitat, ud itself is returned, not a copy.
        return ud;
	}
	
}
