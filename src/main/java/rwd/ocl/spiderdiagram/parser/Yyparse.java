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
    "\000\037\000\002\002\004\000\002\003\003\000\002\004" +
    "\005\000\002\005\006\000\002\005\005\000\002\006\006" +
    "\000\002\020\003\000\002\020\005\000\002\021\007\000" +
    "\002\022\003\000\002\023\006\000\002\024\003\000\002" +
    "\007\014\000\002\010\007\000\002\011\003\000\002\011" +
    "\004\000\002\011\005\000\002\011\006\000\002\012\010" +
    "\000\002\013\003\000\002\013\005\000\002\014\005\000" +
    "\002\014\005\000\002\014\005\000\002\015\007\000\002" +
    "\016\003\000\002\016\010\000\002\017\003\000\002\025" +
    "\003\000\002\025\005\000\002\026\003" }
);

  /** Access to <code>short[][]</code> production table. */
  public short[][] production_table() {return _production_table;}

protected static final short _action_table[][] =
  unpackFromStrings(new String[] {
    "\000\124\000\004\005\006\001\002\000\004\002\126\001" +
    "\002\000\004\002\000\001\002\000\004\036\011\001\002" +
    "\000\006\006\012\020\014\001\002\000\010\006\uffe5\020" +
    "\uffe5\024\uffe5\001\002\000\016\006\uffe3\016\uffe3\017\uffe3" +
    "\020\uffe3\022\uffe3\024\uffe3\001\002\000\006\017\017\036" +
    "\011\001\002\000\004\002\uffff\001\002\000\004\036\011" +
    "\001\002\000\010\006\uffe4\020\uffe4\024\uffe4\001\002\000" +
    "\004\017\124\001\002\000\004\007\020\001\002\000\004" +
    "\036\011\001\002\000\004\002\ufffd\001\002\000\006\010" +
    "\074\021\073\001\002\000\004\017\025\001\002\000\006" +
    "\010\ufffb\021\ufffb\001\002\000\004\031\031\001\002\000" +
    "\004\013\035\001\002\000\004\013\ufff8\001\002\000\004" +
    "\023\032\001\002\000\004\023\ufff6\001\002\000\004\025" +
    "\033\001\002\000\004\024\034\001\002\000\004\013\ufff7" +
    "\001\002\000\004\025\037\001\002\000\006\010\ufff9\021" +
    "\ufff9\001\002\000\004\016\067\001\002\000\004\022\041" +
    "\001\002\000\004\033\042\001\002\000\004\023\043\001" +
    "\002\000\004\036\011\001\002\000\004\017\045\001\002" +
    "\000\004\025\046\001\002\000\004\030\047\001\002\000" +
    "\006\015\050\036\011\001\002\000\004\036\011\001\002" +
    "\000\004\016\061\001\002\000\006\014\ufff3\024\ufff3\001" +
    "\002\000\006\014\055\024\054\001\002\000\006\010\ufff5" +
    "\021\ufff5\001\002\000\006\015\056\036\011\001\002\000" +
    "\004\036\011\001\002\000\006\014\ufff1\024\ufff1\001\002" +
    "\000\006\014\ufff0\024\ufff0\001\002\000\004\027\062\001" +
    "\002\000\004\023\063\001\002\000\004\036\011\001\002" +
    "\000\006\020\014\024\065\001\002\000\006\014\uffef\024" +
    "\uffef\001\002\000\006\014\ufff2\024\ufff2\001\002\000\004" +
    "\026\070\001\002\000\004\023\071\001\002\000\004\024" +
    "\072\001\002\000\004\022\ufff4\001\002\000\004\036\011" +
    "\001\002\000\004\036\011\001\002\000\006\002\uffee\014" +
    "\uffee\001\002\000\006\002\ufffc\014\121\001\002\000\010" +
    "\011\113\012\114\013\112\001\002\000\004\022\uffe8\001" +
    "\002\000\004\022\102\001\002\000\006\032\104\034\103" +
    "\001\002\000\004\023\107\001\002\000\004\023\105\001" +
    "\002\000\004\024\106\001\002\000\010\011\uffe9\012\uffe9" +
    "\013\uffe9\001\002\000\004\036\011\001\002\000\004\024" +
    "\111\001\002\000\004\022\uffe7\001\002\000\004\035\115" +
    "\001\002\000\004\035\115\001\002\000\004\035\115\001" +
    "\002\000\006\002\uffe6\014\uffe6\001\002\000\006\002\uffeb" +
    "\014\uffeb\001\002\000\006\002\uffec\014\uffec\001\002\000" +
    "\006\002\uffea\014\uffea\001\002\000\004\036\011\001\002" +
    "\000\006\002\uffed\014\uffed\001\002\000\006\010\ufffa\021" +
    "\ufffa\001\002\000\004\007\020\001\002\000\004\002\ufffe" +
    "\001\002\000\004\002\001\001\002" }
);

  /** Access to <code>short[][]</code> state action table. */
  public short[][] action_table() {return _action_table;}

protected static final short _reduce_table[][] =
  unpackFromStrings(new String[] {
    "\000\124\000\006\003\003\004\004\001\001\000\002\001" +
    "\001\000\002\001\001\000\006\025\006\026\007\001\001" +
    "\000\004\005\012\001\001\000\002\001\001\000\002\001" +
    "\001\000\004\026\015\001\001\000\002\001\001\000\004" +
    "\026\014\001\001\000\002\001\001\000\002\001\001\000" +
    "\004\006\020\001\001\000\010\020\021\021\023\026\022" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\010\022\025\023\026\024\027" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\007\035\010\037\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\004\026\043\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\010" +
    "\011\052\012\051\026\050\001\001\000\006\012\065\026" +
    "\050\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\006\012\056\026\050\001" +
    "\001\000\006\012\057\026\050\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\006\025\063\026\007\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\006\021\122" +
    "\026\022\001\001\000\014\013\075\014\074\015\076\016" +
    "\100\026\077\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\004\026\107\001\001\000" +
    "\002\001\001\000\002\001\001\000\004\017\117\001\001" +
    "\000\004\017\116\001\001\000\004\017\115\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\012\014\121\015\076\016\100\026\077\001" +
    "\001\000\002\001\001\000\002\001\001\000\004\006\124" +
    "\001\001\000\002\001\001\000\002\001\001" }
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
