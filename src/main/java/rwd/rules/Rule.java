/*
 * Base type for the rewrite rules that turn one diagram into another. A static list holds one
 * instance of each registered rule. Subclasses supply applyRule, which rewrites a single part,
 * plus the tests canApplyTo, findApplicableSpec and isInvertible. applyRuleToPart places a
 * rewritten part back into a copy of the whole diagram. findApplicablePart and
 * findApplicableSpecForPart search a diagram for the first part an invertible rule fits.
 */
package rwd.rules;

import java.io.Serializable;
import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.choicespec.FalseWithAndRule;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.InvertRemoveNotRule;
import rwd.rules.choicespec.InvertShatterSpidersRule;
import rwd.rules.choicespec.InvertToDNFRule;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleAndAbsorbtion;
import rwd.rules.choicespec.RuleAndForgetsInfo;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteContourSimple;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleDistributeMergeOrs;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleOrAbsorbtion;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.inputspec.RuleFalseImpliesAnything;
import rwd.rules.inputspec.RulePToPOrRubbish;
import rwd.rules.inputspec.RuleReverseAndAbsorbtion;
import rwd.rules.inputspec.RuleReverseOrAbsorbtion;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.NotFalseIsTrueRule;
import rwd.rules.nospec.NotTrueIsFalseRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRule;
import rwd.rules.nospec.RemoveNotRuleComplex;
import rwd.rules.nospec.RulePToPorF;
import rwd.rules.nospec.RulePushNotsToLeaves;
import rwd.rules.nospec.ShatterSpidersRule;
import rwd.rules.nospec.SimpleCombiningRule;
import rwd.rules.nospec.ToDNFRule;

public abstract class Rule implements Serializable {
	public Rule(String name) {
		this.name = name;
	}

	/**
	 * Filled once by the static block with the instance each rule's getRule returns.
	 */
	private static ArrayList allRules = new ArrayList();
	static {
		allRules.add(FalseWithAndRule.getRule());
		allRules.add(FalseWithOrRule.getRule());
		allRules.add(InvertRemoveNotRule.getRule());
		allRules.add(InvertShatterSpidersRule.getRule());
		allRules.add(InvertToDNFRule.getRule());

		allRules.add(MergeConjunctionRule.getRule());
		allRules.add(MergeContradictionRule.getRule());

		allRules.add(RuleAddSpiderFoot.getRule());
		allRules.add(RuleAndAbsorbtion.getRule());
		allRules.add(RuleAndForgetsInfo.getRule());

		allRules.add(RuleDeleteContour.getRule());
		allRules.add(RuleDeleteContourSimple.getRule());
		allRules.add(RuleDeleteShadedZone.getRule());
		allRules.add(RuleDeleteSpider.getRule());

		allRules.add(RuleDistributeAndOverOr.getRule());
		allRules.add(RuleDistributeMergeAnds.getRule());
		allRules.add(RuleDistributeMergeOrs.getRule());
		allRules.add(RuleDistributeOrOverAnd.getRule());

		allRules.add(RuleDMPullNotThroughAnd.getRule());
		allRules.add(RuleDMPullNotThroughOr.getRule());
		allRules.add(RuleDMPushNotThroughAnd.getRule());
		allRules.add(RuleDMPushNotThroughOr.getRule());

		allRules.add(RuleExcludedMiddle.getRule());
		allRules.add(RuleIntroduceShadedZone.getRule());
		allRules.add(RuleJoinSpiders.getRule());
		allRules.add(RuleOrAbsorbtion.getRule());
		allRules.add(RuleReverseAndIdempotent.getRule());
		allRules.add(RuleReverseExcludedMiddle.getRule());
		allRules.add(RuleReverseOrIdempotent.getRule());
		allRules.add(RuleSplitSpider.getRule());
		allRules.add(RuleUnshadeZone.getRule());

		allRules.add(RuleAddContour.getRule());
		allRules.add(RuleFalseImpliesAnything.getRule());
		allRules.add(RulePToPOrRubbish.getRule());
		allRules.add(RuleReverseAndAbsorbtion.getRule());
		allRules.add(RuleReverseOrAbsorbtion.getRule());

		allRules.add(AndIdempotentRule.getRule());
		allRules.add(InsertNotNotRule.getRule());
		allRules.add(NotFalseIsTrueRule.getRule());
		allRules.add(NotTrueIsFalseRule.getRule());
		allRules.add(OrIdempotentRule.getRule());
		allRules.add(RemoveNotNotRule.getRule());
		allRules.add(RemoveNotRule.getRule());
		allRules.add(RemoveNotRuleComplex.getRule());
		allRules.add(RulePToPorF.getRule());
		allRules.add(RulePushNotsToLeaves.getRule());
		allRules.add(ShatterSpidersRule.getRule());
		allRules.add(SimpleCombiningRule.getRule());
		allRules.add(ToDNFRule.getRule());
	}

