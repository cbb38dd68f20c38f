/*
 * Lexer of the logical expressions over diagram names, e.g. "d1 and (not d2 or d3)"; the tokens
 * are those of sym (grammar in src/main/cup/rwd/tableaux/syntax/parser/Yyparse.cup). Each symbol
 * spans the characters of its token, which the parse actions and error reports use as positions.
 */
package rwd.tableaux.syntax.parser;

import java_cup.runtime.Symbol;

import uk.ac.kent.cs.kmf.util.ILog;

%%

%public
%class Yylex
%cup
%char
%unicode

%{
  /**
   * Log that illegal characters are reported to.
   */
  protected ILog log;

  /**
   * Sets the log that illegal characters are reported to.
   *
   * @param log Log to report to.
   */
  public void setLog(ILog log) {
    this.log = log;
  }

  /**
   * Symbol of the given type spanning the current token.
   */
  private Symbol symbol(int type, Object value) {
    return new Symbol(type, (int) yychar, (int) yychar + yylength(), value);
  }
%}

%eofval{
  return symbol(sym.EOF, null);
%eofval}

%%

"true"        { return symbol(sym.TRUE, null); }
"false"       { return symbol(sym.FALSE, null); }
"not"         { return symbol(sym.NOT, null); }
"and"         { return symbol(sym.AND, null); }
"or"          { return symbol(sym.OR, null); }
"implies"     { return symbol(sym.IMPLIES, null); }
"equivalent"  { return symbol(sym.EQUIVALENT, null); }
"("           { return symbol(sym.LEFT_PAR, null); }
")"           { return symbol(sym.RIGHT_PAR, null); }
[a-zA-Z0-9]+  { return symbol(sym.SIMPLE_NAME, yytext()); }
[ \t\r\n\f]+  { }
[^]           { ErrorManagerImpl.reportError(log, symbol(sym.error, null), "Illegal character '" + yytext() + "'"); }
