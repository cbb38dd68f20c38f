/*
 * Splits spiders one at a time, ending when no such spider remains. Each pass finds the first
 * spider whose habitat has more than one element and applies the split-spider rule with a region
 * holding only that habitat's first element. It records the step and then rescans the new diagram.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleAppliesToSpiderAndRegion;
import rwd.rules.choicespec.RuleSplitSpider;

public class SlowSpiderSplitter {

public static Proof splitAllSpiders( Diagram d)
{
	Proof p = new Proof(d);
	Rule rss =  RuleSplitSpider.getRule();
	while (true)
	{
		boolean splitMade = false;
		ArrayList parts = d.getUnitaryParts();
		for (int i = 0; i < parts.size(); i++)
		{
			UnitaryDiagram ud = (UnitaryDiagram) parts.get(i);
			ArrayList spiders = ud.getSpiders();
			for (int j = 0; j < spiders.size(); j++)
			{
				Spider s = (Spider) spiders.get(j);
				if (s.getHabitat().size()>1)
				{
					ArrayList region = new ArrayList();
					region.add(s.getHabitat().get(0));
					RuleAppliesToSpiderAndRegion rasr = new RuleAppliesToSpiderAndRegion(ud, s, region);
					d = rss.applyRuleToPart(d, rasr);
					p.addStepAtEnd(rss, rasr, d);
					splitMade = true;
					// The scan must restart because d has been replaced, and the old part and
					// spider lists belong to the previous diagram.
					break;
				}
			}
			if (splitMade) break;
		}
		if (!splitMade) break;
	}
	return p;
	
}

}
