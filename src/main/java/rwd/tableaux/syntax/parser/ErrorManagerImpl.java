package rwd.tableaux.syntax.parser;

import java_cup.runtime.Symbol;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Reports the errors of the lexer and the parser to a log.
 * 
 */
public class ErrorManagerImpl {

  /**
   * Reports an error to the log, with the character position of the symbol it was found at.
   * 
   * @param log Log to report to.
   * @param info File position information, normally the Symbol of the error.
   * @param message Error message.
   */
  public static void reportError(ILog log, Object info, String message) {
    if (info instanceof Symbol) {
      // Symbol.left holds the left position the lexer gave the symbol. Any other info, null
      // included, leaves the message unchanged.
      message = message + " at character " + ((Symbol) info).left;
    }
    // The message is reported to the log only; nothing is thrown.
    log.reportError(message);
  }
}
