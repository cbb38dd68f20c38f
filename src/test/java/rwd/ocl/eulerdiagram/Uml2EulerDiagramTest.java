package rwd.ocl.eulerdiagram;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class Uml2EulerDiagramTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The log writes to a byte buffer, so nothing reaches the console and getErrors still counts
	 * what went wrong.
	 */
	private OutputStreamLog log = new OutputStreamLog(new ByteArrayOutputStream());

	private String write(String text) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/**
	 * Zone.getZoneFor takes the contours a zone lies in and then every contour of the diagram, so
	 * zone("A", "BC") is the zone in A and outside B and C.
	 */
	private static Zone zone(String in, String out) {
		return Zone.getZoneFor(in, in + out);
	}

	/** Classes A, B (a subclass of A) and C give their contours and zones; the class Out is no contour. */
	@Test
	public void classesGiveContoursAndZones() throws Exception {
		String xmi = "<XMI xmi.version='1.2' xmlns:UML='org.omg.xmi.namespace.UML'><XMI.content>"
			+ "<UML:Model xmi.id='m' name='m'><UML:Namespace.ownedElement>"
			+ "<UML:Class xmi.id='a' name='A'/><UML:Class xmi.id='b' name='B'/><UML:Class xmi.id='c' name='C'/>"
			+ "<UML:Class xmi.id='o' name='Out'/>"
			+ "<UML:Generalization xmi.id='g'><UML:Generalization.child><UML:Class xmi.idref='b'/></UML:Generalization.child>"
			+ "<UML:Generalization.parent><UML:Class xmi.idref='a'/></UML:Generalization.parent></UML:Generalization>"
			+ "</UML:Namespace.ownedElement></UML:Model></XMI.content></XMI>";
		UnitaryDiagram ud = new Uml2EulerDiagram(log).makeEulerDigram(write(xmi));
		assertEquals(Arrays.asList(Contour.getContour("A"), Contour.getContour("B"), Contour.getContour("C")),
				ud.getCloneOfContourSet());
		// With B a subclass of A there is no zone in B alone, and C has no generalization, so it
		// meets neither. The list follows the zone set's own order.
		assertEquals(Arrays.asList(zone("A", "BC"), zone("AB", "C"), zone("C", "AB"), zone("", "ABC")),
				new ArrayList(ud.getCloneOfZoneSet()));
	}

	/** A file that is not XMI gives no diagram and its error in the log. */
	@Test
	public void nonXmiFileGivesAnError() throws Exception {
		// Text that is not XMI loads no model, so the call may throw. Only the logged error is
		// checked.
		try {
			new Uml2EulerDiagram(log).makeEulerDigram(write("context Diagram inv d1:"));
		} catch (NullPointerException e) {
			// no model was loaded, so there are no classes to read
		}
		assertTrue(log.getErrors() > 0);
	}
}
