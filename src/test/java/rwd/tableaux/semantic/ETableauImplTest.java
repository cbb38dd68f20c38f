package rwd.tableaux.semantic;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class ETableauImplTest {

	static Polygon square(int x, int size) {
		return new Polygon(new int[] { x, x + size, x + size, x }, new int[] { x, x, x + size, x + size }, 4);
	}

	/** A box named name around contour a, with zone a shaded or not, and one spider whose feet stand at (x, x), joined by legs. */
	static ConcreteDiagram diagram(String name, boolean shaded, int... footXs) {
		ConcreteDiagram cd = new ConcreteDiagram();
		cd.addDecorationBox(new DecorationBox(name, square(0, 1000)));
		ConcreteContour a = new ConcreteContour(Contour.getContour("a"), square(100, 400));
		cd.addConcreteContour(a);
		for (Iterator i = cd.getConcreteZones().iterator(); i.hasNext();) {
			ConcreteZone z = (ConcreteZone) i.next();
			if (shaded && z.getContainingPolygonals().contains(a)) z.setBackColor(Color.gray);
		}
		ConcreteSpiderFoot last = null;
		for (int x : footXs) {
			ConcreteSpiderFoot foot = new ConcreteSpiderFoot("", ConcreteSpiderFoot.NORMAL);
			foot.setLocation(x, x);
			cd.addConcreteFoot(foot);
			if (last != null) cd.addConcreteLeg(new ConcreteSpiderLeg("", last, foot, ConcreteSpiderLeg.NORMAL));
			last = foot;
		}
		return cd;
	}

	static ETableauImpl build(String expression) {
		ETableauImpl t = new ETableauImpl(new JDesktopPane(), new OutputStreamLog(new ByteArrayOutputStream()));
		// d1: a spider with a foot in a and one outside; d2: a shaded and empty
		assertNotNull(t.build(expression, new OptionsImpl(),
				Arrays.asList(diagram("d1", false, 300, 800), diagram("d2", true))));
		return t;
	}

	/** Applies a rule to a tree node as the popup menu does, and gives the e-node children it leaves. */
	static List apply(ETableauImpl t, DefaultMutableTreeNode node, ActionListener rule) {
		t.selectedNode = node;
		rule.actionPerformed(null);
		List children = new ArrayList();
		DefaultMutableTreeNode parent = node.getParent() == null ? (DefaultMutableTreeNode) t.getModel().getRoot() : node;
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child.getUserObject() instanceof ENode) children.add(child);
		}
		return children;
	}

	static ImageIcon icon(ETableauImpl t) {
		return ((ETableauRenderImpl) t.getCellRenderer()).computeIcon((DefaultMutableTreeNode) t.getModel().getRoot());
	}

	/** Exploring tableau: a diagram and its negation close once the negation rule has made it unitary. */
	@Test
	public void diagramAndItsNegationClose() {
		ETableauImpl t = build("d2 and not d2");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		DefaultMutableTreeNode literals = (DefaultMutableTreeNode) apply(t, root, new ExpandAllListener(t)).get(0);
		assertEquals("[d2, (not d2)]", literals.getUserObject().toString());
		DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) apply(t, literals, new NegationListener(t)).get(0);
		assertTrue(((ENode) leaf.getUserObject()).isLeaf());
		assertEquals("[true [z( a ,  )]]", ((ENode) leaf.getUserObject()).computeContradiction().toString());
		assertSame(((ETableauRenderImpl) t.getCellRenderer()).falseIcon, icon(t));
	}

	/** The negation of a diagram that says nothing is false, so its branch closes. */
	@Test
	public void negationOfAnEmptyDiagramCloses() {
		ETableauImpl t = new ETableauImpl(new JDesktopPane(), new OutputStreamLog(new ByteArrayOutputStream()));
		t.build("d1 and not d3", new OptionsImpl(), Arrays.asList(diagram("d1", false, 300), diagram("d3", false)));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		DefaultMutableTreeNode literals = (DefaultMutableTreeNode) apply(t, root, new ExpandAllListener(t)).get(0);
		DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) apply(t, literals, new NegationListener(t)).get(0);
		assertTrue(((ENode) leaf.getUserObject()).isObviousFalseCase());
		assertSame(((ETableauRenderImpl) t.getCellRenderer()).falseIcon, icon(t));
	}

	/** Splitting a spider branches the tableau; it stays open while one branch (the foot outside the shaded a) is consistent. */
	@Test
	public void splitSpiderBranchesAndOneStaysOpen() {
		ETableauImpl t = build("d1 and d2");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		DefaultMutableTreeNode literals = (DefaultMutableTreeNode) apply(t, root, new ExpandListener(t)).get(0);
		assertFalse(((ENode) literals.getUserObject()).isLeaf());
		DefaultMutableTreeNode split = (DefaultMutableTreeNode) apply(t, literals, new SplitSpidersListener(t)).get(0);
		List branches = apply(t, split, new ExpandListener(t));
		assertEquals(2, branches.size());
		ETableauRenderImpl r = (ETableauRenderImpl) t.getCellRenderer();
		List icons = Arrays.asList(r.computeIcon((DefaultMutableTreeNode) branches.get(0)),
				r.computeIcon((DefaultMutableTreeNode) branches.get(1)));
		assertTrue(icons.contains(r.falseIcon) && icons.contains(r.trueIcon));
		assertSame(r.trueIcon, icon(t));
	}

	/** The negation rule turns "not false" into true, so a consistent diagram beside it stays open. */
	@Test
	public void negationOfFalseIsTrue() {
		ETableauImpl t = build("d2 and not false");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		DefaultMutableTreeNode literals = (DefaultMutableTreeNode) apply(t, root, new ExpandAllListener(t)).get(0);
		DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) apply(t, literals, new NegationListener(t)).get(0);
		assertEquals("[d2, true]", leaf.getUserObject().toString());
		assertSame(((ETableauRenderImpl) t.getCellRenderer()).trueIcon, icon(t));
	}

	/** Equalising zones gives both diagrams the zone of a and b, which only one of them had, so the node becomes a leaf. */
	@Test
	public void equalisingZonesAddsTheMissingZone() {
		ConcreteDiagram overlapping = new ConcreteDiagram();
		overlapping.addDecorationBox(new DecorationBox("d4", square(0, 1000)));
		overlapping.addConcreteContour(new ConcreteContour(Contour.getContour("a"), square(100, 400)));
		overlapping.addConcreteContour(new ConcreteContour(Contour.getContour("b"), square(300, 400)));
		ConcreteDiagram disjoint = new ConcreteDiagram();
		disjoint.addDecorationBox(new DecorationBox("d5", square(0, 1000)));
		disjoint.addConcreteContour(new ConcreteContour(Contour.getContour("a"), square(100, 300)));
		disjoint.addConcreteContour(new ConcreteContour(Contour.getContour("b"), square(600, 300)));
		ETableauImpl t = new ETableauImpl(new JDesktopPane(), new OutputStreamLog(new ByteArrayOutputStream()));
		assertNotNull(t.build("d4 and d5", new OptionsImpl(), Arrays.asList(overlapping, disjoint)));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		DefaultMutableTreeNode literals = (DefaultMutableTreeNode) apply(t, root, new ExpandListener(t)).get(0);
		assertFalse(((ENode) literals.getUserObject()).allZonesAreEqualised());
		DefaultMutableTreeNode equalised = (DefaultMutableTreeNode) apply(t, literals, new EqualiseZonesListener(t)).get(0);
		assertTrue(((ENode) equalised.getUserObject()).allZonesAreEqualised());
		assertTrue(((ENode) equalised.getUserObject()).isLeaf());
	}

	/** A tableau made without a log of its own still builds. */
	@Test
	public void tableauWithoutALogBuilds() {
		assertNotNull(new ETableauImpl(new JDesktopPane()).build("d2", new OptionsImpl(), Arrays.asList(diagram("d2", true))));
	}

	/** In debug mode the rules run on a node that is not all literals; a compound diagram, or the negation of one, is kept as it is. */
	@Test
	public void debugRulesKeepCompoundDiagrams() {
		for (String exp : new String[] { "d1 and d2", "not (d1 and d2)" }) {
			ETableauImpl t = new ETableauImpl(new JDesktopPane(), new OutputStreamLog(new ByteArrayOutputStream()));
			OptionsImpl debug = new OptionsImpl();
			debug.setDebug(true);
			t.build(exp, debug, Arrays.asList(diagram("d1", false, 300, 800), diagram("d2", true)));
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
			String diagrams = root.getUserObject().toString();
			ActionListener[] rules = { new SplitSpidersListener(t),
					new AddZoneListener(t) { protected Zone getZone() { return Zone.getZoneFor("b", "b"); } },
					new AddContoursListener(t) { protected List getContours() { return Arrays.asList(Contour.getContour("b")); } } };
			for (ActionListener rule : rules) {
				List children = apply(t, root, rule);
				assertEquals(diagrams, ((DefaultMutableTreeNode) children.get(children.size() - 1)).getUserObject().toString());
			}
		}
	}

	/** OK with nothing entered leaves the dialogues open, so closing them then is no approval. */
	@Test
	public void okWithNothingEnteredIsNoApproval() {
		OutputStreamLog log = new OutputStreamLog(new ByteArrayOutputStream());
		TableauDialogImpl explore = new TableauDialogImpl(new JFrame(), "", log);
		explore.logicField.setText("");
		explore.okAction(null);
		assertEquals(JFileChooser.CANCEL_OPTION, explore.returnVal);
		TableauDialog tableau = new TableauDialog(new JFrame(), "", log);
		tableau.logicField.setText("");
		tableau.okAction(null);
		assertEquals(JFileChooser.CANCEL_OPTION, tableau.returnVal);
		SpiderDialogImpl spider = new SpiderDialogImpl(new ArrayList(), null, "", log);
		spider.okAction(null);
		assertEquals(1, spider.returnVal);
	}
}
