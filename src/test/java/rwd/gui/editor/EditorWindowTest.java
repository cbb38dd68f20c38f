/*
 * Builds one EditorFrame on the event thread before any test, then drives it by clicking its menu
 * items and reads the canvas scale fields, the bounds of the internal frames and the desktop's
 * frame count. All tests share that frame, so frames opened by one test stay on the desktop for
 * the next; the tiling test therefore disposes of every frame before opening its own.
 */
package rwd.gui.editor;

import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.DecorationBox;

/**
 * The editor window's Zoom in / Zoom out items and Window > Box Tiling, pressed from its menu bar. Needs a display.
 */
public class EditorWindowTest {

	/**
	 * Shared by every test; assigned on the event thread in openEditor.
	 */
	static EditorFrame frame;

	@BeforeClass
	public static void openEditor() throws Exception {
		// invokeAndWait returns only once the frame is assigned, so tests never see it null.
		SwingUtilities.invokeAndWait(() -> frame = new EditorFrame(800, 600));
	}

	/**
	 * Clicks every item with that text under every menu with that title, and does nothing if none
	 * matches; the clicks run on the event thread and finish before press returns.
	 */
	static void press(String menu, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				JMenu m = frame.getJMenuBar().getMenu(i);
				for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
					JMenuItem it = m.getItem(j);
					// JMenu.getItem gives null for a separator, so the null check skips those
					// entries.
					if (it != null && it.getText().equals(item))
						it.doClick();
				}
			}
		});
	}

	@Test
	public void zoomInAndOutStopAtTheirLimits() throws Exception {
		press("File", "New");
		DiagramCanvas canvas = frame.getCurrentViewer().getDiagramCanvas();
		for (int i = 0; i < 8; i++)
			press("Edit", "Zoom in");
		// Eight presses leave the click count at 5 and the scale at 0.2, so zooming in stops at
		// that limit; twenty zoom-outs then end at 20.
		assertEquals(5, canvas._scaleClicks);
		assertEquals(0.2f, canvas._scale, 1e-6);
		for (int i = 0; i < 20; i++)
			press("Edit", "Zoom out");
		assertEquals(20, canvas._scaleClicks);
	}

	@Test
	public void boxTilingPutsThreeFramesSideBySide() throws Exception {
		// Clears the frames left by other tests so that exactly three are tiled.
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : frame.getDesktopPane().getAllFrames())
				f.dispose();
		});
		for (int i = 0; i < 3; i++)
			press("File", "New");
		press("Window", "Box Tiling");
		JInternalFrame[] frames = frame.getDesktopPane().getAllFrames();
		// Sorting by x makes index i the i-th frame from the left.
		Arrays.sort(frames, (a, b) -> a.getX() - b.getX());
		// Integer division: a desktop 800 wide gives 266 per frame, so x values of 0, 266 and 532
		// are checked within one pixel.
		int width = frame.getDesktopPane().getWidth() / frames.length;
		assertEquals(3, frames.length);
		for (int i = 0; i < frames.length; i++) {
			Rectangle r = frames[i].getBounds();
			assertEquals(i * width, r.x, 1);
			assertEquals(width, r.width);
			assertEquals(frame.getDesktopPane().getHeight(), r.height);
		}
	}

	@Test
	public void unitaryDiagramOpensInAFrameOfItsOwn() throws Exception {
		// An assertion failing on the event thread comes back from invokeAndWait wrapped in an
		// InvocationTargetException, which this test throws on, so it still fails.
		SwingUtilities.invokeAndWait(() -> {
			int frames = frame.getDesktopPane().getAllFrames().length;
			ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(
					new DecorationBox("d1", new Polygon(new int[] { 0, 1000, 1000, 0 }, new int[] { 0, 0, 1000, 1000 }, 4)));
			assertSame(cud, frame.addViewer(cud).getConcreteDiagram());
			assertEquals(frames + 1, frame.getDesktopPane().getAllFrames().length);
		});
	}
}
