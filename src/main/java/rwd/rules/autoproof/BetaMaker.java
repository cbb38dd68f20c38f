package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.application.RuleAppliesToZone;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleWithChoice;

/**
 * Converts a diagram in disjunctive normal form into
 * betarised disjunctive normal form.
 */
public class BetaMaker {

	/**
	 * Returns a proof that applies the rule of Excluded Middle to the
	 * given diagram d at every zone of a unitary part that is neither
	 * shaded nor touched by a spider, until no such zone remains.
	 */
	public static Proof betarise(Diagram d) {
		// The proof works on a clone, so the caller's diagram is left unchanged.
		Diagram diag = d.getClone();
		Proof p = new Proof(diag);
		RuleWithChoice r = (RuleWithChoice)RuleExcludedMiddle.getRule();
		// Scanning restarts after every application because the rule replaces the diagram and the
		// old part list becomes stale.
		restart: while (true) {
			ArrayList unitaryParts = diag.getUnitaryParts();
			for (int i=0; i < unitaryParts.size(); i++) {
				UnitaryDiagram udpart = (UnitaryDiagram)unitaryParts.get(i);
				ArrayList specs = r.getApplicationPossibilities(udpart);
				for (int j=0; j < specs.size(); j++) {
					RuleAppliesToZone spec = (RuleAppliesToZone)specs.get(j);
					Zone z = spec.z;
					// Only zones that are neither shaded nor touched by a spider are split, which
					// guarantees the loop ends once none remain.
					if (!(udpart.aSpiderTouches(z))) {
						if (!(udpart.containsShaded(z))) {
							diag = r.applyRuleToPart(diag, spec);
							p.addStepAtEnd(r, spec, diag);
							continue restart; // want to start again on the changed diagram
						}
					}
				}
			}
			// if we get here then it has all been done
			return p;
		}
	}
	
	
}
