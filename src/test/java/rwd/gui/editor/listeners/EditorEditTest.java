/*
 * Runs the editor's Edit and Format listeners directly on the event thread, as the menus would,
 * and checks the concrete diagram or the abstract diagram converted from it. Before each test,
 * File New clears the shared frame and a box and two contours are drawn. A background thread from
 * EditorFileTest answers the dialogs these open, in the order they appear.
 */
package rwd.gui.editor.listeners;

import static org.junit.Assert.*;
import static rwd.gui.editor.listeners.EditorFileTest.answer;
import static rwd.gui.editor.listeners.EditorFileTest.onEdt;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryConverter;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Draw, Edit and Format jobs of the editor window, run through the menus' listeners on a diagram
 * of one box and the contours A and B (A at 1000,0 and B at 1700,0, overlapping). Needs a display.
 */
public class EditorEditTest {

	/**
	 * The frame is built once for the whole class, and each test replaces its diagram through File
	 * New instead of opening a new window.
	 */
	static EditorFrame frame;
	/**
	 * These are read after the setup drawing; checks made after an undo read the viewer's diagram
	 * again, since undo may swap in a different diagram object.
	 */
	DiagramViewerInterface viewer;
	ConcreteDiagram cd;

	@BeforeClass
	public static void openEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame = new EditorFrame(800, 600));
	}

	@Before
	public void drawBoxAndContours() throws Exception {
		// The answers must be queued before drawing starts: first the box label, then each
		// contour's name and point count, in the order the dialogs open.
		answer("D1", "A", "12", "B", "12");
		onEdt(() -> {
			new FileNewListener(frame).actionPerformed(null);
			new DrawNewBoxListener(frame).addNewBox(0, -1000);
			new DrawNewContourListener(frame).addNewContour(1000, 0);
			new DrawNewContourListener(frame).addNewContour(1700, 0);
		});
		viewer = frame.getCurrentViewer();
		cd = viewer.getConcreteDiagram();
	}

	/**
	 * Contours are indexed in drawing order: 0 is A, 1 is B, and 2 is any pasted contour.
	 */
	ConcreteContour contour(int i) {
		return (ConcreteContour) cd.getConcreteContourSet().getContours().get(i);
	}

	List feet() {
		return cd.getFeetAndLegsSet().getFeet();
	}

	@Test
	public void drawnContoursAndSpiderMakeTheAbstractDiagram() throws Exception {
		// The foot at 800,100 lies inside A, centred at 1000,0, but outside B, centred at 1700,0,
		// so its habitat is the zone in A and out of B.
		onEdt(() -> new DrawNewFootListener(frame, 1).addFoot(1, 800, 100));
		ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) cd.getConcreteUnitaryDiagrams().iterator().next();
		UnitaryDiagram ud = ConcreteUnitaryConverter.makeAUD(cud);
		assertEquals("D1", ud.getName());
		assertEquals(2, ud.getCloneOfContourSet().size());
		// Because A and B overlap, the two contours give four zones, counting the zone outside
		// both.
		assertEquals(4, ud.getNumZones());
		List spiders = ud.getSpiders();
		assertEquals(1, spiders.size());
		Zone habitat = (Zone) ((Spider) spiders.get(0)).getHabitat().get(0);
		assertEquals(Contour.getContour("A"), habitat.getContainingContours().get(0));
		assertEquals(Contour.getContour("B"), habitat.getExcludingContours().get(0));
	}

	/**
	 * This reads the diagram through the viewer on every call, so it sees a diagram that undo or
	 * redo has swapped in.
	 */
	List labels() {
		List labels = new ArrayList();
		for (Object c : viewer.getConcreteDiagram().getConcreteContourSet().getContours())
			labels.add(((ConcreteContour) c).getLabel());
		return labels;
	}

	/** Undo, Redo, then Undo, a new contour Q, Undo and Redo: the new contour goes and comes back. */
	@Test
	public void undoRemovesTheLastContourAndRedoBringsItBack() throws Exception {
		onEdt(() -> new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null));
		assertEquals(Arrays.asList("A"), labels());
		onEdt(() -> new EditUndoRedoListener(frame, EditUndoRedoListener.REDO).actionPerformed(null));
		assertEquals(Arrays.asList("A", "B"), labels());
		answer("Q", "12");
		// Drawing Q after undoing B replaces the redo step: the next Undo removes Q, and the
		// following Redo restores Q, not B.
		onEdt(() -> {
			new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null);
			new DrawNewContourListener(frame).addNewContour(1000, 1500);
			new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null);
		});
		assertEquals(Arrays.asList("A"), labels());
		onEdt(() -> new EditUndoRedoListener(frame, EditUndoRedoListener.REDO).actionPerformed(null));
		assertEquals(Arrays.asList("A", "Q"), labels());
	}

	@Test
	public void undoGoesBackAtMostTenSteps() throws Exception {
		// Twelve feet are drawn, then fifteen undos are run; undo stops after ten steps, so two
		// feet remain.
		onEdt(() -> {
			for (int i = 0; i < 12; i++)
				new DrawNewFootListener(frame, 1).addFoot(1, 100 * i, 0);
			for (int i = 0; i < 15; i++)
				new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null);
		});
		assertEquals(2, viewer.getConcreteDiagram().getFeetAndLegsSet().getFeet().size());
	}

	/** Copy, deselect, Paste; then Cut, deselect, Paste: each pastes the clipboard at the cursor. */
	@Test
	public void copiedOrCutContourIsPastedAtTheCursorUnderANewName() throws Exception {
		// Paste puts the clipboard copy at the canvas's current point, set here to 5000,2000, and
		// renames it with a suffix, so A becomes A_0.
		DiagramCanvas canvas = viewer.getDiagramCanvas();
		onEdt(() -> {
			canvas.selectItem(contour(0));
			new EditCopyCutPasteListener(frame, EditCopyCutPasteListener.COPY).actionPerformed(null);
			canvas.deselect();
			canvas.setCurrentX(5000);
			canvas.setCurrentY(2000);
			new EditCopyCutPasteListener(frame, EditCopyCutPasteListener.PASTE).actionPerformed(null);
		});
		ConcreteContour pasted = contour(2);
		assertEquals("A_0", pasted.getLabel());
		assertEquals(5000, pasted.getPolygon().getBounds().getCenterX(), 10);
		assertEquals(2000, pasted.getPolygon().getBounds().getCenterY(), 10);
		// Cut removes B; the pasted copy is added last as B_1, so the suffix goes from _0 to _1
		// across pastes.
		onEdt(() -> {
			canvas.selectItem(contour(1));
			new EditCopyCutPasteListener(frame, EditCopyCutPasteListener.CUT).actionPerformed(null);
			canvas.deselect();
			new EditCopyCutPasteListener(frame, EditCopyCutPasteListener.PASTE).actionPerformed(null);
		});
		assertEquals(Arrays.asList("A", "A_0", "B_1"), labels());
	}

	@Test
	public void deletingAFootTakesItsLegAndOneUndoBringsBothBack() throws Exception {
		onEdt(() -> {
			// The leg drawn here brings two feet with it. Deleting the first foot also removes its
			// leg, and a single undo restores both the foot and the leg.
			new DrawNewLegListener(frame, 1).addLeg(1, 300, 700);
			viewer.getDiagramCanvas().selectItem((ConcreteSpiderFoot) feet().get(0));
			new EditDeleteListener(frame).actionPerformed(null);
		});
		assertEquals(1, feet().size());
		assertTrue(cd.getFeetAndLegsSet().getLegs().isEmpty());
		onEdt(() -> new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null));
		ConcreteDiagram back = viewer.getConcreteDiagram();
		assertEquals(2, back.getFeetAndLegsSet().getFeet().size());
		assertEquals(1, back.getFeetAndLegsSet().getLegs().size());
	}

	@Test
	public void formatMenuChangesTheSelectedItems() throws Exception {
		answer("0", "thick", "50", "#ff0000", "OK");
		onEdt(() -> {
			viewer.getDiagramCanvas().selectItem(contour(0));
			new FormatThicknessListener(frame).actionPerformed(null);
			new FormatForeColorListener(frame).actionPerformed(null);
			new FormatFontListener(frame).actionPerformed(null);
		});
		assertEquals(50f, contour(0).getThickness(), 0);
		assertEquals(Color.red, contour(0).getForeColor());
		assertEquals(200, contour(0).getFont().getSize());
		// B was not selected, so it keeps the thickness it was drawn with.
		assertEquals(30f, contour(1).getThickness(), 0);
	}

	@Test
	public void backgroundColourShadesTheSelectedZone() throws Exception {
		// A zone given a background colour counts as shaded in the abstract diagram.
		answer("#c0c0c0");
		onEdt(() -> {
			new DrawNewFootListener(frame, 1).addFoot(1, 800, 100);
			viewer.getDiagramCanvas().selectItem(cd.getConcreteZone((ConcreteSpiderFoot) feet().get(0)));
			new FormatBackColorListener(frame).actionPerformed(null);
		});
		ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) cd.getConcreteUnitaryDiagrams().iterator().next();
		assertEquals(1, ConcreteUnitaryConverter.makeAUD(cud).getNumShadedZones());
	}

	@Test
	public void typeCyclesASchrodingerFootBackToANormalOne() throws Exception {
		// One Type action on a foot of type 3 gives type 1, so the cycle returns from 3 to the
		// normal type.
		onEdt(() -> {
			new DrawNewFootListener(frame, 3).addFoot(3, 800, 100);
			viewer.getDiagramCanvas().selectItem((ConcreteSpiderFoot) feet().get(0));
			new FormatTypeListener(frame).actionPerformed(null);
		});
		assertEquals(1, ((ConcreteSpiderFoot) feet().get(0)).getType());
	}
}
