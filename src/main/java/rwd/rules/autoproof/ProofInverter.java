package rwd.rules.autoproof;

import java.util.Hashtable;

import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.InvertRemoveNotRule;
import rwd.rules.choicespec.InvertShatterSpidersRule;
import rwd.rules.choicespec.InvertToDNFRule;
import rwd.rules.choicespec.RuleDeleteContourSimple;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RulePullNotsBackFromLeaves;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.inputspec.RulePToPOrRubbish;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRule;
import rwd.rules.nospec.RulePToPorF;
import rwd.rules.nospec.RulePushNotsToLeaves;
import rwd.rules.nospec.ShatterSpidersRule;
import rwd.rules.nospec.ToDNFRule;

/**
 * A class to turn a proof from d1 to d2, whose steps are all equivalences,
 * into a proof from d2 to d1.
 */
public class ProofInverter {

	/**
	 * The rule that undoes each rule, keyed on the class of the rule undone.
	 */
	private static Hashtable inverses = new Hashtable();
	static {
		// The map is keyed on the rule's class, so every instance of a class shares one inverse.
		// Some pairs are entered both ways; rules such as RuleDeleteContourSimple have no entry of
		// their own.
		inverses.put(ShatterSpidersRule.class, InvertShatterSpidersRule.getRule());
		inverses.put(ToDNFRule.class, InvertToDNFRule.getRule());
		inverses.put(RemoveNotRule.class, InvertRemoveNotRule.getRule());
		inverses.put(RulePushNotsToLeaves.class, RulePullNotsBackFromLeaves.getRule());
		inverses.put(RuleAddContour.class, RuleDeleteContourSimple.getRule());
		inverses.put(RuleIntroduceShadedZone.class, RuleDeleteShadedZone.getRule());
		inverses.put(RuleDeleteShadedZone.class, RuleIntroduceShadedZone.getRule());
		inverses.put(RuleSplitSpider.class, RuleJoinSpiders.getRule());
		inverses.put(RuleJoinSpiders.class, RuleSplitSpider.getRule());
		inverses.put(RuleExcludedMiddle.class, RuleReverseExcludedMiddle.getRule());
		inverses.put(RuleReverseExcludedMiddle.class, RuleExcludedMiddle.getRule());
		inverses.put(RuleDistributeAndOverOr.class, RuleDistributeMergeAnds.getRule());
		inverses.put(FalseWithOrRule.class, RulePToPorF.getRule());
		inverses.put(RuleReverseOrIdempotent.class, OrIdempotentRule.getRule());
		inverses.put(RulePToPOrRubbish.class, RuleReverseOrIdempotent.getRule());
		inverses.put(RemoveNotNotRule.class, InsertNotNotRule.getRule());
	}

	/**
	 * Returns a proof that runs through the diagrams of p backwards, from the
	 * last diagram of p to its first. Each step d -> d' of p becomes a step
	 * d' -> d applying the inverse of its rule (the rule itself where the tree
	 * has no inverse for it) to d' with target d.
	 */
	public static Proof invertProof(Proof p) {
		// The result starts at p's first diagram and each step adds a new first diagram. For A ->
		// B -> C, the result goes A, then B -> A, then C -> B -> A.
		Proof result = new Proof(p.getFirstDiagram());
		// This walk leaves p at its last step.
		p.goToStart();
		// Each step of p is put in front of the ones already inverted, so the
		// last step of p becomes the first step of the result.
		while (p.goToNextStep()) {
			Rule r = p.getPreviousRule();
			Rule inverse = (Rule)inverses.get(r.getClass());
			// A rule with no entry is applied as it is.
			if (inverse == null) {
				inverse = r;
			}
			// result.getFirstDiagram() is read before the step is added, so the target is the
			// diagram before this step in p.
			result.addStepAtStart(p.getCurrentDiagram(), inverse,
					new RuleAppliesToDiagramAndDiagram(p.getCurrentDiagram(), result.getFirstDiagram()));
		}
		return result;
	}

}
