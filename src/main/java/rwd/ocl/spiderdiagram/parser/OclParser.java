package rwd.ocl.spiderdiagram.parser;

import java.io.Reader;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ContextDeclarationAS;

/**
 * Performs the parsing operation on a OCL body.
 * It delegate the parsing actions to similar/underlying KMF parsing operation.
 * The resulting result of parsing is a OCL ast (abstract syntax tree) representing the body.
 */
public interface OclParser {
	
	/**
	 * Parses a OCL body.
	 * @param body The body to be parsed.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(String body);

	/**
	 * Parses a OCL body.
	 * @param body The body to be parsed.
	 * @param log The log handler.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(String body, ILog log);

	/**
	 * Parses a OCL body.
	 * @param body The body to be parsed.
	 * @param log The log handler.
	 * @param debug Indicates if the body is been parsed using a debug mode delegating this mode to the KMF parser.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(String body, ILog log, boolean debug);

	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader);

	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @param log The log handler.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader, ILog log);

	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @param log The log handler.
	 * @param debug Indicates if the body is been parsed using a debug mode delegating this mode to the KMF parser.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader, ILog log, boolean debug);
	
    /**
     * Gets the error flag.
     * @return An indicator of the presence of errors.
     */
    public boolean hasErrors();
    
	/**
	 * Gets the warning flag.
	 * @return An indicator of the presence of warnings.
	 */
	public boolean hasWarnings();

}