	public static ArrayList getAllRules() {
		// Returns the shared list itself, so a caller that changes it changes it for every other
		// caller.
		return allRules;
	}

	/**
	 * Returns the rewrite of ras.d on its own; applyRuleToPart places the result inside the whole
	 * diagram.
	 */
	public abstract Diagram applyRule(RuleApplicationSpec ras);

	public abstract boolean canApplyTo(Diagram d);

	public Diagram applyRuleToPart(Diagram whole, RuleApplicationSpec ras) {
		// A rule that is not invertible may not rewrite a part under a negation; if it is asked
		// to, the details are printed and the process exits.
		if ((!isInvertible()) && (whole.containsNegationOf(ras.d))) {
			System.out.println("applying a noninvertible rule to a negated part");
			System.out.println("whole is " + whole);
			System.out.println("part is " + ras.d);
			System.out.println("ras is " + ras);
			System.out.println("rule is " + this);
			new IllegalArgumentException().printStackTrace();
			System.exit(0);
			
		}
		Diagram part = ras.d;
		CompoundDiagram parent = whole.getParentOf(part);
		// No parent means the part is the whole diagram itself, so the rewritten part is the full
		// result.
		if (parent == null) {
			Diagram result = applyRule(ras);
			return result;
		}

		// The original stays unchanged; the parent's coordinates in the original find the matching
		// parent in the clone, so the clone must keep the same tree shape.
		Diagram result = whole.getClone();
		int[] coords = whole.getCoords(parent);
		CompoundDiagram newParent = (CompoundDiagram) result.getPartAt(coords);
		Diagram newd = applyRule(ras);
		ArrayList resultingChildren = newParent.getChildren();
		// The last coordinate is the part's index among its siblings, so the new part goes back
		// into the same slot; e.g. coordinates [1, 2] insert it at index 2.
		int[] oldPartCoords = whole.getCoords(part);
		Diagram childToReplace = result.getPartAt(oldPartCoords);
		// ArrayList.remove(Object) drops the first child that is equal to it.
		resultingChildren.remove(childToReplace);
		resultingChildren.add(oldPartCoords[(oldPartCoords.length - 1)], newd);
		// Flattening runs after the insertion, so it sees the new child.
		newParent.flatten();
		result.renameOutside(new ArrayList());
		return result;
	}

	public Diagram findApplicablePart(Diagram whole) {
		// Only invertible rules may search, since a part found this way could sit under a
		// negation.
		if (!isInvertible()) {
			throw new IllegalArgumentException();
		}
		// Searches depth first, testing a diagram before its children and the children left to
		// right, and returns the first fit or null.
		if (canApplyTo(whole)) {
			return whole;
		} else {
			if (whole instanceof CompoundDiagram) {
				CompoundDiagram cd = (CompoundDiagram) whole;
				ArrayList children = cd.getChildren();
				for (int i = 0; i < children.size(); i++) {
					Diagram child = (Diagram) children.get(i);
					Diagram part = findApplicablePart(child);
					if (part != null) {
						return part;
					}
				}
				return null;
			} else {
				return null;
			}

		}
	}

	/**
	 * Returns null when no part fits or when an IllegalArgumentException is thrown, which includes
	 * every call on a rule that is not invertible.
	 */
	public RuleApplicationSpec findApplicableSpecForPart(Diagram whole) {		
		try {
			Diagram part = findApplicablePart(whole);
			if (part == null) {
				return null;
				}
			return findApplicableSpec(part);
		} catch (IllegalArgumentException x) {
			return null;
		}
	}
	
	/**
	 * Gives one way to apply the rule to a part already known to fit, for use by
	 * findApplicableSpecForPart.
	 */
	public abstract RuleApplicationSpec findApplicableSpec(Diagram part);

	/**
	 * Decides whether the rule may rewrite parts under a negation and whether findApplicablePart
	 * may be used.
	 */
	public abstract boolean isInvertible();

	/**
	 * Uses toString unless a subclass overrides it.
	 */
	public String toSaveString() {
		return toString();
	}

	/**
	 * Set only by the constructor here, but public and not final.
	 */
	public String name;
}
