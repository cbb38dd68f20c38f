package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.ProofManager;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;
import rwd.rules.application.RuleAppliesToSpider;
import rwd.rules.application.RuleAppliesToZone;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.inputspec.RuleFalseImpliesAnything;
import rwd.rules.inputspec.RulePToPOrRubbish;

/**
 * A class to write a proof from some diagram to another.
 */
public class AutoProofWriterWorse {

	/**
	 * Returns a proof that the first given diagram (diagram 1)
	 * implies the second given diagram (diagram 2).
	 * 
	 * @throws NoProofException - if there appears to be no proof from premis to conclusion
	 * @throws IllegalArgumentException - if the given premis or conclusion contain ^
	 */
	public static Proof writeProof(Diagram premis, Diagram conclusion) throws NoProofException {
		// Leaves of both sides are collected into one list only to check up front that neither
		// contains a negation before any proof work starts.
		ArrayList leaves = new ArrayList();
		leaves.addAll(premis.getParts());
		leaves.addAll(conclusion.getParts());
		for (int i=0; i < leaves.size(); i++) {
			Diagram leaf = (Diagram)leaves.get(i);
			if (leaf instanceof NotCompoundDiagram) {
				// it is too hard to deal with ^ in this method
				throw new IllegalArgumentException();
			}
		}
		
		// starting points: we need to do two things:
		// - show that diag1 implies diag2 and
		// - show that diag2 implies diag1
	
		// the former is easier because each disjunct of diag2 comes from a disjunct of diag1
		// which we can get to more easily by adding edges than we can if we adopt the top-down approach of
		// adding nodes. So we'll do the former first and then invert a proof to get the latter.
		Proof start = startToBetarised(premis, conclusion);
		// The second half is built forwards from conclusion to premis and then inverted, so its
		// first diagram is the betarised form of the conclusion.
		Proof end = ProofInverter.invertProof(
						startToBetarised(conclusion, premis));
	
		
		
		// After startToBetarised, lhs shares its contour set with rhs, so the zone list built from
		// the first rhs part indexes zones for both sides.
		Diagram lhs = start.getLastDiagram(); // this is beta-rised and has the same contour sets as diag2,
											  // so now we take it in a loop to get it to imply each unitary piece
											  // of diag2, one at a time
		
		Diagram rhs = end.getFirstDiagram();
		
		// zone set to deal with
		// 
		// rectangle of zones, by zone index
		//	   	columns from 0 to rhsParts.size()-1 contain data about rhsParts, each zone being given a
		//         yes/no according to whether it is present / shaded in that unitary piece / how many spiders
		//         it has in that unitary piece etc.
		ArrayList rhsParts = rhs.getUnitaryParts();
		// Only the first unitary part supplies the contour set; this relies on every rhs part
		// having the same contours after equalising.
		UnitaryDiagram rhsUPart = (UnitaryDiagram)rhsParts.get(0);
		ArrayList rhsCs = null;
		ArrayList zones = null;
		try {
			// A false part has no contour set and throws here, which leaves the zone list empty so
			// every per-zone table below has zero rows.
			rhsCs = rhsUPart.getCloneOfContourSet();
		} catch (NullPointerException x) {
			// thrown because this is the false diagram that we have
			zones = new ArrayList();
		}
		if (zones == null) {
			zones = UnitaryDiagram.allPossibleZones(rhsCs);
		}
		// Tables are indexed [zone][rhs part]; a zone absent from a part is recorded as 0 in all
		// three tables.
		int rhsPresentZones[][] = new int[zones.size()][rhsParts.size()];
		int rhsShadedZones[][] = new int[zones.size()][rhsParts.size()];
		int rhsSpiderCountZones[][] = new int[zones.size()][rhsParts.size()];
		for (int i=0; i < zones.size(); i++) {
			Zone z = (Zone)zones.get(i);
			for (int j=0; j < rhsParts.size(); j++) {
				UnitaryDiagram rhsPart = (UnitaryDiagram)rhsParts.get(j);
				if (rhsPart.getCloneOfZoneSet().contains(z)) {
					rhsPresentZones[i][j] = 1;
					if (rhsPart.containsShaded(z)) {
						rhsShadedZones[i][j] = 1;
					} else {
						rhsShadedZones[i][j] = 0;
					}
					rhsSpiderCountZones[i][j] = 0;
					for (int k=0; k < rhsPart.getSpiders().size(); k++) {
						Spider s = (Spider)rhsPart.getSpiders().get(k);
						if (s.getHabitat().contains(z)) {
							rhsSpiderCountZones[i][j]++;
						}
					}
					
				} else {
					rhsPresentZones[i][j] = 0;
					rhsShadedZones[i][j] = 0;
					rhsSpiderCountZones[i][j] = 0;
				}
			}
		}
		
		// calculate how many spiders there are in the shaded zones, as this will be the maximum
		// that we need to ever consider in those zones
		int maxNumSpidersInShadedZone[] = new int[zones.size()];
		for (int i=0; i < maxNumSpidersInShadedZone.length; i++) {
			maxNumSpidersInShadedZone[i] = 0;
		}
		// For each zone, the largest spider count over rhs parts where that zone is shaded; a zone
		// never shaded in rhs stays at 0.
		for (int i=0; i < zones.size(); i++) {
			for (int j=0; j < rhsParts.size(); j++) {
				if (rhsSpiderCountZones[i][j] > maxNumSpidersInShadedZone[i] &&
									rhsShadedZones[i][j] == 1) {
					maxNumSpidersInShadedZone[i] = rhsSpiderCountZones[i][j];
				}
			}
		}
		
		boolean[] haveMatchedOnto;
		boolean[] willBeDuplicate;

		// The loop restarts from the top after every excluded-middle step, so the zone scan always
		// works on the latest lhs; the final break means it completes only once.
		m0: while (true) {
			// /////////////////////////////////////////////////////////
			//
			// apply E and E' to kill unmatched zones in lhs
			//
			// /////////////////////////////////////////////////////////
			
			// recentre on the left hand side
			ArrayList lhsParts = lhs.getUnitaryParts();

			// kill off the zones that have too many spiders in rhs compared to
			// lhs or that cause their part of lhs to have a shading not present in rhs
			for (int i=0; i < zones.size(); i++) {
				Zone z = (Zone)zones.get(i);
				int targetToBeat = maxNumSpidersInShadedZone[i];
				for (int j=0; j < lhsParts.size(); j++) {
					UnitaryDiagram ud = (UnitaryDiagram)lhsParts.get(j);
					if (ud.getCloneOfZoneSet().contains(z) &&
									(!ud.containsShaded(z))) {
						// either there are not enough spiders or the zone needs to remain shaded
						int num = 0;
						ArrayList spiders = ud.getSpiders();
						for (int k=0; k < spiders.size(); k++) {
							Spider s = (Spider)spiders.get(k);
							if (s.getHabitat().contains(z)) {
								num++;
							}
						}
						// An unshaded lhs zone with no more spiders than the rhs shaded maximum is
						// split by excluded middle; for example, a target of 2 with 1 spider in
						// lhs triggers the split.
						if (num <= targetToBeat) {
							// kill this zone throughout
							Rule rem = RuleExcludedMiddle.getRule();
							RuleAppliesToZone raz = new RuleAppliesToZone(ud, z);
							lhs = rem.applyRuleToPart(lhs,
									raz);
							start.addStepAtEnd(rem, raz, lhs);
							continue m0; // start again on the changed diagram
						}
					}
				}
			}
			
			// /////////////////////////////////////////////////////////

			
			
			// from above code, we can assume that if zone z in lhs (for a particular unitary
			// part) contains spiders then there are no more than there are in rhs
								
			// /////////////////////////////////////////////////////////
			// 
			// turn a disjunct of lhs into one with fewer zones
			// required, one by one
			//
			// /////////////////////////////////////////////////////////
			
			// recentre on lhs, in case it changed
			ArrayList lhsPartsNow = lhs.getUnitaryParts();

			// we need to track whether we have matched the disjunct
			// onto at least one thing in rhs yet.
			haveMatchedOnto = new boolean[rhsParts.size()];
			for (int i=0; i < rhsParts.size(); i++) {
				// initialise to have not matched onto it yet
				haveMatchedOnto[i] = false;
			}
			
			// record those lhs parts that will be duplicates and so still matched onto
			// other lhs parts after we've finished adding stuff to them
			willBeDuplicate = new boolean[lhsPartsNow.size()];
			for (int i=0; i < lhsPartsNow.size(); i++) {
				// initialise to false
				willBeDuplicate[i] = false;
			}

			
			// for each part of lhs, find something in rhs that it agrees with on marked zones
			// and add stuff to it until it agrees with it on the rest of the zones as well
			m2: for (int k=0; k < lhsPartsNow.size(); k++) {
				// Each rule application returns a new diagram, so the part must be fetched again
				// to get the current object at index k.
				lhsPartsNow = lhs.getUnitaryParts(); //necessary in order to get currently up to date objects
				UnitaryDiagram lhsPart = (UnitaryDiagram)lhsPartsNow.get(k);
				
				// if lhsPart is the false diagram then it is surely not matched exactly by (a clone of)
				// any part of rhs in the next bit (if rhs itself is not just false) so we differentiate it:
				if (lhsPart instanceof FalseDiagram) {
					for (int j=0; j < rhsParts.size(); j++) {
						UnitaryDiagram rhsPartTmp = (UnitaryDiagram)rhsParts.get(j);
						if (rhsPartTmp instanceof FalseDiagram) {
							// can match it up and leave happy
							if (haveMatchedOnto[j]) {
								// it duplicates something that has already been matched
								// so we can discard it at the end
								willBeDuplicate[k] = true;
								continue m2;
							} else {
								haveMatchedOnto[j] = true;
								continue m2;
							}
						}
					}
					// if haven't managed to match, try to differentiate:
					// rfia (rule from falsity)
					Rule rfia = RuleFalseImpliesAnything.getRule();
					// The false part is rewritten into a copy of the first rhs part, and that rhs
					// part is then counted as matched.
					RuleAppliesToDiagramAndDiagram radd = new RuleAppliesToDiagramAndDiagram(
											lhsPart, (Diagram)rhsParts.get(0));
					int coords[] = lhs.getCoords(lhsPart);
					lhs = rfia.applyRuleToPart(lhs,
							radd
							);
					// Coordinates are taken before the rule is applied, so the rewritten part can
					// be found again in the new lhs.
					lhsPart = (UnitaryDiagram)lhs.getPartAt(coords);
					start.addStepAtEnd(rfia, radd, lhs);
					if (haveMatchedOnto[0]) {
						// it duplicates something that has already been matched
						// so we can discard it at the end
						willBeDuplicate[k] = true;
						continue m2;
					} else {
						haveMatchedOnto[0] = true;
						continue m2;
					}
				}

				// similarity matrices, by zone index
				int[] lhsPresentZones = new int[zones.size()];
				int[] lhsShadedZones = new int[zones.size()];
				int[] lhsSpiderCountZones = new int[zones.size()];
				for (int i=0; i < zones.size(); i++) {
					Zone z = (Zone)zones.get(i);
					if (lhsPart.getCloneOfZoneSet().contains(z)) {
						lhsPresentZones[i] = 1;
						if (lhsPart.containsShaded(z)) {
							lhsShadedZones[i] = 1;
						} else {
							lhsShadedZones[i] = 0;
						}
						lhsSpiderCountZones[i] = 0;
						for (int l=0; l < lhsPart.getSpiders().size(); l++) {
							Spider s = (Spider)lhsPart.getSpiders().get(l);
							if (s.getHabitat().contains(z)) {
								lhsSpiderCountZones[i]++;
							}
						}
						
					} else {
						lhsPresentZones[i] = 0;
						lhsShadedZones[i] = 0;
						lhsSpiderCountZones[i] = 0;
					}
				}

			// An rhs part is skipped if, for any zone, it differs from lhs on whether that zone is
			// live, is shaded where lhs has it unshaded, or holds more spiders than lhs.
			m3:		
				for (int j=0; j < rhsParts.size(); j++) {

					for (int i=0; i < zones.size(); i++) {

						if ((((rhsShadedZones[i][j] == 1) && (rhsSpiderCountZones[i][j] > 0)) ||
								((rhsShadedZones[i][j] == 0) && (rhsPresentZones[i][j] == 1)))
								!=
								(((lhsShadedZones[i] == 1) && (lhsSpiderCountZones[i] > 0)) ||
										((lhsShadedZones[i] == 0) && (lhsPresentZones[i] == 1)))

								||

								((rhsShadedZones[i][j] == 1) && (lhsShadedZones[i] == 0) && (lhsPresentZones[i] == 1))

								||

								(rhsSpiderCountZones[i][j] > lhsSpiderCountZones[i])
								
								) {
							// this rhsPart is not a chance to be matched
							continue m3;
						}
					}
					// if we haven't continued then we are well away
					// for every zone in rhs that lhs has neither a present nor a shaded zone
					// lhs has no spider in that zone either. And whenever we have a spider in rhs
					// lhs has a shaded zone in return
					// and lhs has no new shaded zones that aren't also unoccupied in the rhs
					// and lhs has precisely as many spiders in shaded zones as the rhs has ignoring those in 
					// unoccupied rhs zones.
					// So we should apply R_b (add edges) and R_s (add/remove spiders) where needed

					// first add missing shaded zones (shading is probably wrong otherwise)
					for (int i=0; i < zones.size(); i++) {
						// Shaded zones are introduced, deleted or unshaded before spiders are
						// removed, because spider deletion depends on the zone shading being
						// settled.
						if (rhsShadedZones[i][j] == 1 && lhsPresentZones[i] == 0) {
							// add shaded zone i
							Rule risz = RuleIntroduceShadedZone.getRule();
							RuleAppliesToZone raz = new RuleAppliesToZone(lhsPart,
									(Zone)zones.get(i));
							int coords[] = lhs.getCoords(lhsPart);
							lhs = risz.applyRuleToPart(lhs,
									raz
									);
							lhsPart = (UnitaryDiagram)lhs.getPartAt(coords);
							start.addStepAtEnd(risz, raz, lhs);
						} else if (rhsPresentZones[i][j] == 0 && lhsShadedZones[i] == 1) {
							// delete shaded zone i
							Rule rdsz = RuleDeleteShadedZone.getRule();
							RuleAppliesToZone raz = new RuleAppliesToZone(lhsPart,
																(Zone)zones.get(i));
							int coords[] = lhs.getCoords(lhsPart);
							Diagram tmp = rdsz.applyRuleToPart(lhs,
											raz											
											);
							lhs = tmp;
							lhsPart = (UnitaryDiagram)lhs.getPartAt(coords);
							start.addStepAtEnd(rdsz, raz, lhs);
						} else if (lhsShadedZones[i] == 1 && rhsShadedZones[i][j] == 0) {
							// lhs has a zone unshaded in rhs
							Rule ruz = RuleUnshadeZone.getRule();
							RuleAppliesToZone raz = new RuleAppliesToZone(lhsPart,
									(Zone)zones.get(i));
							int coords[] = lhs.getCoords(lhsPart);
							lhs = ruz.applyRuleToPart(lhs,
									raz
									);
							lhsPart = (UnitaryDiagram)lhs.getPartAt(coords);
							start.addStepAtEnd(ruz, raz, lhs);
						}
						// Next, need to match spider locations because we can only move spiders
						// once every zone has (i.e. currently does, modulo shading)
						// a spider so remove any spiders we can because of that
						for (int c = rhsSpiderCountZones[i][j];
											c < lhsSpiderCountZones[i]; c++) {
							Rule rds = RuleDeleteSpider.getRule();
							Spider s = null;
							// pick a spider in that zone (want not to be in other zones too if possible
							// but this is not a big deal)
							for (int l=0; l < lhsPart.getSpiders().size(); l++) {
								s = (Spider)lhsPart.getSpiders().get(l);
								if (s.getHabitat().contains(zones.get(i))) {
									break;
								}
							}
							RuleAppliesToSpider ras = new RuleAppliesToSpider(lhsPart, s);
							int coords[] = lhs.getCoords(lhsPart);
							lhs = rds.applyRuleToPart(lhs,
									ras
									);
							lhsPart = (UnitaryDiagram)lhs.getPartAt(coords);
							start.addStepAtEnd(rds, ras, lhs);
						}
					}// end for each zone

					// make a note that lhs can now imply this piece: either it now directly implies
					// it or it now contains a disjunct that implies it, but in any case it now contains
					// a disjunct that implies this piece
					if (haveMatchedOnto[j]) {
						// it duplicates something that has already been matched
						// so we can discard it at the end
						willBeDuplicate[k] = true;
						continue m2;
					} else {
						haveMatchedOnto[j] = true;
						continue m2;
					}

				} // m3: for each part of rhs

				// no part of rhs could be matched, so we can't
				// fix this part of lhs
				throw new NoProofException(lhsPart);
			} // m2: for each part of lhs


			// /////////////////////////////////////////////////////////
			//
			// break up disjuncts on the lhs to
			// match the rhs
			//
			// /////////////////////////////////////////////////////////
			
			
			lhsPartsNow = lhs.getUnitaryParts();
			// now we have to reverse those lhs parts for which willBeDuplicate[k] = true
			// and we need to turn as many lhs parts as we can into those in rhs for which
			// haveMatchedOnto[k] = false
			ArrayList thingsToRemove = new ArrayList();
			for (int i=0; i < lhsPartsNow.size(); i++) {
				if (willBeDuplicate[i]) {
					thingsToRemove.add(lhsPartsNow.get(i));
				}
			}
			
			ArrayList thingsToAdd = new ArrayList();
			for (int i=0; i < rhsParts.size(); i++) {
				if (!haveMatchedOnto[i]) {
					thingsToAdd.add(rhsParts.get(i));
				}
			}
			
			// we don't need to add something if there is already at least one of it present and 
			// we don't need to remove anything unless something else is missing
			ArrayList dontNeedToRemove = new ArrayList();
			ArrayList dontNeedToAdd = new ArrayList();
			for (int i=0; i < thingsToRemove.size(); i++) {
				UnitaryDiagram toRemove = (UnitaryDiagram)thingsToRemove.get(i);
				for (int j=0; j < thingsToAdd.size(); j++) {
					UnitaryDiagram toAdd = (UnitaryDiagram)thingsToAdd.get(j);
					// A duplicate that equals a still-unmatched rhs part already supplies that
					// part, so it is kept rather than both removed and added.
					if (toRemove.equals(toAdd)) {
						if (!dontNeedToAdd.contains(toAdd)) {
							dontNeedToRemove.add(toRemove);
							dontNeedToAdd.add(toAdd);
							break;
						}
					}
				}
			}
			
			// remove from the arrayLists those objects which match things that we'll now have anyway
			thingsToRemove.removeAll(dontNeedToRemove);
			thingsToAdd.removeAll(dontNeedToAdd);

			for (int i=0; i < thingsToRemove.size(); i++) {
				// get hold of two copies of the element to remove
				UnitaryDiagram toRemove = (UnitaryDiagram)thingsToRemove.get(i);
				ArrayList children = new ArrayList();
				boolean hasFoundFirst = false;
				// get hold of the two things to remove
				for (int j=0; j < ((OrCompoundDiagram)lhs).getChildren().size(); j++) {
					UnitaryDiagram child = (UnitaryDiagram)((OrCompoundDiagram)lhs).getChildren().get(j);
					if (child.equals(toRemove)) {
						children.add(child);
						if (hasFoundFirst) {
							break;
						}
						hasFoundFirst = true;
					}
				}
				// reduce them to one
				// ...just reverse the duplication
				Rule rroi = RuleReverseOrIdempotent.getRule();
				RuleAppliesToDiagramAndDiagrams radd = new RuleAppliesToDiagramAndDiagrams(
						lhs, children);
				lhs = rroi.applyRuleToPart(lhs,
						radd
						);
				start.addStepAtEnd(rroi, radd, lhs);
			}

			// apply a rule to make the lhs contain the same diagram that is on the rhs
			for (int i=0; i < thingsToAdd.size(); i++) {
				// apply rule Rptprr to each element of thingsToAdd
				UnitaryDiagram toAdd = (UnitaryDiagram)thingsToAdd.get(i);
				// Each rhs part still missing is added as a disjunct of lhs.
				Rule rptprr = RulePToPOrRubbish.getRule();
				RuleAppliesToDiagramAndDiagram radd = new RuleAppliesToDiagramAndDiagram(
						lhs, toAdd);
				lhs = rptprr.applyRuleToPart(lhs,
						radd
						);
				start.addStepAtEnd(rptprr, radd, lhs);
			}
			

        	// concatenate the two proofs
            start = concatenateProofs(start, end);
            
            // break now - that's enough
            break;
		
		}
				
		return start;
		
	}
	
