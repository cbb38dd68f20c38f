package rwd.gui.editor.listeners;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Polygon;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * File jobs of the editor window: a diagram drawn with the Draw listeners is saved through
 * FileSaveListener and opened again through FileOpenListener. Needs a display (xvfb-run).
 */
public class EditorFileTest {

	static EditorFrame frame;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void openEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame = new EditorFrame(800, 600));
	}

	/** Answers the next input dialogs, in order, with the given texts. */
	static void answer(String... texts) {
		Thread t = new Thread(() -> {
			for (String text : texts) {
				Dialog d = null;
				while (d == null) {
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing()) d = (Dialog) w;
				}
				Dialog dialog = d;
				try {
					SwingUtilities.invokeAndWait(() -> {
						JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
						((JTextField) find(dialog, JTextField.class)).setText(text);
						pane.setInputValue(text);
						pane.setValue(JOptionPane.OK_OPTION);
						dialog.dispose();
					});
				} catch (Exception e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static Object find(java.awt.Container c, Class cl) {
		for (java.awt.Component k : c.getComponents()) {
			if (cl.isInstance(k)) return k;
			if (k instanceof java.awt.Container) { Object o = find((java.awt.Container) k, cl); if (o != null) return o; }
		}
		return null;
	}

	/** File > New, then a box, two contours, a foot, a tie, an arc and a text drawn from the Draw menu's listeners. */
	static DiagramViewerInterface drawDiagram() throws Exception {
		new FileNewListener(frame).actionPerformed(null);
		answer("D1", "A", "12", "B", "12", "note");
		new DrawNewBoxListener(frame).addNewBox(0, -1000);
		new DrawNewContourListener(frame).addNewContour(1000, 0);
		new DrawNewContourListener(frame).addNewContour(1700, 0);
		new DrawNewFootListener(frame, 1).addFoot(1, 800, 100);
		new DrawNewLegListener(frame, 3).addLeg(3, 300, 700);
		new DrawNewArcListener(frame, 2).addNewArc(2, 500, 1200);
		new DrawNewTextListener(frame, 1).addNewText(1, 2000, 800);
		DiagramViewerInterface viewer = frame.getCurrentViewer();
		ConcreteDiagram cd = viewer.getConcreteDiagram();
		cd.getConcreteZone((ConcreteSpiderFoot) cd.getFeetAndLegsSet().getFeet().get(0)).setBackColor(Color.gray);
		return viewer;
	}

	/** Saves the current diagram, opens the file in a new frame and checks that it came back as drawn. */
	void roundTrip(String ext) throws Exception {
		ConcreteDiagram before = drawDiagram().getConcreteDiagram();
		FileSaveListener save = new FileSaveListener(frame);
		File file = save.save(ext, dir.newFile("d"), frame.getCurrentViewer());
		assertEquals("d." + ext, file.getName());
		new FileOpenListener(frame).open(file);
		ConcreteDiagram after = frame.getCurrentViewer().getConcreteDiagram();
		assertNotSame(before, after);

		assertEquals("D1", ((DecorationBox) after.getDecorationSet().getBoxes().get(0)).getLabel());
		List contours = after.getConcreteContourSet().getContours();
		assertEquals(2, contours.size());
		ConcreteContour a = (ConcreteContour) contours.get(0);
		Polygon pa = ((ConcreteContour) before.getConcreteContourSet().getContours().get(0)).getPolygon();
		assertEquals("A", a.getLabel());
		assertArrayEquals(pa.xpoints, a.getPolygon().xpoints);
		List feet = after.getFeetAndLegsSet().getFeet();
		assertEquals(3, feet.size());
		assertEquals(800, ((ConcreteSpiderFoot) feet.get(0)).getX());
		ConcreteSpiderLeg tie = (ConcreteSpiderLeg) after.getFeetAndLegsSet().getLegs().get(0);
		assertEquals(3, tie.getType());
		assertSame(feet.get(1), tie.getSource());
		ConcreteArc arc = (ConcreteArc) after.getArcSet().getArcs().get(0);
		assertEquals(2, arc.getType());
		ConcreteTextBox text = (ConcreteTextBox) after.getTextSet().getTexts().get(0);
		assertEquals("note", text.getText());
		assertEquals(2000, text.getX());
		assertEquals(800, text.getY());
		assertEquals(Color.gray, after.getConcreteZone((ConcreteSpiderFoot) feet.get(0)).getBackColor());
	}

	@Test
	public void serialFileOpensAsSaved() throws Exception {
		roundTrip("cd");
	}

	@Test
	public void xmlFileOpensAsSaved() throws Exception {
		roundTrip("xml");
	}

	@Test
	public void epsAndImageFilesHoldTheDrawing() throws Exception {
		DiagramViewerInterface viewer = drawDiagram();
		FileSaveListener save = new FileSaveListener(frame, true);
		String eps = new String(Files.readAllBytes(save.save("eps", dir.newFile("d.eps"), viewer).toPath()));
		assertTrue(eps.startsWith("%!PS-Adobe"));
		assertTrue(eps.contains("lineto"));
		java.awt.image.BufferedImage png = ImageIO.read(save.save("png", dir.newFile("d.PNG"), viewer));
		assertEquals(viewer.getDiagramCanvas().getWidth(), png.getWidth());
		int x = viewer.getDiagramCanvas().getWidth() / 2, dark = 0;
		for (int y = 0; y < png.getHeight(); y++)
			if ((png.getRGB(x, y) & 0xff) < 128) dark++;
		assertTrue(dark > 0);
	}
}
