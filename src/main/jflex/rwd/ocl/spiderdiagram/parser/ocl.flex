/*
 * Lexer of the OCL constraints that Mappings > OCL to SD reads. JFlex makes
 * rwd.ocl.spiderdiagram.parser.Yylex out of it at build; its tokens are the terminals of sym.java.
 */
package rwd.ocl.spiderdiagram.parser;

import java_cup.runtime.Symbol;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.ocl20.syntax.parser.ErrorManager;

%%

%class Yylex
%cup
%line
%column

%{
    /** The log handler. */
    protected ILog log;

    /**
     * Sets the log handler.
     * @param log The log handler.
     */
    public void setLog(ILog log) {
        this.log = log;
    }

    /** A token whose left is its line and whose right is its column (both from 1). */
    private Symbol symbol(int id, Object value) {
        return new Symbol(id, yyline + 1, yycolumn + 1, value);
    }
%}

%eofval{
    return symbol(sym.EOF, null);
%eofval}

Name = [A-Za-z_][A-Za-z0-9_]*
Integer = [0-9]+
WhiteSpace = [ \t\f\r\n]+
LineComment = "--" [^\r\n]*
BlockComment = "/*" ~"*/"

%%

"context"       { return symbol(sym.CONTEXT, null); }
"inv"           { return symbol(sym.INV, null); }
"let"           { return symbol(sym.LET, null); }
"in"            { return symbol(sym.IN, null); }
"and"           { return symbol(sym.AND, null); }
"not"           { return symbol(sym.NOT, null); }
"Set"           { return symbol(sym.SET, null); }
"OclAny"        { return symbol(sym.OCL_ANY, null); }
"allInstances"  { return symbol(sym.ALL_INSTANCES, null); }
"oclIsKindOf"   { return symbol(sym.OCL_IS_KIND_OF, null); }
"select"        { return symbol(sym.SELECT, null); }
"size"          { return symbol(sym.SIZE, null); }
"union"         { return symbol(sym.UNION, null); }

"<="            { return symbol(sym.LE, null); }
">="            { return symbol(sym.GE, null); }
"="             { return symbol(sym.EQ, null); }
"::"            { return symbol(sym.COLON_COLON, null); }
":"             { return symbol(sym.COLON, null); }
"."             { return symbol(sym.DOT, null); }
","             { return symbol(sym.COMMA, null); }
"->"            { return symbol(sym.MINUS_GT, null); }
"("             { return symbol(sym.LEFT_PAR, null); }
")"             { return symbol(sym.RIGHT_PAR, null); }
"|"             { return symbol(sym.BAR, null); }

{Name}          { return symbol(sym.SIMPLE_NAME, yytext()); }
{Integer}       { return symbol(sym.INTEGER, yytext()); }

{WhiteSpace} | {LineComment} | {BlockComment}   { }

[^]             {
                    Symbol bad = symbol(sym.BAD, yytext());
                    ErrorManager.reportError(log, bad, "Illegal character '" + yytext() + "'");
                    return bad;
                }
