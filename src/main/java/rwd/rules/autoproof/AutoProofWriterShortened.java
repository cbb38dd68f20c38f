/*
 * Builds a proof from a premise diagram to a conclusion diagram by rewriting both towards a shared
 * normal form and meeting in the middle. writeProof grows a forward proof from the premise and a
 * backward proof from the conclusion. Each is first equalised against the other side and passed
 * through a fixed chain of normalising stages, and the conclusion's disjuncts are then reshaped
 * with reverse excluded middle. The premise's disjuncts are matched against the conclusion's, and
 * the forward proof is extended by unshading zones, deleting spiders, splitting with excluded
 * middle, merging duplicates and adding missing parts until both sides agree. The backward proof
 * is then inverted and joined on with concatenateProofs, which needs the first proof to end on a
 * diagram equal to the one the second starts from.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;
import rwd.rules.application.RuleAppliesToSpider;
import rwd.rules.application.RuleAppliesToZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RulePToPOrRubbish;

/**
 * Suppresses the unchecked warnings raised by adding to the raw ArrayLists used throughout, whose
 * elements are cast one by one.
 */
@SuppressWarnings("unchecked")
public class AutoProofWriterShortened {

    /**
     * Joins p2 onto a copy of p1, returning null when p1's last diagram is not equal to p2's
     * first. Both proofs' cursors move as a side effect: p1 is run to its end so that its previous
     * rule and spec describe its final step, and p2 is rewound. When trashLastStep fails on the
     * copy, p2 itself is returned.
     */
    protected static Proof concatenateProofs(Proof p1, Proof p2) {
        Proof result = p1.cloneProof();
        if(!result.getLastDiagram().equals(p2.getFirstDiagram())) {
            return null;
        }
        while(p1.goToNextStep()) {}
        p2.goToStart();
        if(result.trashLastStep()) {
            // The final step of p1 is re-added with p2's own first diagram as its result, so the
            // steps copied from p2 follow on from that object rather than from an equal copy.
            result.addStepAtEnd(p1.getPreviousRule(),
                    p1.getPreviousRuleApplicationSpec(),
                    p2.getFirstDiagram());
            while(p2.goToNextStep()) {
                result.addStepAtEnd(p2.getPreviousRule(),
                        p2.getPreviousRuleApplicationSpec(),
                        p2.getCurrentDiagram());
            }
            return result;
        } else {
            return p2;
        }
    }

    /**
     * Each stage starts from the last diagram of the proof built so far and is joined onto it, so
     * the result runs from d to the final form; only the first stage, zone equalising, is given
     * the other diagram.
     */
    private static Proof startToAlpharised(Diagram d, Diagram other) {
        Proof result = ZoneEqualiser.makeZonesEqual(d, other);
        result = concatenateProofs(result, SpiderSplitter.splitAllSpiders(result.getLastDiagram()));
        result = concatenateProofs(result, MakerOfDisNF.turnToDisjNF(result.getLastDiagram()));
        result = concatenateProofs(result, Combiner.combineWherePossible(result.getLastDiagram()));
        result = concatenateProofs(result, FalseRemover.removeFalse(result.getLastDiagram()));
        result = concatenateProofs(result, DuplicatesRemover.removeDupes(result.getLastDiagram()));
        return result;
    }

