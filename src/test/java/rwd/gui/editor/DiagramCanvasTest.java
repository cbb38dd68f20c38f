package rwd.gui.editor;

import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.gui.editor.viewers.DiagramViewerComponent;

/**
 * What the canvas paints: a tableau leaf's diagram marks its contradiction zones (abstract zones)
 * in red, and an editor frame whose two boxes have a contour of one name is still drawn. Needs a
 * display.
 */
public class DiagramCanvasTest {

	/** Shows the viewer in a frame and gives the number of its canvas's pixels of the colour rgb. */
	static int paint(DiagramViewerComponent viewer, int rgb) throws Exception {
		// The lambda can only hand back the image through this array, because captured locals
		// cannot be assigned.
		BufferedImage[] image = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.getContentPane().add(viewer);
			frame.pack();
			frame.setVisible(true);
			viewer.fitToWidth(300);
			viewer.redrawImage();
			image[0] = viewer.getDiagramCanvas().getBufferedImage();
			frame.dispose();
		});
		int found = 0;
		// Only exact ARGB matches count, so blended edge pixels are not counted.
		for (int x = 0; x < image[0].getWidth(); x++)
			for (int y = 0; y < image[0].getHeight(); y++)
				if (image[0].getRGB(x, y) == rgb) found++;
		return found;
	}

	@Test
	public void contradictionZoneIsDrawnInRed() throws Exception {
		// zones.get(1) is the zone built from "a", and it is the one marked as a contradiction.
		ArrayList zones = new ArrayList(Arrays.asList(Zone.getZoneFor("", "a"), Zone.getZoneFor("a", "a")));
		DiagramViewerComponent viewer = new DiagramViewerComponent(300, 300, new UnitaryDiagram(zones, "ud"), true, false);
		viewer.setContradictionZones(new TreeSet(Arrays.asList(zones.get(1))));
		// 0xffff0000 is opaque pure red.
		assertTrue(paint(viewer, 0xffff0000) > 0);
	}

	@Test
	public void twoBoxesWithContoursOfOneNameAreDrawn() throws Exception {
		ConcreteDiagram cd = new ConcreteDiagram();
		// The loop runs for x = 0 and x = 4000. This gives two boxes 3000 wide with a 1000 gap,
		// and each box holds a triangle contour named A.
		for (int x = 0; x <= 4000; x += 4000) {
			cd.addDecorationBox(new DecorationBox("d" + x, new Polygon(new int[] { x, x + 3000, x + 3000, x }, new int[] { 0, 0, 2000, 2000 }, 4)));
			cd.addConcreteContour(new ConcreteContour(Contour.getContour("A"), new Polygon(new int[] { x + 500, x + 1500, x + 1000 }, new int[] { 500, 500, 1500 }, 3)));
		}
		// 0xff000000 is opaque black, so some outline must be drawn.
		assertTrue(paint(new DiagramViewerComponent(cd, 300, 300, false), 0xff000000) > 0);
	}
}
