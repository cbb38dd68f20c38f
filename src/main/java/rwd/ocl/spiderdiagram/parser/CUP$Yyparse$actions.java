/*
 * Turns each grammar rule the LR parser reduces into an OCL abstract-syntax node. The result is a
 * classifier context declaration holding one invariant, whose expression is built from let
 * bindings, select iterators, allInstances, isKindOf tests, logical and comparison operators, size
 * and union calls, integer literals and path names. The parser calls CUP$Yyparse$do_action with a
 * rule number. Each case reads the rule's right-hand-side symbols from the parse stack at fixed
 * offsets below top and builds a node through the static factory. It then returns a new Symbol
 * that carries a nonterminal id, the node, and a source span running from the leftmost symbol's
 * left to the rightmost symbol's right. The log and factory are static, so every instance shares
 * them, and they must be set before parsing because the actions call the factory without a null
 * check.
 */
package rwd.ocl.spiderdiagram.parser;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.ocl20.syntax.ast.ASTFactory;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ClassifierContextDeclAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ConstraintKindAS$Class;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ContextDeclarationAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.VariableDeclarationAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CallExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CollectionKindAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CollectionKindAS$Class;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.IntegerLiteralExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LoopExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OclExpressionAS;
import uk.ac.kent.cs.ocl20.syntax.ast.types.CollectionTypeAS;
import uk.ac.kent.cs.ocl20.syntax.ast.types.TypeAS;
import uk.ac.kent.cs.ocl20.syntax.parser.ErrorManager;

class CUP$Yyparse$actions
{
  /**
   * Shared by every instance and by report_error; setLog replaces it for all parsers at once.
   */
  protected static ILog log; 
  /**
   * Builds every AST node in the actions below; a null here makes the first reduction that builds
   * a node throw a NullPointerException.
   */
  protected static ASTFactory factory;
  
