/*
 * Builds random proofs for testing, using a fixed set of rules and diagrams with no negation at
 * their leaves. The constructor splits the given rules into choice rules and no-spec rules and
 * fills a pool of up to four contours. getProof starts from a diagram supplied by dg and extends
 * the proof from its last diagram, at most one step per round. A step is added only if its diagram
 * does not already occur in the proof. At the end, the first and last diagrams are checked for
 * NotCompoundDiagram parts, and any such part makes it throw.
 */
package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.ProofViewer;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.choicespec.FalseWithAndRule;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleDistributeMergeOrs;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RuleNoSpec;
import rwd.rules.nospec.RulePToPorF;
import rwd.rules.nospec.SimpleCombiningRule;

public class ProofGetterWithoutNegation implements ProofGetter {

	/**
	 * Supplies the starting diagram of every proof.
	 */
	DiagramGetter dg;
	/**
	 * The contour count that a unitary part must stay below for the insert-contour step to add
	 * another contour; it also sets the size of maxContourSet.
	 */
	int maxNumContours;
	RuleWithChoice[] rulesWithChoice;
	RuleNoSpec[] rulesNoChoice;
	/**
	 * Holds the first maxNumContours contours of a, b, c and d; the insert-contour step takes the
	 * contours missing from a part out of this pool.
	 */
	ArrayList maxContourSet;
	/**
	 * Total count of both rule arrays; getProof draws one index uniformly from 0 to this value
	 * minus one.
	 */
	int numberOfRules;

	/**
	 * Uses a fixed list of twenty choice rules and four no-spec rules.
	 */
	public ProofGetterWithoutNegation(int numContours, int maxNumContours, int numSpiders,
			int numComponents) {
		this(numContours, maxNumContours, numSpiders, numComponents,
				new Rule[] { (RuleWithChoice) RuleDeleteContour.getRule(),
						(RuleWithChoice) RuleIntroduceShadedZone.getRule(), 
						(RuleWithChoice) RuleDeleteShadedZone.getRule(),
						(RuleWithChoice) RuleUnshadeZone.getRule(),
						(RuleWithChoice) RuleDeleteSpider.getRule(),
						(RuleWithChoice) RuleAddSpiderFoot.getRule(), 
						(RuleWithChoice) RuleSplitSpider.getRule(),
						(RuleWithChoice) RuleJoinSpiders.getRule(),
						(RuleWithChoice) RuleExcludedMiddle.getRule(),
						(RuleWithChoice) RuleReverseExcludedMiddle.getRule(),
						(RuleWithChoice) MergeContradictionRule.getRule(),
						(RuleWithChoice) MergeConjunctionRule.getRule(),
						(RuleWithChoice) RuleReverseAndIdempotent.getRule(),
						(RuleWithChoice) RuleReverseOrIdempotent.getRule(),
						(RuleWithChoice) FalseWithAndRule.getRule(),
						(RuleWithChoice) FalseWithOrRule.getRule(),
						(RuleWithChoice) RuleDistributeAndOverOr.getRule(),
						(RuleWithChoice) RuleDistributeMergeAnds.getRule(),
						(RuleWithChoice) RuleDistributeMergeOrs.getRule(),
						(RuleWithChoice) RuleDistributeOrOverAnd.getRule(),
						(RuleNoSpec) AndIdempotentRule.getRule(),
						(RuleNoSpec) OrIdempotentRule.getRule(),
						(RuleNoSpec) RulePToPorF.getRule(),
						(RuleNoSpec) SimpleCombiningRule.getRule(), });
	}

	public ProofGetterWithoutNegation(int numContours, int maxNumContours, int numSpiders, 
			int numComponents, ArrayList rules) {
		// The list is expected to hold only Rule objects, because toArray with a Rule[] argument
		// fails for any other element type.
		this(numContours, maxNumContours, numSpiders, numComponents, (Rule[])rules.toArray(new Rule[0]));
	}