	protected static Proof concatenateProofs(Proof p1, Proof p2) {
		Proof result = p1.cloneProof();
		// On a mismatch, both diagrams are printed and both proofs are shown in the proof manager,
		// and then null is returned instead of a proof.
		if (!result.getLastDiagram().equals(p2.getFirstDiagram())) {
			System.out.println("result.getLastDiagram() is "+
					DiagramFileUser.toSaveString(
							result.getLastDiagram()));
			System.out.println("p2.getFirstDiagram() is "+
					DiagramFileUser.toSaveString(
							p2.getFirstDiagram()));
			ProofManager.showNewProof(result, false, true);
			ProofManager.showNewProof(p2, false, true);
			return null;
		}
		while (p1.goToNextStep()) {
			// move p1 to its last step
		}
		p2.goToStart();
		// The last step of p1 is replaced so that it ends at p2's first diagram; if p1 has no
		// steps to trash, p2 alone is returned.
		if (result.trashLastStep()) {
			result.addStepAtEnd(p1.getPreviousRule(), p1.getPreviousRuleApplicationSpec(), p2.getFirstDiagram());
		} else {
			return p2;
		}
		while (p2.goToNextStep()) {
			result.addStepAtEnd(p2.getPreviousRule(), p2.getPreviousRuleApplicationSpec(),
					p2.getCurrentDiagram());
		}
		return result;
	}
	
	private static Proof startToBetarised(Diagram d, Diagram other) {
		// returns a proof that if d written without ^s then
		// the result is beta-rised disjNF
		Proof result = ContourSetEqualiser.makeContourSetsEqual(d, other);
		result = concatenateProofs(result, ZoneEqualiser.makeZonesEqual(result.getLastDiagram(),
				ContourSetEqualiser.makeContourSetsEqual(other, d).getLastDiagram()));
		result = concatenateProofs(result, SlowSpiderSplitter.splitAllSpiders(result.getLastDiagram()));
		// get it into disjNF
		result = concatenateProofs(result, SlowMakerOfDisNF.turnToDisjNF(result.getLastDiagram()));
		// combine parts where possible
		result = concatenateProofs(result, Combiner.combineWherePossible(result.getLastDiagram()));
		// remove falsehoods
		result = concatenateProofs(result, FalseRemover.removeFalse(result.getLastDiagram()));
		// get it to betarise disjNF
		result = concatenateProofs(result, BetaMaker.betarise(result.getLastDiagram()));
		return result;
	}
		
	
}
