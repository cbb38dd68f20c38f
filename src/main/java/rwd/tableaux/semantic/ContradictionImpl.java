/*
 * Holds a contradiction flag, which starts false, and a zone set, which starts as an empty
 * TreeSet. The not method builds a new object with the opposite flag and its own empty zone set,
 * leaving this object unchanged.
 */
package rwd.tableaux.semantic;

import java.util.Set;
import java.util.TreeSet;

/**
 * The representation of a Contradiction.
 */

public class ContradictionImpl implements Contradiction {

    protected boolean flag;

    public boolean isContradiction() { return flag; }
    public void setContradiction(boolean b) { flag = b; }

    /** The zones involved in the contradiction
     */
    protected Set zones = new TreeSet();

    public Set getZones() { return zones; }
    public void setZones(Set zones) { this.zones = zones; }

    public Contradiction not() {
	Contradiction con = new ContradictionImpl();
	if(isContradiction()) {
	    con.setContradiction(false);
	}
	else {
	    con.setContradiction(true);
	}
	return con;
    }

    public String toString() {
	return "[" + isContradiction() + " " + getZones() + "]";
    }

}
