package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

/**
 This class represents the diagrams formed by composing other diagrams with 
 the n-ary operators. 
*/
public abstract class NaryCompoundDiagram extends CompoundDiagram
{
    /** Creates a NaryCompoundDiagram. */
    public NaryCompoundDiagram(ArrayList components,String name){
	super(components,name);
	flatten();
    }
    
    public boolean equals(Diagram d){
	//we treat n-ary operations not having fixed variable ordering
	CompoundDiagram otherd = (CompoundDiagram) d;
	ArrayList diags1 = getChildren();
	ArrayList diags2 = otherd.getChildren();		
	
	if(diags1.size() != diags2.size()){return false;};
	//need to check that all the items in diags1 correspond to items in diags2.
	boolean[] foundMatch = new boolean[diags1.size()];
	for(int i = 0; i < foundMatch.length; i++){
	    foundMatch[i]=false;
	}
	for(int i = 0; i< diags1.size(); i++){
	    Diagram d1 = (Diagram) diags1.get(i);
	    for( int j = 0; j < diags2.size(); j++){
		if(!foundMatch[j]){
		    Diagram d2 = (Diagram) diags2.get(j);
		    
		    if(d1.equals(d2) ){
			foundMatch[j]= true;
			break;
		    }
		}
	    }
	}
	// Equal sizes and every child of d matched means each child here had a distinct partner.
	for(int i = 0; i< foundMatch.length; i++){
	    if(!foundMatch[i]){return false;}
	}
	return true;

	
    }

    /** replaces each n-ary component that has a single child
	by that child.
    */
    public void flatten(){
	// Single-child n-ary components are unwrapped; the child goes to the end, so order changes.
	for(int i = 0; i< diagrams.size(); i++){
	    Diagram d = (Diagram) diagrams.get(i);
	    if(d instanceof NaryCompoundDiagram){
		CompoundDiagram cd = (CompoundDiagram) d;
		if(cd.getChildren().size() == 1){
		    diagrams.remove(d);
		    diagrams.add(cd.getChildren().get(0));
		    // the following diagram has moved into place i
		    i--;
		}
	    }
	}
    }


    /** determines whether any component of this diagram contains
	the negation of part.
	@param part the diagram being tested
    */
    public boolean containsNegationOf(Diagram part){
	// True as soon as any one child reports the negation.
	for(int i = 0; i< diagrams.size(); i++){
	    Diagram child = (Diagram) diagrams.get(i);
	    if( (child.containsNegationOf(part))){
		return true;
	    }
	}
	return false;
    }
        
}
