package rwd.concretesyntax;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.Polygonal;
import rwd.concretesyntax.spiderdiagram.ConcreteSpider;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;

/**
*Represents concrete unitary venn diagrams. Each diagram consists of polygonal contours. 
*Zones within these diagrams are considered to be those that are wholly enclosed by 
*polygonal contours, touchline zones (see respective class) may also exist. Diagrams can 
*also contain labelled shaded zones. The abstract representation of a unitary venn diagram 
*is the diagram with zones corresponding to the abstract representation of the zones of this 
*region-based system and shaded portions of this diagram corresponding to the labelled shaded 
*regions.
*@see rwd.abstractsyntax.eulerdiagram.Contour
*@see rwd.abstractsyntax.eulerdiagram.Zone
*@see rwd.concretesyntax.eulerdiagram.ConcreteContour
*@see rwd.concretesyntax.eulerdiagram.ConcreteZone
*@see rwd.concretesyntax.eulerdiagram.ConcreteTouchlineZone
*@see rwd.abstractsyntax.spiderdiagram.UnitaryDiagram
*@see rwd.concretesyntax.spiderdiagram.ConcreteSpider
*/
public class ConcreteUnitaryDiagram extends ConcreteDiagram {
	/**
	 * The box is both stored and registered as a decoration, so it is drawn with the other
	 * decorations and also serves as the diagram's name source.
	 */
	public ConcreteUnitaryDiagram(DecorationBox box) {
		this.box = box;
		addDecorationBox(box);
	}

	public DecorationBox getDecorationBox() {
		return box;
	}

	/**
	 * The name is the box label, so relabelling the box renames the abstract diagram built later.
	 */
	public String getName() {
		return box.getLabel();
	}

	/**
	 * Builds the abstract diagram from the current concrete state on every call; nothing is
	 * cached, so later edits need a new call.
	 */
	public UnitaryDiagram getAbstractUnitaryDiagram() {
		ArrayList aZones = new ArrayList();
		ArrayList aShadedZones = new ArrayList(); // abstract shaded zones

		// collect abstract zones and shaded zones
		ConcreteZone cz;
		Zone az;
		// Every concrete zone contributes its abstract zone, and a shaded one is added again to
		// the shaded list, so the shaded zones are always a subset of the zones.
		for (Iterator i = concreteZoneSet.getZones().iterator(); i.hasNext();) {
			cz = (ConcreteZone) i.next();
			az = cz.getAbstractZone();
			aZones.add(az);
			if (cz.isShaded()) {
				aShadedZones.add(az);
			}
		}
		
		// construct diagram
		UnitaryDiagram aud = new UnitaryDiagram(aZones, getName());
		// Shading is set before spiders are added, so each spider's habitat is recorded against a
		// diagram whose zones and shading already exist.
		aud.setShadedZones(aShadedZones);
		
		ConcreteSpider cs;
		for (Iterator i = getConcreteSpiders().iterator(); i.hasNext();) {
			cs = (ConcreteSpider) i.next();
			ArrayList habitat = new ArrayList();
			ConcreteSpiderFoot cf;
			// A habitat is the list of abstract zones under each foot; two feet in the same zone
			// add that zone twice.
			for (Iterator j = cs.getFeet().iterator(); j.hasNext();) {
				cf = (ConcreteSpiderFoot) j.next();
				az = getConcreteZone(cf).getAbstractZone();
				habitat.add(az);
			}
			aud.addSpider(habitat);
		}
		
		return aud;
	}

	public Zone getAbstractZone(ConcreteZone cz) {
		ArrayList containingContours = new ArrayList();
		ArrayList excludingContours = new ArrayList();
		ConcreteContour cc;
		Contour c;
		// Only polygonals that are concrete contours count; other polygonals, such as text boxes,
		// may enclose a zone but never define it.
		for (Iterator i = cz.getContainingPolygonals().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof ConcreteContour) {
				cc = (ConcreteContour) o;
				// Contours are looked up by label, so two concrete contours with the same label
				// map to one abstract contour.
				c = Contour.getContour(cc.getLabel());
				containingContours.add(c);
			}
		}
		for (Iterator i = cz.getExcludingPolygonals().iterator(); i.hasNext();) {
			Polygonal p = (Polygonal) i.next();
			if (p instanceof ConcreteContour) {
				cc = (ConcreteContour) p;
				c = Contour.getContour(cc.getLabel());
				excludingContours.add(c);
			}
		}
		return Zone.getZone(containingContours, excludingContours);
	}

	/**
	 * The box is cloned first, and every item set is then replaced by its own clone, so editing
	 * the copy leaves this diagram unchanged.
	 */
	public ConcreteDiagram getClone() {
		DecorationBox newBox = (DecorationBox) box.getClone();
		ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(newBox);
		cud.decorationSet = decorationSet.getClone();
		// The box's own clone takes its place, so the drawn box is the one that names the copy.
		int boxIndex = decorationSet.getBoxes().indexOf(box);
		if (boxIndex >= 0) {
			cud.decorationSet.getBoxes().set(boxIndex, newBox);
		}
		cud.concreteContourSet = concreteContourSet.getClone();
		cud.concreteZoneSet = concreteZoneSet.getClone();
		cud.lfs = lfs.getClone();
		cud.arcSet = arcSet.getClone();
		cud.textSet = textSet.getClone();
		return cud;
	}

	/**
	 * Diagram items are copied one by one, while other members are shared. The linked set keeps
	 * the original iteration order.
	 */
	protected Set makeClone(Set set) {
		Set newSet = new LinkedHashSet();
		Object newObj;
		for (Iterator i = set.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof DiagramItem) {
				newObj = ((DiagramItem) obj).getClone();
			} else {
				newObj = obj;
			}
			newSet.add(newObj);
		}
		return newSet;
	}

	public String toString() {
		String res = "ConcreteUnitaryDiagram {\n";
		res += ("\t label: " + box.getLabel() + "\n");
		res += ("\t contours: " + getConcreteContours() + "\n");
		res += ("\t zones: " + getConcreteZones() + "\n");
		res += ("\t shaded zones: " + getSConcreteZones() + "\n");
		res += ("\t feet: " + getConcreteFeet() + "\n");
		res += ("\t legs: " + getConcreteLegs() + "\n");
		res += ("\t legs: " + getConcreteSpiders() + "\n");	
		res += "}";
		return res;
	}

	private DecorationBox box;
}
