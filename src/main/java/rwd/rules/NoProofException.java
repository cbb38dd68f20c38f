/*
 * Exception whose text is either a supplied string or a counter-example built from a unitary
 * diagram. In the second case it lists, for each zone, how many spiders include that zone in their
 * habitat.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

/**
 * An Exception for the ProofGenerator.<br>
 * Throw it when you note that any proof is impossible
 */
public class NoProofException extends Exception { 
	/**
	 * Kept here rather than passed to Exception, so getMessage stays null; read it through
	 * getCounterExample.
	 */
	String message;
	
	public NoProofException(UnitaryDiagram ud) {
    	ArrayList zones = ud.getCloneOfZoneSet();
    	ArrayList numbers = new ArrayList();
    	for(int i=0; i<zones.size(); i++) {
    		Zone z = (Zone)zones.get(i);
    		int num = 0;
    		for(int j=0; j<ud.getSpiders().size(); j++) {
    			// A spider whose habitat spans several zones is counted once in each of them.
    			if(((Spider)(ud.getSpiders().get(j))).getHabitat().contains(z)) num++;
    		}
    		numbers.add(new Integer(num));
    	}
    	String result = "counter-example:";
    	for(int i=0; i<zones.size(); i++) {
    		// A diagram with two spiders both living in zone z gives the line "2 elements in z".
    		result += "\n"+numbers.get(i)+" elements in "+zones.get(i);
    	}
    	message = result;
    }
    
    public NoProofException(String message) { this.message = message; }
    
    public String getCounterExample() {
    	return message;
    }
}
