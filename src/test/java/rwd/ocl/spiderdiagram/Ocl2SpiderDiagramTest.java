package rwd.ocl.spiderdiagram;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class Ocl2SpiderDiagramTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The log writes into out, so a test can search the messages it produced.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	private OutputStreamLog log = new OutputStreamLog(out);

	private UnitaryDiagram read(String ocl) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), ocl);
		return new Ocl2SpiderDiagram(log).makeSD(f.getPath());
	}

	/**
	 * Each let binding is a name, then this text, then a filter that closes the select with ")",
	 * e.g. "a" + SELECT + "x.oclIsKindOf(A))".
	 */
	private static final String SELECT = " : Set(OclAny) = OclAny.allInstances()->select(x : OclAny | ";

	/** The constraint of the issue gives zones A, B, AB and outside, B shaded, two spiders in AB and one in A or B. */
	@Test
	public void constraintGivesItsZonesShadingAndSpiders() throws Exception {
		// The line and block comments show that both comment forms are skipped. union(b) >= 1
		// gives one spider in A or B, and ab >= 2 gives two spiders in AB. b <= 1, with that
		// spider able to stand in B, shades B.
		UnitaryDiagram ud = read("-- two sets\ncontext Diagram inv d1: let a" + SELECT
			+ "x.oclIsKindOf(A) and not x.oclIsKindOf(B)), b" + SELECT
			+ "x.oclIsKindOf(B) and not x.oclIsKindOf(A)), ab" + SELECT
			+ "x.oclIsKindOf(A) and x.oclIsKindOf(B))\n/* sizes */ in a->union(b)->size() >= 1 and ab->size() >= 2 and b->size() <= 1");
		Zone a = Zone.getZoneFor("A", "AB"), b = Zone.getZoneFor("B", "AB"), ab = Zone.getZoneFor("AB", "AB");
		// The diagram takes its name from the invariant, d1.
		UnitaryDiagram expected = new UnitaryDiagram(new ArrayList(Arrays.asList(a, b, ab, Zone.getZoneFor("", "AB"))), "d1");
		expected.shadeZone(b);
		expected.addSpider(new ArrayList(Arrays.asList(ab)));
		expected.addSpider(new ArrayList(Arrays.asList(ab)));
		expected.addSpider(new ArrayList(Arrays.asList(a, b)));
		assertTrue(ud.toDebugString(), expected.equals(ud));
	}

	/** A select whose filter is a lone oclIsKindOf call gives the zone of its one contour. */
	@Test
	public void loneCallFilterGivesOneContour() throws Exception {
		// size() = 2 gives two spiders in A and no shading. This invariant has no name, yet the
		// expected diagram is named d1.
		UnitaryDiagram ud = read("context Diagram inv: let a" + SELECT + "x.oclIsKindOf(A)) in a->size() = 2");
		Zone a = Zone.getZoneFor("A", "A");
		UnitaryDiagram expected = new UnitaryDiagram(new ArrayList(Arrays.asList(a, Zone.getZoneFor("", "A"))), "d1");
		expected.addSpider(new ArrayList(Arrays.asList(a)));
		expected.addSpider(new ArrayList(Arrays.asList(a)));
		assertTrue(expected.equals(ud));
	}

	/** A syntax error gives its place in the log and no diagram. */
	@Test
	public void syntaxErrorGivesErrorsAndNoDiagram() throws Exception {
		assertNull(read("context Diagram inv d1: let a" + SELECT + "x.oclIsKindOf(A)) in a->size() >=\n"));
		assertTrue(out.toString(), out.toString().contains("line 2, column 1: Syntax error"));
	}
}