  /**
   * The parser these actions belong to, fixed at construction.
   */
  private final Yyparse parser;
  
  
  /**
   * Static, so the new log also applies to reductions already under way in any other parser.
   */
  public static void setLog(ILog log) 
  {
  CUP$Yyparse$actions.log = log;
  }
  
  
  public static ILog getLog() 
  {
  return log;
  }
  
  
  /**
   * Static and shared: the factory set last is the one every later reduction uses, whichever
   * parser is running.
   */
  public static void setFactory(ASTFactory factory) 
  {
  CUP$Yyparse$actions.factory = factory;
  }
  
  
  public static ASTFactory getFactory() 
  {
  return factory;
  }
  
  
  /**
   * Forwards to ErrorManager with the shared log, passing info before message to match
   * ErrorManager's parameter order.
   */
  public static void report_error(String message, Object info) 
  { 
  ErrorManager.reportError(log, info, message);
  }
 
  
  /**
   * Package-private, so only classes in this package can create the actions object.
   */
  CUP$Yyparse$actions(Yyparse parser) 
  {
  this.parser = parser;
  }
 
  
/** Method with the actual generated action code for actions 0 to 30. */
public final Symbol CUP$Yyparse$do_action(
  int            actNum,
  lr_parser      lrParser,
  Stack          stack,
  int            top)
  throws Exception
  {
  /* Symbol object for return from actions */
  Symbol result;
    
  // In each case, top is the index of the rightmost right-hand-side symbol, so
  // stack.elementAt(top-k) is the symbol k places to its left. A rule of n symbols spans top-(n-1)
  // to top-0, and that pair gives each new Symbol its left and right positions.
  switch (actNum)
    {
      // Accepting reduction: the start symbol's value sits one below top, and the span ends at the
      // symbol after it.
      case 0:
        {
          Object RESULT = null;
		int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((Symbol)stack.elementAt(top-1)).right;
		ContextDeclarationAS start_val = (ContextDeclarationAS)((Symbol) stack.elementAt(top-1)).value;
		RESULT = start_val;
              // The value passes through unchanged as the overall parse result, with nonterminal
              // id 0.
              result = new Symbol(0, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
          
        /* ACCEPT */
        lrParser.done_parsing();
        // done_parsing is called before returning, so the parser stops after this reduction
        // instead of reading further input.
        return result;

      // One-symbol rule: the classifier context declaration is handed up unchanged as nonterminal
      // 1, so the span is that symbol's own.
      case 1:
        {
          ContextDeclarationAS RESULT = null;
		int contextDeclleft = ((Symbol)stack.elementAt(top-0)).left;
		int contextDeclright = ((Symbol)stack.elementAt(top-0)).right;
		ClassifierContextDeclAS contextDecl = (ClassifierContextDeclAS)((Symbol) stack.elementAt(top-0)).value;
		 
              result = new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, contextDecl);
        }
            return result;

      // Three-symbol rule: a leading token, the classifier path name, and the constraint list.
      case 2:
        {
          ClassifierContextDeclAS RESULT = null;
		int locleft = ((Symbol)stack.elementAt(top-2)).left;
		int locright = ((Symbol)stack.elementAt(top-2)).right;
		Object loc = (Object)((Symbol) stack.elementAt(top-2)).value;
		int pathleft = ((Symbol)stack.elementAt(top-1)).left;
		int pathright = ((Symbol)stack.elementAt(top-1)).right;
		List path = (List)((Symbol) stack.elementAt(top-1)).value;
		int constraintsleft = ((Symbol)stack.elementAt(top-0)).left;
		int constraintsright = ((Symbol)stack.elementAt(top-0)).right;
		List constraints = (List)((Symbol) stack.elementAt(top-0)).value;
		
                 // Only the span of the leading token is kept, wrapped in a value-less Symbol so
                 // the factory can attach a source position to the declaration.
                 RESULT = factory.buildClassifierContextDeclaration(path, constraints, new Symbol(0, locleft, locright));
              result = new Symbol(2, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Four-symbol rule with a name at top-2 and the expression at top-0; the span starts one
      // further left, at top-3, to include the opening token.
      case 3:
        {
          List RESULT = null;
		int nameleft = ((Symbol)stack.elementAt(top-2)).left;
		int nameright = ((Symbol)stack.elementAt(top-2)).right;
		String name = (String)((Symbol) stack.elementAt(top-2)).value;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		 
                // there can only be a single constraint in the constraint list
                RESULT = new Vector<Object>(); 
                // The constraint is always an invariant, and no extra argument is passed, hence
                // the trailing null.
                RESULT.add(factory.buildConstraint(ConstraintKindAS$Class.INV, name, exp, null));
                
              // Both constraint rules, this one and the unnamed one below, yield nonterminal 3, so
              // the declaration rule accepts either form.
              result = new Symbol(3, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Three-symbol rule: the span starts at top-2 although only the expression at top-0 is read.
      case 4:
        {
          List RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		 
                // there can only be a single constraint in the constraint list
                // Here we make the constraint "unnamed"
                RESULT = new Vector<Object>(); 
                // An empty string stands in for the name, so callers must not rely on a non-empty
                // constraint name.
                RESULT.add(factory.buildConstraint(ConstraintKindAS$Class.INV, "", exp, null));
                
              result = new Symbol(3, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Four-symbol let rule: the variable list at top-2, the body at top-0, and the span taken
      // from top-3.
      case 5:
        {
          OclExpressionAS RESULT = null;
		int variablesleft = ((Symbol)stack.elementAt(top-2)).left;
		int variablesright = ((Symbol)stack.elementAt(top-2)).right;
		List variables = (List)((Symbol) stack.elementAt(top-2)).value;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
              // The factory builds the let node directly from the whole list, so variable order
              // follows the order of the list built by the two list rules.
              result = new Symbol(4, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, factory.buildLetExp(variables, exp));
        }
            return result;

      // Starts a variable list (nonterminal 14) with its first declaration.
      case 6:
        {
          List RESULT = null;
		int varleft = ((Symbol)stack.elementAt(top-0)).left;
		int varright = ((Symbol)stack.elementAt(top-0)).right;
		VariableDeclarationAS var = (VariableDeclarationAS)((Symbol) stack.elementAt(top-0)).value;
		
                RESULT = new Vector<Object>();
                RESULT.add(var);
              result = new Symbol(14, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Extends an existing variable list: the list from top-2 is the one being built, and the
      // separator sits at top-1.
      case 7:
        {
          List RESULT = null;
		int varListleft = ((Symbol)stack.elementAt(top-2)).left;
		int varListright = ((Symbol)stack.elementAt(top-2)).right;
		List varList = (List)((Symbol) stack.elementAt(top-2)).value;
		int varleft = ((Symbol)stack.elementAt(top-0)).left;
		int varright = ((Symbol)stack.elementAt(top-0)).right;
		VariableDeclarationAS var = (VariableDeclarationAS)((Symbol) stack.elementAt(top-0)).value;
		
                // The same list object is mutated and passed up rather than copied, so
                // declarations collect in source order; for a, b, c the list grows [a], then [a,
                // b], then [a, b, c].
                RESULT = varList;
                RESULT.add(var);
              result = new Symbol(14, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Five-symbol declaration: the name at top-4, the type at top-2, and the initialiser at
      // top-0, with separator tokens between them.
      case 8:
        {
          VariableDeclarationAS RESULT = null;
		int nameleft = ((Symbol)stack.elementAt(top-4)).left;
		int nameright = ((Symbol)stack.elementAt(top-4)).right;
		String name = (String)((Symbol) stack.elementAt(top-4)).value;
		int typeleft = ((Symbol)stack.elementAt(top-2)).left;
		int typeright = ((Symbol)stack.elementAt(top-2)).right;
		TypeAS type = (TypeAS)((Symbol) stack.elementAt(top-2)).value;
		int initleft = ((Symbol)stack.elementAt(top-0)).left;
		int initright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS init = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		 
                 RESULT = factory.buildVariableDeclaration(name, type, init);
              result = new Symbol(15, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Passes a collection type through as the general type nonterminal 16.
      case 9:
        {
          TypeAS RESULT = null;
		int typeleft = ((Symbol)stack.elementAt(top-0)).left;
		int typeright = ((Symbol)stack.elementAt(top-0)).right;
		TypeAS type = (TypeAS)((Symbol) stack.elementAt(top-0)).value;
		 
                RESULT = type;
              result = new Symbol(16, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Four-symbol collection type rule; only the kind at top-3 is read, and the tokens after it
      // do not affect the result.
      case 10:
        {
          TypeAS RESULT = null;
		int kindleft = ((Symbol)stack.elementAt(top-3)).left;
		int kindright = ((Symbol)stack.elementAt(top-3)).right;
		CollectionKindAS kind = (CollectionKindAS)((Symbol) stack.elementAt(top-3)).value;
		
                // The element type is fixed to OclAny here, whatever the input, so the resulting
                // type always pairs the given kind with OclAny.
                List path = new Vector<Object>();
                path.add("OclAny");
                TypeAS elementType = factory.buildPathNameType(path);
                CollectionTypeAS as = factory.buildCollectionType(kind, elementType);
                
              result = new Symbol(17, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // The collection kind nonterminal (18) always reduces to SET and reads no stack value.
      case 11:
        {
          CollectionKindAS RESULT = null;
		
                RESULT = CollectionKindAS$Class.SET;
              result = new Symbol(18, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Ten-symbol iterator rule: the source collection at top-9, the iterator variable name at
      // top-5, and the body at top-1, with keywords and punctuation filling the other slots.
      case 12:
        {
          OclExpressionAS RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-9)).left;
		int expright = ((Symbol)stack.elementAt(top-9)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-9)).value;
		int varNameleft = ((Symbol)stack.elementAt(top-5)).left;
		int varNameright = ((Symbol)stack.elementAt(top-5)).right;
		String varName = (String)((Symbol) stack.elementAt(top-5)).value;
		int filtersleft = ((Symbol)stack.elementAt(top-1)).left;
		int filtersright = ((Symbol)stack.elementAt(top-1)).right;
		OclExpressionAS filters = (OclExpressionAS)((Symbol) stack.elementAt(top-1)).value;
		
                // First, call select to filter the appropriate objects from the "exp" collection.
                OclExpressionAS selExp = factory.buildArrowSelectionExp(exp, "select");
                
                // Create variable declaration
                List path = new Vector<Object>();
                // The iterator variable is declared with type OclAny and no initialiser, whatever
                // objects the source holds.
                path.add("OclAny");
                TypeAS varType = factory.buildPathNameType(path);
                VariableDeclarationAS var1 = 
                	factory.buildVariableDeclaration(varName, varType, null);
                // A null second iterator makes the loop a single-variable iteration over the
                // selection.
                VariableDeclarationAS var2 = null;
                
                // The iterator call applies the filter body to the select arrow on exp, binding
                // var1 to each element.
                LoopExpAS as = 
                	factory.buildIteratorCallExp(selExp, var1, var2, filters);
                	
              // The span runs from the source collection at top-9 to the closing token at top-0.
              result = new Symbol(5, ((Symbol)stack.elementAt(top-9)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // Five-symbol rule whose tokens carry no values; it always produces the same expression,
      // OclAny.allInstances(), with the span from top-4 to top-0.
      case 13:
        {
          OclExpressionAS RESULT = null;
		
                List pathName = new Vector<Object>();
                pathName.add("OclAny");
               
                // The false flag is passed unchanged to the factory; the same flag is used for
                // every path-name expression in these actions.
                OclExpressionAS pathNameExp = 
                	factory.buildPathNameExp(pathName, Boolean.valueOf(false));
                
                OclExpressionAS selExp = 
                	factory.buildDotSelectionExp(pathNameExp, "allInstances", Boolean.valueOf(false)); 
                
                // An empty argument list gives the call form allInstances() rather than a bare
                // property access.
                CallExpAS as = factory.buildOperationCallExp(selExp, new Vector<Object>());
              result = new Symbol(6, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // Lifts a lower-level expression unchanged into the logical-expression nonterminal 7.
      case 14:
        {
          OclExpressionAS RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                RESULT = exp;
              result = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Two-symbol negation: the operand is at top-0, and the span starts at the operator token at
      // top-1.
      case 15:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-0)).left;
		int leftright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                // The right expression of a Not Logical expression is null.
                RESULT = factory.buildLogicalExp(0, left, null);
              // Codes passed to buildLogicalExp: 0 is the unary form and takes a null right
              // operand; 1 is the binary form that case 17 uses for conjunction.
              result = new Symbol(7, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Binary logical rule: operands at top-2 and top-0, combined with code 1.
      case 16:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-2)).left;
		int leftright = ((Symbol)stack.elementAt(top-2)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-2)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                RESULT = factory.buildLogicalExp(1, left, right);
              result = new Symbol(7, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Four-symbol rule with two operator tokens between the operands, at top-2 and top-1.
      case 17:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-3)).left;
		int leftright = ((Symbol)stack.elementAt(top-3)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-3)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                // Convert ( OclExp1 AND NOT OclExp2 ) to ( OclExp1 AND ( NOT OclExp2) )
                // right expression now on the right of a NOT expression.
                OclExpressionAS notExp =factory.buildLogicalExp(0, right, null);
                // Now the AND expression
                RESULT = factory.buildLogicalExp(1, left, notExp);
              // Because the negation is built first and passed in as the right operand, the tree
              // is code 1 of left and (code 0 of right), never the negation of the whole
              // conjunction.
              result = new Symbol(7, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Six-symbol rule: the variable name at top-5 and the type path at top-1; the result is the
      // name.isKindOf(path) call as nonterminal 8.
      case 18:
        {
          OclExpressionAS RESULT = null;
		int nameleft = ((Symbol)stack.elementAt(top-5)).left;
		int nameright = ((Symbol)stack.elementAt(top-5)).right;
		String name = (String)((Symbol) stack.elementAt(top-5)).value;
		int pathNameleft = ((Symbol)stack.elementAt(top-1)).left;
		int pathNameright = ((Symbol)stack.elementAt(top-1)).right;
		List pathName = (List)((Symbol) stack.elementAt(top-1)).value;
		
                // Left hand expression is ID.isKindOf( PathName )
                List path = new Vector<Object>();
                path.add(name);
                // The single name becomes a one-element path, so it resolves like any other
                // path-name expression.
                OclExpressionAS source = factory.buildPathNameExp(path, Boolean.valueOf(false));
                OclExpressionAS selExp = factory.buildDotSelectionExp(source, "isKindOf", Boolean.valueOf(false));
                // The argument is just the PathName object : i.e. exp.isKindOf( PathName )
                OclExpressionAS arg = factory.buildPathNameExp(pathName, Boolean.valueOf(false)); 
                List args = new Vector<Object>();
                args.add(arg);
                // The argument list holds exactly one element, the type path as an expression; for
                // x and [A, B] this builds x.isKindOf(A::B).
                CallExpAS as = factory.buildOperationCallExp(selExp, args);
                
              result = new Symbol(8, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // Lifts an expression unchanged into nonterminal 9.
      case 19:
        {
          OclExpressionAS RESULT = null;
		int expleft = ((Symbol)stack.elementAt(top-0)).left;
		int expright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS exp = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                RESULT = exp;
              result = new Symbol(9, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Chains two expressions with the same binary code 1 as case 16, but as nonterminal 9, so it
      // belongs to a different level of the grammar.
      case 20:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-2)).left;
		int leftright = ((Symbol)stack.elementAt(top-2)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-2)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
                RESULT = factory.buildLogicalExp(1, left, right);
              result = new Symbol(9, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Comparison rules 21 to 23 share one form: operands at top-2 and top-0, built as an
      // operation call named by the operator string, all as nonterminal 10.
      case 21:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-2)).left;
		int leftright = ((Symbol)stack.elementAt(top-2)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-2)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
              // The operator text "<=" becomes the operation name applied to left with right as
              // its argument.
              RESULT = factory.buildOperationCallExp("<=", left, right);
              result = new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      case 22:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-2)).left;
		int leftright = ((Symbol)stack.elementAt(top-2)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-2)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
              RESULT = factory.buildOperationCallExp(">=", left, right);
              result = new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      case 23:
        {
          OclExpressionAS RESULT = null;
		int leftleft = ((Symbol)stack.elementAt(top-2)).left;
		int leftright = ((Symbol)stack.elementAt(top-2)).right;
		OclExpressionAS left = (OclExpressionAS)((Symbol) stack.elementAt(top-2)).value;
		int rightleft = ((Symbol)stack.elementAt(top-0)).left;
		int rightright = ((Symbol)stack.elementAt(top-0)).right;
		OclExpressionAS right = (OclExpressionAS)((Symbol) stack.elementAt(top-0)).value;
		
              RESULT = factory.buildOperationCallExp("=", left, right);
              result = new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Five-symbol rule with the collection at top-4; the tokens after it only mark the end of
      // the span.
      case 24:
        {
          OclExpressionAS RESULT = null;
		int unionExpleft = ((Symbol)stack.elementAt(top-4)).left;
		int unionExpright = ((Symbol)stack.elementAt(top-4)).right;
		OclExpressionAS unionExp = (OclExpressionAS)((Symbol) stack.elementAt(top-4)).value;
		
                // Just call the size method of the collection
                OclExpressionAS selExp = factory.buildArrowSelectionExp(unionExp, "size");
                // The empty argument list makes this collection->size(), yielding an integer
                // expression as nonterminal 11.
                CallExpAS as = factory.buildOperationCallExp(selExp, new Vector<Object>());
              result = new Symbol(11, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // A lone variable name becomes a one-element path expression, the simplest form of
      // nonterminal 12.
      case 25:
        {
          OclExpressionAS RESULT = null;
		int varNameleft = ((Symbol)stack.elementAt(top-0)).left;
		int varNameright = ((Symbol)stack.elementAt(top-0)).right;
		String varName = (String)((Symbol) stack.elementAt(top-0)).value;
		
                List path = new Vector<Object>();
                path.add(varName);
                RESULT = factory.buildPathNameExp(path, Boolean.valueOf(false));
                
              result = new Symbol(12, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Six-symbol rule with the collection expression at top-5 and the added variable at top-1.
      case 26:
        {
          OclExpressionAS RESULT = null;
		int unionExpleft = ((Symbol)stack.elementAt(top-5)).left;
		int unionExpright = ((Symbol)stack.elementAt(top-5)).right;
		OclExpressionAS unionExp = (OclExpressionAS)((Symbol) stack.elementAt(top-5)).value;
		int varNameleft = ((Symbol)stack.elementAt(top-1)).left;
		int varNameright = ((Symbol)stack.elementAt(top-1)).right;
		String varName = (String)((Symbol) stack.elementAt(top-1)).value;
		
                // First apply the union method of the collection
                OclExpressionAS selExp = factory.buildArrowSelectionExp(unionExp, "union");
                
                // The argument is just the variable object : i.e. exp.union( varName )
                List path = new Vector<Object>();
                path.add(varName);
                // The variable is wrapped as a path expression so it can serve as the union call's
                // only argument.
                OclExpressionAS arg = factory.buildPathNameExp(path, Boolean.valueOf(false)); 
                List args = new Vector<Object>();
                args.add(arg);
                // When the left operand came from this rule or from case 25, successive reductions
                // nest to the left: x, then y, then z give (x->union(y))->union(z).
                CallExpAS as = factory.buildOperationCallExp(selExp, args);
              result = new Symbol(12, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // The literal's text, not a parsed number, goes to the factory, so any conversion or range
      // check happens there.
      case 27:
        {
          OclExpressionAS RESULT = null;
		int valueleft = ((Symbol)stack.elementAt(top-0)).left;
		int valueright = ((Symbol)stack.elementAt(top-0)).right;
		String value = (String)((Symbol) stack.elementAt(top-0)).value;
		
                // Produces nonterminal 13 spanning only the literal token.
                IntegerLiteralExpAS as = factory.buildIntegerLiteralExp(value);
              result = new Symbol(13, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, as);
        }
            return result;

      // Starts a path-name list (nonterminal 19) holding a single name.
      case 28:
        {
          List RESULT = null;
		int nameleft = ((Symbol)stack.elementAt(top-0)).left;
		int nameright = ((Symbol)stack.elementAt(top-0)).right;
		String name = (String)((Symbol) stack.elementAt(top-0)).value;
		
                List seq = new Vector<Object>();
                seq.add(name);
               RESULT =  seq;
              result = new Symbol(19, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Extends a path with one more name; the separator token sits at top-1.
      case 29:
        {
          List RESULT = null;
		int pathleft = ((Symbol)stack.elementAt(top-2)).left;
		int pathright = ((Symbol)stack.elementAt(top-2)).right;
		List path = (List)((Symbol) stack.elementAt(top-2)).value;
		int nameleft = ((Symbol)stack.elementAt(top-0)).left;
		int nameright = ((Symbol)stack.elementAt(top-0)).right;
		String name = (String)((Symbol) stack.elementAt(top-0)).value;
		
              // The list from the left symbol is mutated in place and returned, so a three-part
              // path A, B, C builds [A], then [A, B], then [A, B, C].
              RESULT = path;
              path.add(name);
              result = new Symbol(19, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Passes a token's string value through unchanged as nonterminal 20.
      case 30:
        {
          String RESULT = null;
		int valueleft = ((Symbol)stack.elementAt(top-0)).left;
		int valueright = ((Symbol)stack.elementAt(top-0)).right;
		String value = (String)((Symbol) stack.elementAt(top-0)).value;
		
         RESULT = value;
              result = new Symbol(20, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
        }
            return result;

      // Reached only for an action number outside 0 to 30, which means the parse table and these
      // cases do not match.
      default:
        throw new Exception(
          "Invalid action number found in internal parse table");

    }
}
}
