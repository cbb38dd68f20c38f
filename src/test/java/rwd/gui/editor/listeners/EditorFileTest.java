package rwd.gui.editor.listeners;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Polygon;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JColorChooser;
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

	/**
	 * Answers the next dialogs, in order: a JOptionPane gets the text typed, a colour chooser gets
	 * the colour "#rrggbb", and any other dialog has the button of that name pressed.
	 */
	static void answer(String... texts) {
		// Dialogs are modal and block the event-thread job that opened them, so they are answered
		// from a separate thread that polls every 50 ms.
		Thread t = new Thread(() -> {
			for (String text : texts) {
				Dialog d = null;
				while (d == null) {
					// An interrupt stops the answering, and the answers still waiting are dropped.
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
					// If several dialogs are showing, the last one in Window.getWindows() is
					// answered.
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing()) d = (Dialog) w;
				}
				Dialog dialog = d;
				try {
					// The dialog's components are changed on the event thread.
					SwingUtilities.invokeAndWait(() -> {
						JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
						JColorChooser chooser = (JColorChooser) find(dialog, JColorChooser.class);
						if (chooser != null)
							chooser.setColor(Color.decode(text));
						// Setting the pane's input and value by hand and then disposing the dialog
						// closes it as OK without pressing a button.
						if (pane != null && chooser == null) {
							((JTextField) find(dialog, JTextField.class)).setText(text);
							pane.setInputValue(text);
							pane.setValue(JOptionPane.OK_OPTION);
							dialog.dispose();
						}
						else
							((JButton) find(dialog, JButton.class, chooser != null ? "OK" : text)).doClick();
					});
				} catch (Exception e) { return; }
			}
		});
		// A daemon thread still waiting for a dialog that never opens does not keep the JVM
		// running.
		t.setDaemon(true);
		t.start();
	}

	static Object find(Container c, Class cl) {
		return find(c, cl, null);
	}

	/** The first component of the class (and, for a button, with the text) inside c. */
	static Object find(Container c, Class cl, String text) {
		for (Component k : c.getComponents()) {
			// A text is only matched on JButtons. With any other class the cast fails. The search
			// is depth-first, and the first match wins.
			if (cl.isInstance(k) && (text == null || text.equals(((JButton) k).getText()))) return k;
			if (k instanceof Container) { Object o = find((Container) k, cl, text); if (o != null) return o; }
		}
		return null;
	}

	/** Runs a job on the event thread, as the menus run it. */
	static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/** File > New, then a box, two contours, a foot, a tie, an arc and a text drawn from the Draw menu's listeners. */
	static DiagramViewerInterface drawDiagram() throws Exception {
		return drawDiagram("D1", "A", "12", "B", "12", "note");
	}

	/** As drawDiagram(), with the box label, contour names, point counts and text typed as given. */
	static DiagramViewerInterface drawDiagram(String... typed) throws Exception {
		// The answers are queued before the job that opens the dialogs.
		answer(typed);
		onEdt(() -> {
			new FileNewListener(frame).actionPerformed(null);
			new DrawNewBoxListener(frame).addNewBox(0, -1000);
			new DrawNewContourListener(frame).addNewContour(1000, 0);
			new DrawNewContourListener(frame).addNewContour(1700, 0);
			new DrawNewFootListener(frame, 1).addFoot(1, 800, 100);
			new DrawNewLegListener(frame, 3).addLeg(3, 300, 700);
			new DrawNewArcListener(frame, 2).addNewArc(2, 500, 1200);
			new DrawNewTextListener(frame, 1).addNewText(1, 2000, 800);
			DiagramViewerInterface viewer = frame.getCurrentViewer();
			ConcreteDiagram cd = viewer.getConcreteDiagram();
			// The zone holding the first foot is selected, and it is given a grey background.
			viewer.getDiagramCanvas().selectItem(cd.getConcreteZone((ConcreteSpiderFoot) cd.getFeetAndLegsSet().getFeet().get(0)));
			viewer.setBackColor(Color.gray);
		});
		return frame.getCurrentViewer();
	}

	/** Saves the current diagram in the format ext, on the event thread, and gives the file written. */
	static File save(FileSaveListener listener, String ext, File file) throws Exception {
		File[] written = new File[1];
		// The lambda hands back the file written through this array.
		onEdt(() -> written[0] = listener.save(ext, file, frame.getCurrentViewer()));
		return written[0];
	}

	/** Saves the current diagram, opens the file in a new frame and checks that it came back as drawn. */
	void roundTrip(String ext, boolean undo) throws Exception {
		drawDiagram();
		if (undo)
			onEdt(() -> {
				// A foot is drawn and undone before saving, so the file must show the state after
				// the undo.
				new DrawNewFootListener(frame, 2).addFoot(2, 0, 0);
				new EditUndoRedoListener(frame, EditUndoRedoListener.UNDO).actionPerformed(null);
			});
		ConcreteDiagram before = frame.getCurrentViewer().getConcreteDiagram();
		// The file name has no suffix, and the save adds "." + ext to it.
		File file = save(new FileSaveListener(frame), ext, dir.newFile("d"));
		assertEquals("d." + ext, file.getName());
		onEdt(() -> new FileOpenListener(frame).open(file));
		ConcreteDiagram after = frame.getCurrentViewer().getConcreteDiagram();
		assertNotSame(before, after);

		assertEquals("D1", ((DecorationBox) after.getDecorationSet().getBoxes().get(0)).getLabel());
		List contours = after.getConcreteContourSet().getContours();
		assertEquals(2, contours.size());
		ConcreteContour a = (ConcreteContour) contours.get(0);
		Polygon pa = ((ConcreteContour) before.getConcreteContourSet().getContours().get(0)).getPolygon();
		assertEquals("A", a.getLabel());
		// Only the first npoints entries are compared, because a Polygon's arrays may be longer
		// than its point count.
		assertArrayEquals(Arrays.copyOf(pa.ypoints, pa.npoints), Arrays.copyOf(a.getPolygon().ypoints, a.getPolygon().npoints));
		List feet = after.getFeetAndLegsSet().getFeet();
		// There are three feet: the one drawn, plus the two joined by the leg.
		assertEquals(3, feet.size());
		assertEquals(800, ((ConcreteSpiderFoot) feet.get(0)).getX());
		ConcreteSpiderLeg tie = (ConcreteSpiderLeg) after.getFeetAndLegsSet().getLegs().get(0);
		assertEquals(3, tie.getType());
		// After loading, the leg refers to the loaded foot object itself, not to an equal copy.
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
		roundTrip("cd", false);
	}

	@Test
	public void xmlFileOpensAsSaved() throws Exception {
		roundTrip("xml", false);
	}

	@Test
	public void xmlFileSavedAfterAnUndoOpensAsSaved() throws Exception {
		roundTrip("xml", true);
	}

	/** Labels with a quote and a text with markup characters come back from an XML file as typed. */
	@Test
	public void xmlFileKeepsQuotesAndMarkupCharacters() throws Exception {
		// The quote, < and & test that the XML file keeps these characters as they were typed.
		drawDiagram("Bob's", "A'", "12", "B", "12", "a < b & c");
		File file = save(new FileSaveListener(frame), "xml", dir.newFile("q"));
		onEdt(() -> new FileOpenListener(frame).open(file));
		ConcreteDiagram after = frame.getCurrentViewer().getConcreteDiagram();
		assertEquals("Bob's", ((DecorationBox) after.getDecorationSet().getBoxes().get(0)).getLabel());
		assertEquals("A'", ((ConcreteContour) after.getConcreteContourSet().getContours().get(0)).getLabel());
		assertEquals("a < b & c", ((ConcreteTextBox) after.getTextSet().getTexts().get(0)).getText());
	}

	/** A file saved with an upper-case suffix, which the save keeps, opens again. */
	@Test
	public void fileWithUpperCaseSuffixOpens() throws Exception {
		ConcreteDiagram before = drawDiagram().getConcreteDiagram();
		// An existing upper-case suffix is kept, not replaced or doubled.
		File file = save(new FileSaveListener(frame), "xml", dir.newFile("u.XML"));
		assertEquals("u.XML", file.getName());
		onEdt(() -> new FileOpenListener(frame).open(file));
		ConcreteDiagram after = frame.getCurrentViewer().getConcreteDiagram();
		assertNotSame(before, after);
		assertEquals("D1", ((DecorationBox) after.getDecorationSet().getBoxes().get(0)).getLabel());
	}

	@Test
	public void epsAndImageFilesHoldTheDrawing() throws Exception {
		DiagramViewerInterface viewer = drawDiagram();
		FileSaveListener saveAs = new FileSaveListener(frame, true);
		String eps = new String(Files.readAllBytes(save(saveAs, "eps", dir.newFile("d.eps")).toPath()));
		// The EPS header and a lineto operator show that paths were written.
		assertTrue(eps.startsWith("%!PS-Adobe"));
		assertTrue(eps.contains("lineto"));
		// The upper-case PNG suffix is accepted here too.
		java.awt.image.BufferedImage png = ImageIO.read(save(saveAs, "png", dir.newFile("d.PNG")));
		assertEquals(viewer.getDiagramCanvas().getWidth(), png.getWidth());
		int x = viewer.getDiagramCanvas().getWidth() / 2, dark = 0;
		for (int y = 0; y < png.getHeight(); y++)
			if ((png.getRGB(x, y) & 0xff) < 128) dark++;
		assertTrue(dark > 0);
	}
}
