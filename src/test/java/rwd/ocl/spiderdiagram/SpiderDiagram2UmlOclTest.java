package rwd.ocl.spiderdiagram;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.ocl.eulerdiagram.Uml2EulerDiagram;

import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class SpiderDiagram2UmlOclTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private OutputStreamLog log = new OutputStreamLog(new ByteArrayOutputStream());

	// the open diagrams: d1 as the editor shows it
	private List open;

	// the abstract form of the open d1
	private UnitaryDiagram d1;

	private String write(String text) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/** d1 has contours A and B, the zone of B alone shaded, a spider in A and B, one in A alone and one in A or B. */
	@Before
	public void openD1() {
		Zone a = Zone.getZoneFor("A", "AB"), b = Zone.getZoneFor("B", "AB"), ab = Zone.getZoneFor("AB", "AB");
		UnitaryDiagram ud = new UnitaryDiagram(new ArrayList(Arrays.asList(a, b, ab, Zone.getZoneFor("", "AB"))), "d1");
		ud.shadeZone(b);
		ud.addSpider(new ArrayList(Arrays.asList(ab)));
		ud.addSpider(new ArrayList(Arrays.asList(a)));
		ud.addSpider(new ArrayList(Arrays.asList(a, b)));
		DiagramViewerComponent viewer = new DiagramViewerComponent(600, 400, ud, false, false);
		open = Arrays.asList(viewer.getConcreteDiagram());
		d1 = (UnitaryDiagram) viewer.getConcreteDiagram().getAbstractUnitaryDiagrams().iterator().next();
	}

	/** SD to OCL, read back by OCL to SD, gives the same zones, shading and spiders. */
	@Test
	public void oclReadsBackToTheSameDiagram() throws Exception {
		String ocl = new SpiderDiagram2UmlOcl(open, log).makeOCL("d1");
		assertTrue(d1.equals(new Ocl2SpiderDiagram(log).makeSD(write(ocl))));
	}

	/** SD to UML, read back by UML to Euler, gives the same contours and zones: A and B overlapping, or B inside A. */
	@Test
	public void xmiReadsBackToTheSameZones() throws Exception {
		String xmi = new SpiderDiagram2UmlOcl(open, log).makeXMI("d1");
		UnitaryDiagram ud = new Uml2EulerDiagram(log).makeEulerDigram(write(xmi));
		assertEquals(new TreeSet(d1.getCloneOfContourSet()), new TreeSet(ud.getCloneOfContourSet()));
		assertEquals(new TreeSet(d1.getCloneOfZoneSet()), new TreeSet(ud.getCloneOfZoneSet()));

		UnitaryDiagram nested = new UnitaryDiagram(new ArrayList(Arrays.asList(Zone.getZoneFor("A", "AB"),
			Zone.getZoneFor("AB", "AB"), Zone.getZoneFor("", "AB"))), "d2");
		List d2 = Arrays.asList(new DiagramViewerComponent(600, 400, nested, false, false).getConcreteDiagram());
		xmi = new SpiderDiagram2UmlOcl(d2, log).makeXMI("d2");
		ud = new Uml2EulerDiagram(log).makeEulerDigram(write(xmi));
		assertEquals(new TreeSet(nested.getCloneOfZoneSet()), new TreeSet(ud.getCloneOfZoneSet()));
	}

	/** An expression naming no open diagram gives nothing and an error in the log. */
	@Test
	public void unknownDiagramGivesAnError() {
		assertEquals("", new SpiderDiagram2UmlOcl(open, log).makeOCL("d1 and d2"));
		assertEquals(1, log.getErrors());
	}

	/** OK with nothing entered leaves the mapping dialogues open, so closing them then is no approval. */
	@Test
	public void okWithNothingEnteredIsNoApproval() {
		SpiderDiagram2OclDialog toOcl = new SpiderDiagram2OclDialog(new JFrame(), "", log);
		toOcl.logicField.setText("");
		toOcl.okAction(null);
		assertEquals(JFileChooser.CANCEL_OPTION, toOcl.returnVal);
		Ocl2SpiderDiagramDialog fromOcl = new Ocl2SpiderDiagramDialog(new JFrame(), "", log);
		fromOcl.oclField.setText("");
		fromOcl.okAction(null);
		assertEquals(JFileChooser.CANCEL_OPTION, fromOcl.returnVal);
	}
}
