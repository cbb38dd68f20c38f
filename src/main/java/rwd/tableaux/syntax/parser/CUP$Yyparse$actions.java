/*
 * Builds the logical-expression syntax tree as the LR parser reduces grammar rules. The parser
 * passes in a rule number, and the matching case reads that rule's symbols from the parse stack,
 * asks the shared AstFactory for a node, and returns a new Symbol that carries the node and the
 * source span it covers. The log and factory are static, so one setting serves every instance and
 * the most recent setter call wins. setFactory must run before a parse reduces any rule from 1 to
 * 9, because those cases call methods on the factory. Errors reach the log through report_error.
 */
package rwd.tableaux.syntax.parser;

import rwd.tableaux.syntax.ast.AstFactory;
import rwd.tableaux.syntax.ast.LogicalExp;

import uk.ac.kent.cs.kmf.util.ILog;

class CUP$Yyparse$actions {

  /**
   * Global log instance. Used when reporting errors.
   */
  protected static ILog log;

  /**
   * Global factory instance. Used to build AST.
   */
  protected static AstFactory factory;

  /**
   * Set global ILog instance for access in other classes.
   * 
   * @param newLog New log instance.
   */
  public static void setLog(ILog newLog) {
    // This is a static assignment, so it replaces the log that report_error uses for every
    // instance, not just for one parser.
    log = newLog;
  }

  /**
   * Get global ILog instance for access in other classes.
   * 
   * @return Global log instance.
   */
  public static ILog getLog() {
    return log;
  }

  /**
   * Set global AstFactory instance for access in other classes.
   * 
   * @param newFactory New factory instance.
   */
  public static void setFactory(AstFactory newFactory) {
    // Every instance builds nodes with this factory because the field is static; if it is never
    // set, cases 1 to 9 throw a NullPointerException when they dereference it.
    factory = newFactory;
  }

  /**
   * Get global AstFactory instance for access in other classes.
   * 
   * @return Global factory instance.
   */
  public static AstFactory getFactory() {
    return factory;
  }

  /**
   * Reports an error to the global log.
   * 
   * @param message Error message.
   * @param info File position information.
   */
  public static void report_error(String message, Object info) {
    // Reads the static log at call time, so messages go to whichever log was set most recently.
    ErrorManagerImpl.reportError(log, info, message);
  }

  /**
   * Owning parser.
   */
  private final Yyparse parser;

  /**
   * Constructor
   */
  CUP$Yyparse$actions(Yyparse parser) {
    this.parser = parser;
  }

  /**
   * Method with the actual generated action code.
   * 
   * @param actNum The act num.
   * @param lrParser The parser.
   * @param stack The stack.
   * @param top The top.
   * @return The symbol produced by the reduction.
   */
  public final java_cup.runtime.Symbol
    CUP$Yyparse$do_action(int actNum, java_cup.runtime.lr_parser lrParser, 
             java.util.Stack  stack, int top)
      throws java.lang.Exception {
        
    /* Action code... */
    switch (actNum) {
      // Each case finds the reduced rule's right-hand side on the stack, with its last symbol at
      // top-0 and its first at top-(length-1); a three-symbol rule therefore reads top-2, top-1
      // and top-0. Rule 0 is the start rule, with the expression at top-1 below one closing
      // symbol.
      case 0:
        { Object result = null;
          int start_valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
          int start_valright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
          LogicalExp start_val = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
          result = start_val;
          // Symbol number 0 marks the start result; its span runs from the expression's left
          // position to the right position of the topmost symbol.
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              0, ((java_cup.runtime.Symbol) stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
              // Tells the parser to stop after this reduction, so the returned symbol ends the
              // parse and its value becomes the parse result.
              lrParser.done_parsing();
          return resultSymbol;
      }
      // Rules 1 and 2 ignore the token's value and build an atom with a fixed name, keeping only
      // the token's position.
      case 1:
        { LogicalExp result = null;
          int nameleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int nameright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          Object name = (Object) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          // The Symbol with number 0 only carries the token's left and right positions into the
          // factory; its number has no meaning here.
          result = factory.buildAtomicExp(
                                        ("true"),
                                        new java_cup.runtime.Symbol(0,nameleft,nameright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      case 2:
        { LogicalExp result = null;
          int nameleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int nameright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          Object name = (Object) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          result = factory.buildAtomicExp(
                                        ("false"),
                                        new java_cup.runtime.Symbol(0,nameleft,nameright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      case 3:
        { LogicalExp result = null;
          int nameleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int nameright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          // Rule 3 takes the atom's name from the token value, which must be a String or the cast
          // throws ClassCastException.
          String name = (String) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          result = factory.buildAtomicExp(
                                        (name),
                                        new java_cup.runtime.Symbol(0,nameleft,nameright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      // Rule 4 is a three-symbol bracketed form, and the inner expression at top-1 is returned
      // unchanged, so no node is made for the brackets.
      case 4:
        { LogicalExp result = null;
          int expleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
          int expright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
          LogicalExp exp = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
          result = exp;
          // The span is widened to run from top-2 through top-0, so the result's position includes
          // both enclosing symbols.
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      // Rule 5 is a two-symbol prefix form, with the operator token at top-1 and its operand at
      // top-0.
      case 5:
        { LogicalExp result = null;
          int locleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
          int locright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
          Object loc = (Object) ((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
          int opdleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int opdright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          LogicalExp opd = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          // The negation node is given the operator token's position rather than the operand's.
          result = factory.buildNotExp(
                                        (opd),
                                        new java_cup.runtime.Symbol(0,locleft,locright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      // Rules 6 to 9 share one layout: the left operand is at top-2, the operator at top-1 (never
      // read) and the right operand at top-0. Only the factory method differs between them.
      case 6:
        { LogicalExp result = null;
          int leftleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
          int leftright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
          LogicalExp left = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
          int rightleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int rightright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          LogicalExp right = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          result = factory.buildAndExp(
                                        (left),
                                        (right),
                                        new java_cup.runtime.Symbol(0,leftleft,leftright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      case 7:
        { LogicalExp result = null;
          int leftleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
          int leftright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
          LogicalExp left = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
          int rightleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int rightright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          LogicalExp right = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          result = factory.buildOrExp(
                                        (left),
                                        (right),
                                        new java_cup.runtime.Symbol(0,leftleft,leftright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      case 8:
        { LogicalExp result = null;
          int leftleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
          int leftright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
          LogicalExp left = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
          int rightleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int rightright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          LogicalExp right = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          // Operand order matters here, because left is passed as the first argument and right as
          // the second, matching their order in the source.
          result = factory.buildImpliesExp(
                                        (left),
                                        (right),
                                        new java_cup.runtime.Symbol(0,leftleft,leftright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      case 9:
        { LogicalExp result = null;
          int leftleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
          int leftright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
          LogicalExp left = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
          int rightleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
          int rightright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
          LogicalExp right = (LogicalExp) ((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
          result = factory.buildEquivalentExp(
                                        (left),
                                        (right),
                                        new java_cup.runtime.Symbol(0,leftleft,leftright));
          java_cup.runtime.Symbol resultSymbol = new java_cup.runtime.Symbol(
              1, ((java_cup.runtime.Symbol) stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol) stack.elementAt(top-0)).right, result);
          return resultSymbol;
      }
      // Any rule number outside 0 to 9 means the parse table and this switch disagree; the
      // exception propagates to whoever called the parse routine.
      default:
        throw new java.lang.Exception("Invalid action number found in internal parse table");
        
    }
  }
}
