package rwd.tableaux.semantic;

import java.util.Set;

/**
 * The representation of a Contradiction.
 */
public interface Contradiction {

    /**
     * The flag that indicates whether there is a contradiction.
     */
    public boolean isContradiction();

    /**
     * Set the flag that indicates whether there is a contradiction.
     * @param isContradiction is there a contradiction?
     */
    public void setContradiction(boolean isContradiction);

    /**
     * Get the zones involved in the contradiction.
     * @return the zones
     */
    public Set getZones();

    /**
     * Set the zones involved in the contradiction.
     * @param zones the zones
     */
    public void setZones(Set zones);

    /**
     * Complement this contradiction's flag.
     * All zones are cleared.
     */
    public Contradiction not();

}
