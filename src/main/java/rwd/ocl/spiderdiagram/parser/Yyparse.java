package rwd.ocl.spiderdiagram.parser;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.ocl20.syntax.ast.ASTFactory;
import uk.ac.kent.cs.ocl20.syntax.parser.ErrorManager;

/** CUP generated parser.
  */
public class Yyparse extends lr_parser {
    /** Default constructor. */
    public Yyparse() {super();}

    /** Constructor which sets the default scanner. */
    public Yyparse(Scanner s) {super(s);}


protected static final short _production_table[][] =
  unpackFromStrings(new String[] {
    "" }
);

  /** Access to <code>short[][]</code> production table. */
  public short[][] production_table() {return _production_table;}

protected static final short _action_table[][] =
  unpackFromStrings(new String[] {
    "" }
);

  /** Access to <code>short[][]</code> state action table. */
  public short[][] action_table() {return _action_table;}

protected static final short _reduce_table[][] =
  unpackFromStrings(new String[] {
    "" }
);

  /** Access to <code>short[][]</code> reduce_goto table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$Yyparse$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {action_obj = new CUP$Yyparse$actions(this);}

  /** Invoke a user supplied parse action. */
  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
  {
    /* call code in generated class */
    return action_obj.CUP$Yyparse$do_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 0;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}


    /** User initialization code. */
    public void user_init() throws java.lang.Exception
    {
        CUP$Yyparse$actions.setLog(log);
        CUP$Yyparse$actions.setFactory(factory);
    }

     /** The log handler. */
    protected ILog log; 

    /**
     * Sets the log handler.
     * @param log The log handler.
     */
    public void setLog(ILog log){
        this.log = log;
    }
    
    /**
     * Get the current log handler.
     * @return The log handler.
     */
    public ILog getLog(){
        return log;
    }
    
    /**The AST factory */
    protected ASTFactory factory;
    
    /**
     * Sets the AST factory.
     * @param factory the AST factory to be set.
     */
    public void setFactory(ASTFactory factory){
        this.factory = factory;
    }
    
    
    /**
     * Protect access to the AST factory.
     * @return The AST factory.
     */
    public ASTFactory getFactory(){
        return factory;
    }

	/**
	 * Report a SyntaxViolation.
	 * @param message The error message.
	 * @param info Object holding information to the error reporting. It should normally be the <code>Symbol</code> which
	 * correspond to the location of the error.
	 */
	public void report_error(String message, Object info) {

		// Use the common error manager
		ErrorManager.reportError(log, info, message);
	}

	/**
	 * Invoked if the parser cannot recover from an error found during parsing.
	 * @param message The error message.
	 * @param info Object holding information to the error reporting. It should normally be the <code>Symbol</code> which
	 * correspond to the location of the error.
	 */
	public void report_fatal_error(String message, Object info) {

		// Issue a syntax error as normal
		report_error(message, info);
	}

}
