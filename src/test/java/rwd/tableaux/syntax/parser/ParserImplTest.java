package rwd.tableaux.syntax.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;

public class ParserImplTest {

	/** ParserImpl's sample comes back fully bracketed, with not binding tighter than or. */
	@Test
	public void sampleExpressionIsParsed() {
		ILog log = new OutputStreamLog(new ByteArrayOutputStream());
		Parser p = new ParserImpl();
		// String.valueOf prints "null" instead of throwing if parse gives null.
		assertEquals("(p and (not q or not p))", String.valueOf(p.parse("p and (not q or not p)", log)));
		assertFalse(p.hasErrors());
	}

	/** Implies groups to the right and is looser than or; equivalent is loosest and groups to the left. */
	@Test
	public void precedenceAndGrouping() {
		Parser p = new ParserImpl();
		ILog log = new OutputStreamLog(new ByteArrayOutputStream());
		// or binds tighter than implies, so "b or c" stays together, and the second implies nests
		// on the right.
		assertEquals("((a => ((b or c) => d)) <=> e)", String.valueOf(p.parse("a implies b or c implies d equivalent e", log)));
		// A chain of equivalents nests on the left, and true is read as a constant.
		assertEquals("((a <=> b) <=> true)", String.valueOf(p.parse("a equivalent b equivalent true", log)));
	}

	/** An unfinished expression gives null, with the syntax error in the log. */
	@Test
	public void unfinishedExpressionGivesNull() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ILog log = new OutputStreamLog(out);
		Parser p = new ParserImpl();
		assertNull(p.parse("d1 and", log));
		assertTrue(p.hasErrors());
		// Positions count from 0. "d1 and" has 6 characters, so 6 is the end of the input, where
		// an operand was still needed.
		assertTrue(out.toString().contains("Syntax error at character 6"));
	}

	/** A character outside the language is reported by the lexer. */
	@Test
	public void illegalCharacterIsReported() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ILog log = new OutputStreamLog(out);
		Parser p = new ParserImpl();
		assertNull(p.parse("d1 & d2", log));
		// '&' is at index 3, after "d", "1" and the space.
		assertTrue(out.toString().contains("Illegal character '&' at character 3"));
	}
}
