package rwd.ocl.spiderdiagram.parser;

import java.io.Reader;
import java.io.StringReader;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;
import uk.ac.kent.cs.ocl20.syntax.ast.ASTFactory;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ContextDeclarationAS;

/**
 * Performs the parsing operation on a OCL body.
 * It delegate the parsing actions to similar/underlying KMF parsing operation.
 * The resulting result of parsing is a OCL ast (abstract syntax tree) representing the body.
 */
public class OclParserImpl implements OclParser{

	// Attributes

	/**
     * The OCl body to be parsed.
     */
    protected String body;
    
    /**
     * The OCL reader for using an already opened file.
     */
    protected Reader reader;
    
    /**
     * The OCL root AST.
     */
    protected ContextDeclarationAS root;
    
    /**
     * The log handler used in case of error.
     */
    protected ILog log;
    
    /**
     * Record the presence of errors.
     */
    protected boolean hasErrors;
    
  	/**
  	 * Record the presence of warnings. 
  	 */
  	protected boolean hasWarnings;

	/**
	 * Construct a parser.
	 */
	public OclParserImpl(){
		body = new String();
		reader = null;
		log = null;
		root = null;
	}
	
	/**
	 * Construct a parser with the OCL body as input.
	 * @param body The OCl body to be parsed.
	 * @param log The log handler.
	 */
	public OclParserImpl(String body, ILog log){
		this.body = body;
		this.reader = null;
		this.root = null;
		this.log = log;
	}
	
	/**
	 * Construct a parser with the OCL reader as input.
	 * @param reader The OCl reader for using an already opened file.
	 * @param log The log handler.
	 */
	public OclParserImpl(Reader reader, ILog log){
		this.reader = reader;
		this.body = null;
		root = null;
		this.log = log;
	}

    /**
     * Parses an input.
     * @param debug Indicates if the KMF parser runs in debug mode.
     * @return The OCLAS representing the input.
     */
    public ContextDeclarationAS parse(boolean debug){

        if(body == null && reader == null){
            return null;
        }
        if(log == null){
            log = new OutputStreamLog(System.out);
        }
        
        // Create the parser and its factory
        Yylex yylex = new Yylex(reader != null ? reader : new StringReader(body));
        yylex.setLog(log);
        
        Yyparse yyparser = new Yyparse(yylex);
        yyparser.setLog(log);
        yyparser.setFactory(new ASTFactory());
        
        // Remember the current error and warning numbers for execution
        int errNo = log.getErrors();
        int warnNo = log.getWarnings();

        // Perform the parse
        root = null;
        Symbol rootSymbol = null;
        try{
        	if (debug){
        		rootSymbol = ((lr_parser)yyparser).debug_parse();
        	}
        	else{
        		rootSymbol = ((lr_parser)yyparser).parse();
        	}
        }
        catch(Exception e){
        	rootSymbol = null;
            log.reportError("Parse error " + e);
        }
        
        hasErrors = log.getErrors() > errNo;
        
        hasWarnings = log.getWarnings() > warnNo;
        
        // Treat the produced ast
        if (rootSymbol != null && rootSymbol.value instanceof ContextDeclarationAS) {
			root = (ContextDeclarationAS) rootSymbol.value;
		}
		
        return root;
    }

   /**
    * Parses a OCL body.
    * @param body The body to be parsed.
    * @return The ast representing the input body.
    */
	public ContextDeclarationAS parse(String body){
		this.body = body;
		this.reader = null;
		log = new OutputStreamLog(System.out);
		return parse(false);
	}

	/**
	 * Parses a OCL body.
	 * @param body The body to be parsed.
	 * @param log The log handler.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(String body, ILog log){
		this.body = body;
		this.reader = null;
		this.log = log;
		return parse(false);
	}

	/**
	 * Parses a OCL body.
	 * @param body The body to be parsed.
	 * @param log The log handler.
	 * @param debug Indicates if the body is been parsed using a debug mode delegating this mode to the KMF parser.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(String body, ILog log, boolean debug){
		this.body = body;
		this.reader = null;
		this.log = log;
		return parse(debug);
	}
	
	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader){
		this.reader = reader;
		log = new OutputStreamLog(System.out);
		return parse(false);
	}

	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @param log The log handler.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader, ILog log){
		this.reader = reader;
		this.log = log;
		return parse(false);
	}

	/**
	 * Parses a OCL body.
	 * @param reader The reader of the body to be parsed.
	 * @param log The log handler.
	 * @param debug Indicates if the body is been parsed using a debug mode delegating this mode to the KMF parser.
	 * @return The ast representing the input body.
	 */
	public ContextDeclarationAS parse(Reader reader, ILog log, boolean debug){
		this.reader = reader;
		this.log = log;
		return parse(debug);
	}

	/**
     * Gets the error flag.
     * @return An indicator of the presence of errors.
     */
    public boolean hasErrors(){
        return hasErrors;
    }
    
	/**
	 * Gets the warning flag.
	 * @return An indicator of the presence of warnings.
	 */
	public boolean hasWarnings(){
		return hasWarnings;
	}

}
