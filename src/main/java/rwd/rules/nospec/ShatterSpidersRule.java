/*
 * Splits spiders until each spider in every unitary part has a habitat of a single zone. Each
 * round scans the unitary parts, splits the first multi-zone spider found by handing
 * RuleSplitSpider that spider with a one-zone region, then restarts the scan on the rewritten
 * diagram.
 */
package rwd.rules.nospec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.application.RuleAppliesToSpiderAndRegion;
import rwd.rules.choicespec.RuleSplitSpider;

public class ShatterSpidersRule extends RuleNoSpec {
	
	public ShatterSpidersRule()
	{
		super("shatter all spiders");
	}
	
	
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
		{
			example = new ShatterSpidersRule();
		}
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
		
		// split off one zone at a time until every spider has a single-zone habitat
		outer : while (true)
		{
			// Parts are fetched again each round because d is replaced after every split.
			ArrayList parts = d.getUnitaryParts();
			for (int i = 0; i < parts.size(); i++)
			{
				UnitaryDiagram ud = (UnitaryDiagram)parts.get(i);
				ArrayList spiders = ud.getSpiders();
				for (int j = 0; j < spiders.size(); j++)
				{
					Spider s = (Spider)spiders.get(j);
					if (s.getHabitat().size() > 1)
					{
						Rule rss = RuleSplitSpider.getRule();
						ArrayList region = new ArrayList();
						// The region is just the habitat's first zone; any zones left over are
						// handled in later rounds.
						region.add(s.getHabitat().get(0));
						RuleAppliesToSpiderAndRegion rasr = new RuleAppliesToSpiderAndRegion(ud, s, region);
						d = rss.applyRuleToPart(d, rasr);
						// Restarts from the first part, since the parts list and indices belong to
						// the diagram before the split.
						continue outer;
					}
				}

			}
			// Reached only when a full scan finds no spider whose habitat has more than one zone.
			break;
		}
		
		return d;
		
	}

}