	/**
	 * Main constructor; the other two delegate here.
	 */
	public ProofGetterWithoutNegation(int numContours, int maxNumContours, int numSpiders,
			int numComponents, Rule[] rules) {		
		this.maxNumContours = maxNumContours;
		dg = new DiagramGetterWithoutNegation(numContours, numSpiders, numComponents);

		int numWChoice = 0;
		int numNChoice = 0;
		// The first pass only counts the rules, so both arrays can be sized exactly; a rule that
		// is neither kind is skipped in both passes and is never drawn.
		for (int i = 0; i < rules.length; i++) { // count the number of each kind of rule
			Rule r = rules[i];
			if (r instanceof RuleWithChoice) {
				numWChoice++;
			} else if (r instanceof RuleNoSpec) {
				numNChoice++;
			}
		}
		rulesWithChoice = new RuleWithChoice[numWChoice];
		rulesNoChoice = new RuleNoSpec[numNChoice];
		numWChoice = 0;
		numNChoice = 0;
		// The second pass keeps the given order within each array, which fixes how a drawn index
		// maps to a rule.
		for (int i = 0; i < rules.length; i++) {// fill in both arrays
			Rule r = rules[i];
			if (r instanceof RuleWithChoice) {
				rulesWithChoice[numWChoice] = (RuleWithChoice) r;
				numWChoice++;
			} else if (r instanceof RuleNoSpec) {
				rulesNoChoice[numNChoice] = (RuleNoSpec) r;
				numNChoice++;
			}
		}

		// For example, maxNumContours 3 gives the pool [a, b, c].
		maxContourSet = new ArrayList();
		if (maxNumContours > 0) {
			maxContourSet.add(Contour.getContour("a"));
		}
		if (maxNumContours > 1) {
			maxContourSet.add(Contour.getContour("b"));
		}
		if (maxNumContours > 2) {
			maxContourSet.add(Contour.getContour("c"));
		}
		if (maxNumContours > 3) {
			maxContourSet.add(Contour.getContour("d"));
		}
		if (maxNumContours > 4) {
			// More than four contours cannot be named from this pool, so the process prints a
			// message and exits.
			System.out.println("too many contours to handle");
			System.exit(0);
		}
		numberOfRules = rulesWithChoice.length + rulesNoChoice.length;
	}

