package rwd.tableaux.syntax.parser;

import java.io.Reader;
import java.io.StringReader;

import java_cup.runtime.Symbol;

import rwd.tableaux.syntax.ast.AstFactoryImpl;
import rwd.tableaux.syntax.ast.LogicalExp;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;

/**
 * Parser for logical expressions.
 * 
 */
public class ParserImpl implements Parser {

  /**
   * Body of expression to parse.
   */
  protected String body;

  /**
   * Source reader. Takes precedence over body when set.
   */
  protected Reader reader;

  /**
   * Resultant LogicalExp. Null until parse performed.
   */
  protected LogicalExp root;

  /**
   * Local log - used to report parse information messages. Usually the system
   * log.
   */
  protected ILog log;

  /**
   * True if there were parse errors.
   */
  protected boolean hasErrors;

  /**
   * True if there were parse warnings.
   */
  protected boolean hasWarnings;

  /**
   * Constructor of ParserImpl object
   */
  public ParserImpl() {
    super();
    body = new String();
    reader = null;
    log = null;
    root = null;
  }

  /**
   * Constructor of ParserImpl object
   * 
   * @param bodyIn Body of expression to parse.
   * @param logIn Log to report to.
   */
  public ParserImpl(String bodyIn, ILog logIn) {
    super();
    body = bodyIn;
    reader = null;
    root = null;
    log = logIn;
  }

  /**
   * Constructor of ParserImpl object
   * 
   * @param bodyIn Body of expression to parse.
   * @param logIn Log to report to.
   */
  public ParserImpl(Reader bodyIn, ILog logIn) {
    super();
    reader = bodyIn;
    body = null;
    root = null;
    log = logIn;
  }

  /**
   * Perform parse of body and return LogicalExp.
   * Force debug information to be build if debug flag set to true.
   * 
   * @param debug True if in debug mode.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(boolean debug) {
    Symbol result;
    int errNo;
    int warnNo;

    // When neither a string nor a reader is set, the method returns null without touching the log
    // or the error flags. The flags keep the values from the previous parse.
    if ((body == null) && (reader == null)) {
      return null;
    } else {
      // A missing log falls back to standard output, so the lexer and parser always get a log to
      // report to.
      if (log == null) {
        log = new OutputStreamLog(System.out);
      }

      // A reader takes precedence over the body string. The String overloads clear the reader for
      // this reason, but the Reader overloads leave any old body in place.
      Yylex lexer = new Yylex((reader != null) ? reader : new StringReader(body));
      lexer.setLog(log);

      Yyparse parser = new Yyparse(lexer);
      parser.setLog(log);
      // Installing the factory goes through the static actions field, so it replaces the factory
      // seen by any other parser that is running at the same time.
      parser.setFactory(new AstFactoryImpl());

      // Counts are taken before parsing because the log may be shared and already hold earlier
      // messages. Only the increase is attributed to this parse. For example, 2 errors before and
      // 3 after gives hasErrors true.
      errNo = log.getErrors();
      warnNo = log.getWarnings();

      // Root is cleared first so that a failed parse never returns the tree from the previous
      // call.
      root = null;
      result = null;
      try {
        if (debug) {
          result = parser.debug_parse();
        } else {
          result = parser.parse();
        }
      } catch (Exception e) {
        result = null;
        log.reportError("Parse error" + e);
      }

      // Both flags are set when new messages arrived during this parse, even if the log reports
      // too many violations.
      hasErrors = (log.getErrors() > errNo);
      hasWarnings = (log.getWarnings() > warnNo);

      // Any result whose value is not a LogicalExp, including a failed parse, leaves root as null.
      if ((result != null) && (result.value instanceof LogicalExp)) {
        root = (LogicalExp) result.value;
      }

      return root;
    }
  }

  /**
   * Perform parse of body and return LogicalExp, reporting to System.out.
   * 
   * @param body Body of expression to parse.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(String body) {
    this.body = body;
    this.reader = null;
    log = new OutputStreamLog(System.out);
    return parse(false);
  }

  /**
   * Perform parse of body and return LogicalExp.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(String body, ILog log) {
    this.body = body;
    this.reader = null;
    this.log = log;
    return parse(false);
  }

  /**
   * Perform parse of body and return LogicalExp.
   * Force debug information to be build if debug flag set to true.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @param debug True if in debug mode.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(String body, ILog log, boolean debug) {
    this.body = body;
    this.reader = null;
    this.log = log;
    return parse(debug);
  }

  /**
   * Perform parse of reader body and return LogicalExp, reporting to System.out.
   * 
   * @param bodyIn Body of expression to parse.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(Reader bodyIn) {
    // The body string is not cleared here. It is ignored only while the reader is non-null.
    this.reader = bodyIn;
    log = new OutputStreamLog(System.out);
    return parse(false);
  }

  /**
   * Perform parse of reader body and return LogicalExp.
   * 
   * @param bodyIn Body of expression to parse.
   * @param log Log to report to.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(Reader bodyIn, ILog log) {
    this.reader = bodyIn;
    this.log = log;
    return parse(false);
  }

  /**
   * Perform parse of reader body and return LogicalExp.
   * Force debug information to be build if debug flag set to true.
   * 
   * @param bodyIn Body of expression to parse.
   * @param log Log to report to.
   * @param debug True if in debug mode.
   * @return Resultant LogicalExp or null if parse error.
   */
  public LogicalExp parse(Reader bodyIn, ILog log, boolean debug) {
    this.reader = bodyIn;
    this.log = log;
    return parse(debug);
  }

  /**
   * Returns true if there were parse errors.
   * 
   * @return True if there were parse errors.
   */
  public boolean hasErrors() {
    return hasErrors;
  }

  /**
   * Returns true if there were parse warnings.
   * 
   * @return True if there were parse warnings.
   */
  public boolean hasWarnings() {
    return hasWarnings;
  }

  /**
   * Parses a sample expression and prints the result.
   * 
   * @param arg Argument.
   */
  public static void main(String arg[]) {
    //body is auto converted within parser to StringReader
    //log is auto done to System.out
    Parser p = new ParserImpl();
    LogicalExp x = p.parse("p and (not q or not p)");

    // This throws a NullPointerException if the sample fails to parse, because parse returns null
    // on error.
    System.out.println(x.toString());
  }
}
