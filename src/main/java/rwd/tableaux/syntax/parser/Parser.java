package rwd.tableaux.syntax.parser;

import java.io.Reader;

import rwd.tableaux.syntax.ast.LogicalExp;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Parser for logical expressions.
 * 
 */
public interface Parser {

  /**
   * Perform parse of body and return LogicalExp.
   * 
   * @param body Body of expression to parse.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(String body);

  /**
   * Perform parse of body and return LogicalExp.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(String body, ILog log);

  /**
   * Perform parse of body and return LogicalExp.
   * Force debug information to be build if debug flag set to true.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @param debug True if in debug mode.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(String body, ILog log, boolean debug);

  /**
   * Perform parse of reader body and return LogicalExp.
   * 
   * @param body Body of expression to parse.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(Reader body);

  /**
   * Perform parse of reader body and return LogicalExp.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(Reader body, ILog log);

  /**
   * Perform parse of reader body and return LogicalExp.
   * Force debug information to be build if debug flag set to true.
   * 
   * @param body Body of expression to parse.
   * @param log Log to report to.
   * @param debug True if in debug mode.
   * @return Resultant LogicalExp or null if parse error.
   */
  LogicalExp parse(Reader body, ILog log, boolean debug);

  /**
   * Returns true if there were parse errors.
   * 
   * @return True if there were parse errors.
   */
  boolean hasErrors();

  /**
   * Returns true if there were parse warnings.
   * 
   * @return True if there were parse warnings.
   */
  boolean hasWarnings();
}
