package rwd.views.abstracttoconcrete.converting;

import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.eulerdiagram.AEDView;

/**
 * A result whose view holds just a single empty zone
 */
public class EmptyAtomicResult implements DrawableResult {
	/**
	 * Returns a view containing only the zone for two empty labels.
	 */
	public AEDView getAEDV() {
		TreeSet zoneSet = new TreeSet();
		zoneSet.add(Zone.getZoneFor("","")); 
	    return new AEDView("",zoneSet);
	}
}