	/**
	 * Runs depth rounds, and each round appends at most one step, so the proof has between zero
	 * and depth steps after its first diagram.
	 */
	public Proof getProof(int depth) {
		Diagram d = dg.getDiagram();
		Proof p = new Proof(d);

		for (int numSteps = 0; numSteps < depth; numSteps++) {

			// Every step is applied to the current last diagram, so the proof grows as one linear
			// chain.
			d = p.getLastDiagram();
			// first, try a straight-up insert-contour
			if (Math.random() < 0.1) {
				if (!(d instanceof FalseDiagram)) {
					ArrayList parts = d.getUnitaryParts();
					UnitaryDiagram part = (UnitaryDiagram)parts.get((int)(Math.random() * parts.size()));
					if (!(part instanceof FalseDiagram)) {
						// A part already at maxNumContours contours gets no new contour, and the
						// round falls through to the ordinary rule attempts.
						if (part.getCloneOfContourSet().size() < maxNumContours) {

							// The clone keeps the shared pool intact; the part has fewer contours
							// than the pool holds, so at least one pool contour stays after
							// removeAll and get(0) has an element; e.g. pool [a, b, c] and part
							// {a, c} leave [b].
							ArrayList conts = (ArrayList) maxContourSet.clone();
							conts.removeAll(part.getCloneOfContourSet());
							Contour c = (Contour)conts.get(0);
							RuleAppliesWithString rws = new RuleAppliesWithString(part, String.valueOf(c));
							Diagram newEnd = null;
							newEnd = RuleAddContour.getRule().applyRuleToPart(d, rws);
							// now see if we've just invented a quicker way
							boolean foundmatch = false;
							// Walks the whole proof from its first diagram and sets foundmatch if
							// any diagram equals newEnd; this moves the proof's cursor, which is
							// why each search starts with goToStart.
							p.goToStart();
							if (!p.getCurrentDiagram().equals(newEnd)) {
								do {
									if (p.goToNextStep()) {
										if (p.getCurrentDiagram().equals(newEnd)) {
											foundmatch = true;
											break;
										}
									} else {
										break;
									}
								} while (true);
							} else {
								foundmatch = true;
							}
							// we've done the search. If we found a match, then
							// we
							// might as well continue from here, because we've
							// gone
							// down a dead-end
							if (!foundmatch) {
								// if not, then extend this part
								p.addStepAtEnd(RuleAddContour.getRule(), rws, newEnd);
								// A new contour ends this round, so no rule attempt runs; if the
								// result was already in the proof, the round falls through to the
								// rule attempts instead.
								continue;
							}
						}
					}
				}
			}
			// try up to ten rule applications; the first one that produces a
			// diagram not already in the proof extends it.
			for (int ruleAttempt = 0; ruleAttempt < 10; ruleAttempt++) {
				// getParts gives all parts, compound ones included, and the random index is always
				// below parts.size().
				ArrayList parts = d.getParts();
				int numberOfParts = parts.size();
				Diagram part = (Diagram)parts.get((int)(Math.random() * numberOfParts));
				// if the part isn't unitary, draw once more
				if (!(part instanceof UnitaryDiagram)) {
					// This second draw is not checked, so a compound part can still be passed to
					// the rules.
					part = (Diagram)parts.get((int)(Math.random() * numberOfParts));
				}
				// Indices below rulesWithChoice.length pick a choice rule and the rest pick a
				// no-spec rule; with the default 20 + 4 rules, 22 selects rulesNoChoice[2].
				final int ruleNumber = (int)(Math.random() * numberOfRules);

				if (ruleNumber < rulesWithChoice.length) {
					RuleWithChoice rwc = rulesWithChoice[ruleNumber];
					// A rule that is not invertible is tried only on parts not under a negation,
					// matching the check in Rule.applyRuleToPart that would otherwise end the
					// process.
					if ((rwc.isInvertible()) || (!d.containsNegationOf(part))) {
						ArrayList specs = rwc.getApplicationPossibilities(part);
						int numWays = specs.size();
						// An empty list means the rule does not fit this part, so the attempt is
						// used up without a step.
						if (numWays != 0) {
							int wayNumber = (int)(Math.random() * numWays);
							RuleApplicationSpec ras = (RuleApplicationSpec)specs.get(wayNumber);
							Diagram newEnd = rwc.applyRuleToPart(d, ras);
							// now see if we've just invented a quicker way
							boolean foundmatch = false;
							p.goToStart();
							// Same duplicate search as in the insert-contour step.
							if (!p.getCurrentDiagram().equals(newEnd)) {
								do {
									if (p.goToNextStep()) {
										if (p.getCurrentDiagram().equals(newEnd)) {
											foundmatch = true;
											break;
										}
									} else {
										break;
									}
								} while (true);
							} else {
								foundmatch = true;
							}
							// we've done the search. If we found a match, then
							// we
							// might as well continue from here, because we've
							// gone
							// down a dead-end
							if (!foundmatch) {
								// if not, then extend this part
								p.addStepAtEnd(rwc, ras, newEnd);
								// The first new diagram ends the attempts for this round; a
								// duplicate just lets the next attempt run, for at most ten in
								// all.
								break;
							}
						}
					}
				} else {
					RuleNoSpec rns = rulesNoChoice[ruleNumber - rulesWithChoice.length];
					
					// No-spec rules have a single way to apply, so a yes from canApplyTo is enough
					// and the spec only wraps the part.
					boolean applies = rns.canApplyTo(part);
					if (applies) {
						RuleApplicationSpec ras = new RuleAppliesToJustADiagram(part);
						Diagram newEnd = rns.applyRuleToPart(d, ras);
						// now see if we've just invented a quicker way

						boolean foundmatch = false;
						p.goToStart();
						if (!p.getCurrentDiagram().equals(newEnd)) {
							do {
								if (p.goToNextStep()) {
									if (p.getCurrentDiagram().equals(newEnd)) {
										foundmatch = true;
										break;
									}
								} else {
									break;
								}
							} while (true);
						} else {
							foundmatch = true;
						}
						// we've done the search. If we found a match, then we
						// might as well continue from here, because we've gone
						// down a dead-end
						if (!foundmatch) {
							// if not, then extend this part
							p.addStepAtEnd(rns, ras, newEnd);
							// Ends the attempts after one new step, as in the choice-rule branch.
							break;
						}
					}
				}
			}
		}
		// Only the first and last diagrams are checked, so steps in between may contain such parts
		// without failing.
		ArrayList leaves = new ArrayList();
		leaves.addAll(p.getFirstDiagram().getParts());
		leaves.addAll(p.getLastDiagram().getParts());
		for (int i = 0; i < leaves.size(); i++) {
			Diagram leaf = (Diagram)leaves.get(i);
			if (leaf instanceof NotCompoundDiagram) {
				// Shows the failing proof in a viewer before throwing, so it can be inspected.
				new ProofViewer(p, false, false).show();
				throw new IllegalArgumentException();
			}
		}
		return p;

	}

	public static void main(String[] args) {
		// Builds the generator from three contours, a maximum of three, three spiders and four
		// components, then makes fifty proofs of depth 20; reaching the final message means none
		// of them threw.
		ProofGetter pg = new ProofGetterWithoutNegation(3, 3, 3, 4);

		for (int i = 0; i < 50; i++) {
			pg.getProof(20);
		}
		System.out.println("done OK");

	}

}