    /**
     * Returns a proof from premis to conclusion, or throws NoProofException naming an LHS disjunct
     * that contradicts every RHS disjunct. start runs forwards from premis, while endBackwards
     * runs from conclusion and is inverted only at the very end, so every RHS rewrite below is
     * added to endBackwards.
     */
    public static Proof writeProof(Diagram premis, Diagram conclusion) throws NoProofException {
        Proof start = ContourSetEqualiser.makeContourSetsEqual(premis, conclusion);
        Proof endBackwards = ContourSetEqualiser.makeContourSetsEqual(conclusion, premis);
        // Each side's contour set is equalised against the other's original diagram, and these
        // results, not the originals, are handed to startToAlpharised as each other's partner.
        Diagram lhstmp = start.getLastDiagram();
        Diagram rhstmp = endBackwards.getLastDiagram();
        start = concatenateProofs(start, startToAlpharised(lhstmp, rhstmp));
        endBackwards = concatenateProofs(endBackwards, startToAlpharised(rhstmp, lhstmp));

        Diagram rhs = endBackwards.getLastDiagram();
        ArrayList rhsChildren;
        // A unitary diagram has no children, so it is wrapped in a one-element list and treated as
        // a disjunction of one.
        try {
            rhsChildren = ((OrCompoundDiagram) rhs).getChildren();
        } catch(ClassCastException ex) {
            rhsChildren = new ArrayList();
            rhsChildren.add(endBackwards.getLastDiagram());
        }

        // Duplicate RHS parts that take part in more than one reverse excluded middle application

        int[] numberOfTimesUsedInExcMiddleReversed = new int[rhsChildren.size()];
        for(int i = 0; i < rhsChildren.size(); i++) {
            numberOfTimesUsedInExcMiddleReversed[i] = 0;
        }
        // Counts, for each RHS disjunct, how many reverse excluded middle possibilities use it as
        // one of their two parts. The comparison is by identity, so equal but separate disjuncts
        // are counted apart.
        ArrayList appPossibilities = ((RuleWithChoice)
                RuleReverseExcludedMiddle.getRule()).getApplicationPossibilities(rhs);
        for(int i = 0; i < appPossibilities.size(); i++) {
            RuleAppliesToDandDandD dddApplication =
                    (RuleAppliesToDandDandD) appPossibilities.get(i);
            UnitaryDiagram ud1 = (UnitaryDiagram) dddApplication.other1;
            UnitaryDiagram ud2 = (UnitaryDiagram) dddApplication.other2;
            for(int j = 0; j < rhsChildren.size(); j++) {
                UnitaryDiagram rhsChild = (UnitaryDiagram) rhsChildren.get(j);
                if(rhsChild == ud1) {
                    numberOfTimesUsedInExcMiddleReversed[(j)]++;
                }
                if(rhsChild == ud2) {
                    numberOfTimesUsedInExcMiddleReversed[(j)]++;
                }
            }
        }
        // shift counts the copies inserted so far; each insertion moves later disjuncts one place
        // along, so shift + i finds child i or an equal copy of it. A disjunct used k times gets k
        // - 1 copies, e.g. one used in three possibilities ends as three equal disjuncts.
        int shift = 0;
        for(int i = 0; i < rhsChildren.size(); i++) {
            while(numberOfTimesUsedInExcMiddleReversed[i] > 1) {
                numberOfTimesUsedInExcMiddleReversed[i]--;
                Rule r = RulePToPOrRubbish.getRule();
                // rhs is reread on every pass because each step yields a new diagram.
                rhs = endBackwards.getLastDiagram();
                Diagram currentPart = rhs.getPartAt(new int[] { shift + i });
                RuleApplicationSpec appSpec =
                        new RuleAppliesToDiagramAndDiagram(currentPart, currentPart);
                shift++;
                endBackwards.addStepAtEnd(r, appSpec, r.applyRuleToPart(rhs, appSpec));
            }
        }
        rhs = endBackwards.getLastDiagram();
        // Applies the first reverse excluded middle possibility, recomputing the list after each
        // step, until none remain. If the diagram is not an Or compound, or stops being one, the
        // cast throws and the loop ends with the steps made so far kept.
        try {
            rhs = (OrCompoundDiagram) endBackwards.getLastDiagram();
            Rule reverseExcludedMiddleRule = RuleReverseExcludedMiddle.getRule();
            ArrayList apps = ((RuleWithChoice) reverseExcludedMiddleRule).getApplicationPossibilities(rhs);
            while(apps.size() > 0) {
                RuleAppliesToDandDandD dddApplication =
                        (RuleAppliesToDandDandD) apps.get(0);
                endBackwards.addStepAtEnd(reverseExcludedMiddleRule, dddApplication,
                        reverseExcludedMiddleRule.applyRuleToPart(rhs, dddApplication));
                rhs = (OrCompoundDiagram) endBackwards.getLastDiagram();
                apps = ((RuleWithChoice) reverseExcludedMiddleRule).getApplicationPossibilities(rhs);
            }
        } catch(ClassCastException e) {
            // Does nothing
        }

        rhs = endBackwards.getLastDiagram();
        try {
            rhsChildren = ((OrCompoundDiagram) rhs).getChildren();
        } catch(ClassCastException ex) {
            rhsChildren = new ArrayList();
            rhsChildren.add(rhs);
        }
        // Zones from the first RHS disjunct give the column order for every table below and for
        // each LHS disjunct. A spider is counted in every zone its habitat contains, so one spider
        // can add to several columns.
        ArrayList zones = ((UnitaryDiagram)rhsChildren.get(0)).getCloneOfZoneSet();
        boolean[][] rhsShadedZones = new boolean[rhsChildren.size()][zones.size()];
        int[][] rhsSpiderCount = new int[rhsChildren.size()][zones.size()];
        for(int i = 0; i < rhsChildren.size(); i++) {
            UnitaryDiagram ud = (UnitaryDiagram) rhsChildren.get(i);
            for(int j = 0; j < zones.size(); j++) {
                Zone z = (Zone) zones.get(j);
                rhsShadedZones[i][j] = ud.containsShaded(z);
                rhsSpiderCount[i][j] = 0;
                for(int k = 0; k < ud.getSpiders().size(); k++) {
                    Spider s = (Spider)ud.getSpiders().get(k);
                    if(s.getHabitat().contains(z)) {
                        rhsSpiderCount[i][j]++;
                    }
                }
            }
        }

        boolean[] hasBeenMatchedBySomethingOnLHS = new boolean[rhsChildren.size()];
        for(int i = 0; i < rhsChildren.size(); i++) {
            hasBeenMatchedBySomethingOnLHS[i] = false;
        }


        // Restarted from scratch each time the LHS has been changed
        matching:
        while(true) {
            // The loop is restarted via continue matching after every LHS change, which recomputes
            // the LHS disjuncts and these flags. A pass with no restart completes only when each
            // LHS disjunct equals some RHS disjunct.
            for(int i = 0; i < rhsChildren.size(); i++) {
                hasBeenMatchedBySomethingOnLHS[i] = false;
            }

            Diagram lhs = start.getLastDiagram();
            ArrayList lhsChildren;
            try {
                lhsChildren = ((OrCompoundDiagram)lhs).getChildren();
            } catch(ClassCastException ex) {
                lhsChildren = new ArrayList();
                lhsChildren.add(lhs);
            }

            // Marks LHS disjuncts that equal an RHS disjunct already claimed by an earlier LHS
            // disjunct; these are merged away after the loop.
            boolean[] isASecondMatchForSomethingOnTheRHS = new boolean[lhsChildren.size()];
            for(int i = 0; i < lhsChildren.size(); i++) {
                isASecondMatchForSomethingOnTheRHS[i] = false;
            }

            for(int i = 0; i < lhsChildren.size(); i++) {
                UnitaryDiagram di = (UnitaryDiagram) lhsChildren.get(i);
                boolean[] isShaded = new boolean[zones.size()];
                int[] spiderCount = new int[zones.size()];
                for(int j = 0; j < zones.size(); j++) {
                    Zone z = (Zone) zones.get(j);
                    isShaded[j] = di.containsShaded(z);
                    spiderCount[j] = 0;
                    for(int k = 0; k < di.getSpiders().size(); k++) {
                        Spider s = (Spider)di.getSpiders().get(k);
                        if(s.getHabitat().contains(z)) {
                            spiderCount[j]++;
                        }
                    }
                }

                // Only the first equal RHS disjunct is claimed. With RHS A, A and LHS A, A, both
                // LHS copies claim the first RHS A, so the second LHS A is flagged as a second
                // match and the second RHS A stays unmatched, a pair cancelled after the loop.
                for(int j = 0; j < rhsChildren.size(); j++) {
                    UnitaryDiagram dj = (UnitaryDiagram) rhsChildren.get(j);

                    if(di.equals(dj)) {
                        // Code that should be excuted in the case of a perfect match

                        if(hasBeenMatchedBySomethingOnLHS[j]) {
                            isASecondMatchForSomethingOnTheRHS[i] = true;
                        }
                        hasBeenMatchedBySomethingOnLHS[j] = true;
                        break; // As this is the part where it's a perfect match, there's no point in checking any of the others
                    }

                    // Reached only after the last RHS disjunct has been compared, so every one has
                    // failed equality.
                    if(j == rhsChildren.size() - 1) {
                        // This means that there are no perfect matches

                        // Try to reduce di to some dj by unshading zones and removing spiders

                        for(int j1 = 0; j1 < rhsChildren.size(); j1++) {
                            // di reduces to dj1 when, in each zone, di has at least as many
                            // spiders, any zone shaded in dj1 is shaded in di, and counts are
                            // equal where both shade it. E.g. a zone unshaded in dj1 with one
                            // spider but shaded in di with two passes: it is unshaded, then one
                            // spider is deleted.
                            boolean canReduceDiToDj = true;
                            for(int k = 0; k < zones.size(); k++) {
                                if(spiderCount[k] < rhsSpiderCount[j1][k] || (isShaded[k] && rhsShadedZones[j1][k] && spiderCount[k] != rhsSpiderCount[j1][k]) || (rhsShadedZones[j1][k] && !isShaded[k])) {
                                    canReduceDiToDj = false;
                                    break;
                                }
                            }
                            if(canReduceDiToDj) {
                                // Unshade the zones and remove the spiders dj doesn't have but di does,
                                // then start matching again

                                for(int k = 0; k < zones.size(); k++) {
                                    if(isShaded[k] && !rhsShadedZones[j1][k]) {
                                        // Unshade it as a forward step

                                        Rule r = RuleUnshadeZone.getRule();
                                        RuleApplicationSpec appSpec = new RuleAppliesToZone(di, (Zone)zones.get(k));
                                        // The rule returns a new diagram, so di's position is
                                        // taken before the step and used to find di again in the
                                        // result.
                                        int[] coords = lhs.getCoords(di);

                                        lhs = r.applyRuleToPart(lhs, appSpec);
                                        di = (UnitaryDiagram) lhs.getPartAt(coords);

                                        start.addStepAtEnd(r, appSpec, lhs);
                                    }
                                }

                                for(int k = 0; k < zones.size(); k++) {
                                    // For each zone the loop runs once per spider di has there
                                    // beyond dj1's count, and each time deletes the first spider
                                    // of di whose habitat contains the zone.
                                    int numExtraSpiders = spiderCount[k] - rhsSpiderCount[j1][k];
                                    while(numExtraSpiders > 0) {
                                        numExtraSpiders--;
                                        Spider s = null;
                                        for(int q = 0; q < di.getSpiders().size(); q++) {
                                            s = (Spider) di.getSpiders().get(q);
                                            if(s.getHabitat().contains(zones.get(k))) {
                                                break;
                                            }
                                        }
                                        Rule r = RuleDeleteSpider.getRule();
                                        RuleApplicationSpec appSpec = new RuleAppliesToSpider(di, s);
                                        int[] coords = lhs.getCoords(di);

                                        lhs = r.applyRuleToPart(lhs, appSpec);
                                        di = (UnitaryDiagram) lhs.getPartAt(coords);

                                        start.addStepAtEnd(r, appSpec, lhs);
                                    }
                                }

                                continue matching;
                            }
                        }

                        // At this point we know that di can't be reduced to anything on the RHS so we just see which one it's closest to
                        // The distance counts the spiders missing from each zone, plus one for each zone that
                        // is shaded on the RHS but not in di

                        ArrayList forMetricMeasurement = (ArrayList) rhsChildren.clone();

                        for(int j1 = 0; j1 < rhsChildren.size(); j1++) {
                            UnitaryDiagram dj1 = (UnitaryDiagram) rhsChildren.get(j1);
                            boolean diContradictsDj = false;
                            for(int k = 0; k < zones.size(); k++) {
                                // di contradicts dj1 where a zone shaded in di has fewer spiders
                                // than dj1 has there, or a zone shaded in dj1 has fewer spiders
                                // than di has there.
                                if((isShaded[k] && spiderCount[k] < rhsSpiderCount[j1][k]) || (rhsShadedZones[j1][k] && rhsSpiderCount[j1][k] < spiderCount[k])) {
                                    diContradictsDj = true;
                                    break;
                                }
                            }
                            if(diContradictsDj) {
                                forMetricMeasurement.remove(dj1);
                            }
                        }
                        if(forMetricMeasurement.size() == 0) {
                            // di contradicts every part of the RHS
                            throw new NoProofException(di);
                        }
                        ArrayList metrics = new ArrayList();
                        for(int j1 = 0; j1 < forMetricMeasurement.size(); j1++) {
                            UnitaryDiagram dj1 = (UnitaryDiagram) forMetricMeasurement.get(j1);
                            int[] metric = new int[zones.size()];
                            for(int k = 0; k < zones.size(); k++) {
                                // indexOf finds dj1's row in the RHS tables. E.g. in a zone where
                                // dj1 has two spiders and shading while di has none and no
                                // shading, the score is 2 + 1 = 3.
                                metric[k] = rhsSpiderCount[rhsChildren.indexOf(dj1)][k] - spiderCount[k];
                                if(metric[k] < 0) {
                                    metric[k] = 0;
                                }
                                if(!isShaded[k] && rhsShadedZones[rhsChildren.indexOf(dj1)][k]) {
                                    metric[k]++;
                                }
                            }
                            metrics.add(metric);
                        }
                        // Strict less-than keeps the earliest candidate when totals tie.
                        int lowestTotal = Integer.MAX_VALUE;
                        int lowestIndex = 0;
                        for(int j1 = 0; j1 < metrics.size(); j1++) {
                            int[] metric = (int[]) metrics.get(j1);
                            int total = 0;
                            for(int k = 0; k < metric.length; k++) {
                                total += metric[k];
                            }
                            if(total < lowestTotal) {
                                lowestTotal = total;
                                lowestIndex = j1;
                            }
                        }
                        int[] metric = (int[]) metrics.get(lowestIndex);
                        UnitaryDiagram target = (UnitaryDiagram) forMetricMeasurement.get(lowestIndex);
                        UnitaryDiagram source = (UnitaryDiagram) di;

                        // Each unit of a zone's score costs one excluded middle step on source at
                        // that zone, after which lhs is cast to an Or compound; only the target's
                        // shading decides which of the resulting versions is followed next.
                        for(int j1 = 0; j1 < metric.length; j1++) {
                            while(metric[j1] > 0) {
                                Zone z = (Zone)zones.get(j1);
                                // Excluded middle - get spider and shaded versions
                                Rule r = RuleExcludedMiddle.getRule();
                                RuleApplicationSpec appSpec = new RuleAppliesToZone(source, z);

                                int[] coords = lhs.getCoords(source);

                                lhs = (OrCompoundDiagram) r.applyRuleToPart(lhs, appSpec);
                                start.addStepAtEnd(r, appSpec, lhs);

                                // source moves to the disjunct after coords, except on the last
                                // step for a zone that target shades, where it stays at coords.
                                // When coords are empty because source was the whole LHS, it
                                // becomes child 1 via the caught exception, or child 0 via the
                                // length check below.
                                if(metric[j1] != 1 || !rhsShadedZones[rhsChildren.indexOf(target)][j1]) {
                                    try {
                                        coords[coords.length - 1]++;
                                    } catch(ArrayIndexOutOfBoundsException x) {
                                        coords = new int[] { 1 };
                                    }
                                }
                                if(coords.length == 0) {
                                    coords = new int[1];
                                }
                                source = (UnitaryDiagram) lhs.getPartAt(coords);
                                metric[j1]--;
                            }
                        }
                        // Start matching again
                        continue matching;
                    }
                }
            }


            // The flag arrays were filled by position in the children lists and are read here by
            // position in getUnitaryParts.
            lhs = start.getLastDiagram();
            rhs = endBackwards.getLastDiagram();
            ArrayList lhsParts = lhs.getUnitaryParts();
            ArrayList rhsParts = rhs.getUnitaryParts();
            ArrayList thingsToRemove = new ArrayList();
            for(int i = 0; i < lhsParts.size(); i++) {
                if(isASecondMatchForSomethingOnTheRHS[i]) {
                    thingsToRemove.add(lhsParts.get(i));
                }
            }
            ArrayList thingsToAdd = new ArrayList();
            for(int i = 0; i < rhsParts.size(); i++) {
                if(!hasBeenMatchedBySomethingOnLHS[i]) {
                    thingsToAdd.add(rhsParts.get(i));
                }
            }

            ArrayList dontNeedToRemove = new ArrayList();
            ArrayList dontNeedToAdd = new ArrayList();

            // Pairs each pending removal with an equal pending addition, using each addition at
            // most once, since merging a copy away and adding an equal one back would cancel out,
            // as in the A, A case above.
            for(int i = 0; i < thingsToRemove.size(); i++) {
                UnitaryDiagram toRemove = (UnitaryDiagram) thingsToRemove.get(i);
                for(int j = 0; j < thingsToAdd.size(); j++) {
                    UnitaryDiagram toAdd = (UnitaryDiagram) thingsToAdd.get(j);
                    if(toRemove.equals(toAdd) && !dontNeedToAdd.contains(toAdd)) {
                        dontNeedToRemove.add(toRemove);
                        dontNeedToAdd.add(toAdd);
                        break;
                    }
                }
            }

            thingsToRemove.removeAll(dontNeedToRemove);
            thingsToAdd.removeAll(dontNeedToAdd);

            // Collects the first two LHS disjuncts equal to toRemove, which reverse or idempotence
            // merges into one. lhs is cast to an Or compound here, as a second match needs at
            // least two disjuncts.
            for(int i = 0; i < thingsToRemove.size(); i++) {
                UnitaryDiagram toRemove = (UnitaryDiagram) thingsToRemove.get(i);
                ArrayList children = new ArrayList();
                boolean hasFoundFirst = false;
                for(int j = 0; j < ((OrCompoundDiagram) lhs).getChildren().size(); j++) {
                    UnitaryDiagram child = (UnitaryDiagram)((OrCompoundDiagram) lhs).getChildren().get(j);
                    if(child.equals(toRemove)) {
                        children.add(child);
                        if(hasFoundFirst) {
                            break;
                        } else {
                            hasFoundFirst = true;
                        }
                    }
                }

                Rule reverseOrRule = RuleReverseOrIdempotent.getRule();
                RuleAppliesToDiagramAndDiagrams diagramsApplication =
                        new RuleAppliesToDiagramAndDiagrams(lhs, children);
                lhs = reverseOrRule.applyRuleToPart(lhs, diagramsApplication);
                start.addStepAtEnd(reverseOrRule, diagramsApplication, lhs);
            }

            // Add the things on the RHS that haven't been matched
            for(int i = 0; i < thingsToAdd.size(); i++) {
                UnitaryDiagram toAdd = (UnitaryDiagram) thingsToAdd.get(i);
                // Each unmatched RHS disjunct is brought onto the LHS with the same rule used
                // above to copy RHS parts, given the whole LHS and that disjunct.
                Rule pToPRule = RulePToPOrRubbish.getRule();
                RuleAppliesToDiagramAndDiagram diagramApplication =
                        new RuleAppliesToDiagramAndDiagram(lhs, toAdd);
                lhs = pToPRule.applyRuleToPart(lhs, diagramApplication);
                start.addStepAtEnd(pToPRule, diagramApplication, lhs);
            }
            // Leaves the matching loop after one full pass with no restart.
            break;
        }

        // Inverting the backward proof makes it run from the shared form to conclusion;
        // concatenateProofs returns null unless start ends on a diagram equal to where the
        // inverted proof begins.
        start = concatenateProofs(start, ProofInverter.invertProof(endBackwards));
        return start;
    }

}
