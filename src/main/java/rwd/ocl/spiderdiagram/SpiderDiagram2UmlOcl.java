package rwd.ocl.spiderdiagram;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.Expression2DiagramImpl;
import rwd.tableaux.semantic.OptionsImpl;
import rwd.tableaux.syntax.ast.LogicalExp;
import rwd.tableaux.syntax.parser.Parser;
import rwd.tableaux.syntax.parser.ParserImpl;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Translates a spider diagram named by a logical expression into an OCL constraint, in the form
 * Ocl2SpiderDiagram reads, or into an XMI UML class model, in the form Uml2EulerDiagram reads.
 */
public class SpiderDiagram2UmlOcl {
	// the concrete diagrams whose names the expressions use
	private List diagrams;

	// a log device
	private ILog log;

	/** sole constructor
	 * @param diagrams the concrete diagrams open in the editor
	 * @param logger
	 */
	public SpiderDiagram2UmlOcl(List diagrams, ILog logger) {
		this.diagrams = diagrams;
		log = logger;
	}

	/**
	 * Translates the unitary diagram named by the expression into one invariant of the context Diagram.
	 * Each zone is a let variable selecting the objects of kind of its In contours and not of its Out contours;
	 * the outer zone is called setOut. A zone with n feet gets "size() >= n", or "size() <= n" when it is shaded,
	 * and each spider with several feet gets "size() >= 1" of the union of its zones.
	 * @param expression a logical expression naming one open diagram
	 * @return the OCL text, empty if the expression gives no unitary diagram
	 */
	public String makeOCL(String expression) {
		UnitaryDiagram ud = makeDiagram(expression);
		if (ud == null) return "";

		// name the zones and declare their variables
		List zones = ud.getCloneOfZoneSet();
		List names = new ArrayList();
		String lets = "";
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = (Zone) zones.get(i);
			String name = zone.getContainingContours().isEmpty() ? "setOut" : "z" + (i + 1);
			names.add(name);

			String filter = "";
			for (int j = 0; j < zone.getContainingContours().size(); j++) {
				if (filter.length() != 0) filter += " and ";
				filter += "x.oclIsKindOf(" + zone.getContainingContours().get(j) + ")";
			}
			for (int j = 0; j < zone.getExcludingContours().size(); j++) {
				if (filter.length() != 0) filter += " and ";
				filter += "not x.oclIsKindOf(" + zone.getExcludingContours().get(j) + ")";
			}
			if (i != 0) lets += ",\n\t\t";
			lets += name + " : Set(OclAny) = OclAny.allInstances()->select(x : OclAny | " + filter + ")";
		}

		// count the spiders with a foot in each zone
		int[] feet = new int[zones.size()];
		List habitats = new ArrayList();
		for (int i = 0; i < ud.getSpiders().size(); i++) {
			List habitat = new ArrayList(new LinkedHashSet(((Spider) ud.getSpiders().get(i)).getHabitat()));
			habitats.add(habitat);
			for (int j = 0; j < habitat.size(); j++) {
				feet[zones.indexOf(habitat.get(j))]++;
			}
		}

		// the sizes of the zones with feet or shading
		String in = "";
		for (int i = 0; i < zones.size(); i++) {
			boolean shaded = ud.containsShaded((Zone) zones.get(i));
			if (feet[i] != 0 || shaded) {
				if (in.length() != 0) in += " and ";
				in += names.get(i) + "->size() " + (shaded ? "<= " : ">= ") + feet[i];
			}
		}

		// The spiders with several feet come after the zone sizes: Ocl2SpiderDiagram takes the number of a union
		// as the size of its first zone, and of two sizes for a zone it keeps the one written first.
		for (int i = 0; i < habitats.size(); i++) {
			List habitat = (List) habitats.get(i);
			if (habitat.size() > 1) {
				String union = (String) names.get(zones.indexOf(habitat.get(0)));
				for (int j = 1; j < habitat.size(); j++) {
					union += "->union(" + names.get(zones.indexOf(habitat.get(j))) + ")";
				}
				in += " and " + union + "->size() >= 1";
			}
		}

		return "context Diagram inv " + ud.getName() + ":\n\tlet " + lets + "\n\tin " + in + "\n";
	}

	/**
	 * Translates the contours of the unitary diagram named by the expression into the classes
	 * of a UML 1.4 model in XMI 1.2, the model having the name of the diagram.
	 * @param expression a logical expression naming one open diagram
	 * @return the XMI text, empty if the expression gives no unitary diagram
	 */
	public String makeXMI(String expression) {
		UnitaryDiagram ud = makeDiagram(expression);
		if (ud == null) return "";

		String xmi = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<XMI xmi.version=\"1.2\" xmlns:UML=\"org.omg.xmi.namespace.UML\">\n"
			+ "\t<XMI.content>\n"
			+ "\t\t<UML:Model xmi.id=\"m1\" name=\"" + ud.getName() + "\">\n"
			+ "\t\t\t<UML:Namespace.ownedElement>\n";
		List contours = ud.getCloneOfContourSet();
		for (int i = 0; i < contours.size(); i++) {
			xmi += "\t\t\t\t<UML:Class xmi.id=\"c" + (i + 1) + "\" name=\"" + contours.get(i) + "\"/>\n";
		}
		return xmi + "\t\t\t</UML:Namespace.ownedElement>\n"
			+ "\t\t</UML:Model>\n"
			+ "\t</XMI.content>\n"
			+ "</XMI>\n";
	}

	/**
	 * Reads the expression and turns it into a diagram over the open diagrams.
	 * Errors go to the log.
	 * @param expression
	 * @return the unitary diagram of the expression, null if there is none
	 */
	protected UnitaryDiagram makeDiagram(String expression) {
		LogicalExp exp = parser.parse(expression, log);
		// a parse error is in the log already
		if (exp == null) return null;

		try {
			Diagram d = new Expression2DiagramImpl(log).convert(exp, diagrams, new OptionsImpl());
			if (d instanceof UnitaryDiagram) return (UnitaryDiagram) d;
			log.reportError("'" + expression + "' is not a unitary diagram");
		}
		catch (Exception e) {
			log.reportError("Input error " + e.getMessage());
		}
		return null;
	}

	// The logical expression parser
	private Parser parser = new ParserImpl();
}
