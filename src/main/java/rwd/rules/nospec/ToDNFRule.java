/*
 * Converts a diagram toward disjunctive normal form by applying RuleDistributeAndOverOr one spec
 * at a time, rewriting the whole diagram each step, until no spec is found.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleWithChoice;

public class ToDNFRule extends RuleNoSpec {
	
	public ToDNFRule()
	{
		super("to disjunctive normal form");
	}
	
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
			example = new ToDNFRule();
		return example;
	}
	
	public boolean isInvertible()
	{
		return true;
	}
	
	
	public boolean canApplyTo(Diagram d)
	{
		return true;
	}
	
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		
		// The input is kept so it can be saved if the loop runs too long.
		Diagram startd = d;
		
		
		RuleWithChoice rwc = (RuleWithChoice)RuleDistributeAndOverOr.getRule();  
		int numApps = 0;
		while (true)
		{
			RuleApplicationSpec spec = rwc.findApplicableSpecForPart(d);
			if (spec != null)
			{
				d = rwc.applyRuleToPart(d, spec);
				numApps++;
				// too many applications: save the starting diagram and stop
				if (numApps > 1000)
				{
					// After 1000 applications the starting diagram is written out with
					// DiagramFileUser and the JVM exits with status 0, so the caller never
					// receives a result.
					DiagramFileUser.saveToFile(startd);
					System.exit(0);
				}
			}
			else
				break;
		} 
		
		// Returned unchanged when no spec applies at the start.
		return d;
	}

}
