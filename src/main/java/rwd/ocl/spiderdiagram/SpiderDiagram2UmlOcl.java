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
			// Only a zone with no containing contours is named setOut. Other zones take their list
			// position, so the zone at index 2 is z3 wherever setOut falls.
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
			// A comma goes between declarations, not before the first one.
			if (i != 0) lets += ",\n\t\t";
			lets += name + " : Set(OclAny) = OclAny.allInstances()->select(x : OclAny | " + filter + ")";
		}

		// count the spiders with a foot in each zone
		int[] feet = new int[zones.size()];
		List habitats = new ArrayList();
		for (int i = 0; i < ud.getSpiders().size(); i++) {
			// The LinkedHashSet drops repeated zones but keeps their first order, so a habitat [a,
			// b, a] becomes [a, b] and counts one foot in each zone.
			List habitat = new ArrayList(new LinkedHashSet(((Spider) ud.getSpiders().get(i)).getHabitat()));
			habitats.add(habitat);
			for (int j = 0; j < habitat.size(); j++) {
				// Every habitat zone must be in the zone set; an index of -1 would throw.
				feet[zones.indexOf(habitat.get(j))]++;
			}
		}

		// the sizes of the zones with feet or shading
		String in = "";
		for (int i = 0; i < zones.size(); i++) {
			boolean shaded = ud.containsShaded((Zone) zones.get(i));
			// A zone with two feet gives "z2->size() >= 2". A shaded zone with one foot gives "<=
			// 1", and a shaded zone with none gives "<= 0".
			if (feet[i] != 0 || shaded) {
				if (in.length() != 0) in += " and ";
				in += names.get(i) + "->size() " + (shaded ? "<= " : ">= ") + feet[i];
			}
		}
		// With no sizes to state, the body is "in true".
		if (in.length() == 0) in = "true";

		// The spiders with several feet come after the zone sizes: Ocl2SpiderDiagram takes the number of a union
		// as the size of its first zone, and of two sizes for a zone it keeps the one written first.
		for (int i = 0; i < habitats.size(); i++) {
			List habitat = (List) habitats.get(i);
			if (habitat.size() > 1) {
				// A habitat [z1, z3] gives "z1->union(z3)->size() >= 1".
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
	 * Translates the contours and zones of the unitary diagram named by the expression into the
	 * classes of a UML 1.4 model in XMI 1.2, the model having the name of the diagram.
	 * Uml2EulerDiagram reads a class with no generalization as the zone of its contour alone, one with
	 * a single generalization as the zone of it and its parent, and one with several as the zone of
	 * its parents. So a contour with no zone of its own is written under a contour that it shares a
	 * zone of two with, and each other zone of several contours gets a class of its own.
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
		List zones = ud.getCloneOfZoneSet();
		// the zones of two contours given by a contour written under the other
		List nested = new ArrayList();
		// Contour i gets the class id c(i+1), which the generalizations below refer to.
		for (int i = 0; i < contours.size(); i++) {
			xmi += "\t\t\t\t<UML:Class xmi.id=\"c" + (i + 1) + "\" name=\"" + contours.get(i) + "\"/>\n";
			// pair ends up as the first two-contour zone holding this contour, or null if the
			// contour has a zone of its own. Finding such a zone clears a pair found earlier.
			Zone pair = null;
			for (int j = 0; j < zones.size(); j++) {
				List in = ((Zone) zones.get(j)).getContainingContours();
				if (!in.contains(contours.get(i))) continue;
				if (in.size() == 1) {
					pair = null;
					break;
				}
				if (in.size() == 2 && pair == null) pair = (Zone) zones.get(j);
			}
			if (pair != null) {
				// The zone is recorded so it does not get a class of its own below.
				nested.add(pair);
				List in = pair.getContainingContours();
				// The parent is the other contour of the two.
				Object parent = in.get(in.indexOf(contours.get(i)) == 0 ? 1 : 0);
				xmi += makeGeneralization("g" + (i + 1), "c" + (i + 1), "c" + (contours.indexOf(parent) + 1));
			}
		}
		for (int j = 0; j < zones.size(); j++) {
			List in = ((Zone) zones.get(j)).getContainingContours();
			// Single-contour zones and the outer zone come from the contour classes alone, so only
			// other zones of several contours get a class here.
			if (in.size() > 1 && !nested.contains(zones.get(j))) {
				xmi += "\t\t\t\t<UML:Class xmi.id=\"z" + (j + 1) + "\" name=\"z" + (j + 1) + "\"/>\n";
				for (int k = 0; k < in.size(); k++) {
					xmi += makeGeneralization("z" + (j + 1) + "g" + (k + 1), "z" + (j + 1), "c" + (contours.indexOf(in.get(k)) + 1));
				}
			}
		}
		return xmi + "\t\t\t</UML:Namespace.ownedElement>\n"
			+ "\t\t</UML:Model>\n"
			+ "\t</XMI.content>\n"
			+ "</XMI>\n";
	}

	// a generalization of the class child to the class parent, by their xmi.id
	private String makeGeneralization(String id, String child, String parent) {
		return "\t\t\t\t<UML:Generalization xmi.id=\"" + id + "\">"
			+ "<UML:Generalization.child><UML:Class xmi.idref=\"" + child + "\"/></UML:Generalization.child>"
			+ "<UML:Generalization.parent><UML:Class xmi.idref=\"" + parent + "\"/></UML:Generalization.parent>"
			+ "</UML:Generalization>\n";
	}

	/**
	 * Reads the expression and turns it into a diagram over the open diagrams.
	 * Errors go to the log.
	 * @param expression
	 * @return the unitary diagram of the expression, null if there is none
	 */
	protected UnitaryDiagram makeDiagram(String expression) {
		// The parser field is set by its initializer before the constructor body runs, so it is
		// ready here although it is declared last.
		LogicalExp exp = parser.parse(expression, log);
		// a parse error is in the log already
		if (exp == null) return null;

		try {
			// Any exception from the conversion is logged, and the method gives null.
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
