package rwd.concretesyntax;

import static org.junit.Assert.*;

import java.awt.Polygon;

import org.junit.Test;

import rwd.concretesyntax.eulerdiagram.DecorationBox;

public class ConcreteUnitaryDiagramTest {

	/** The box drawn in a copy is the one that names it, so relabelling it renames the copy alone. */
	@Test
	public void relabellingTheCopysBoxRenamesTheCopy() {
		ConcreteUnitaryDiagram cud = new ConcreteUnitaryDiagram(
				new DecorationBox("d1", new Polygon(new int[] { 0, 1000, 1000, 0 }, new int[] { 0, 0, 1000, 1000 }, 4)));
		ConcreteUnitaryDiagram copy = (ConcreteUnitaryDiagram) cud.getClone();
		assertEquals(1, copy.getDecorationSet().getBoxes().size());
		((DecorationBox) copy.getDecorationSet().getBoxes().get(0)).setLabel("d2");
		assertEquals("d2", copy.getName());
		assertEquals("d1", cud.getName());
	}
}
