/*
 * Integer codes that name each terminal token kind of the grammar; the 29 codes are distinct and
 * together fill 0 to 28.
 */
package rwd.ocl.spiderdiagram.parser;

/** Symbol constants for the parser. */
public class sym {
  /* terminals */
  public static final int RIGHT_PAR = 18;
  public static final int OCL_ANY = 19;
  public static final int GE = 8;
  public static final int ALL_INSTANCES = 20;
  public static final int MINUS_GT = 16;
  public static final int INV = 4;
  public static final int IN = 6;
  /**
   * Codes 0 and 1 go to end of input and the error terminal, so the named tokens proper start at
   * 2.
   */
  public static final int error = 1;
  public static final int NOT = 11;
  public static final int SET = 23;
  public static final int COMMA = 15;
  public static final int COLON = 13;
  public static final int BAD = 2;
  public static final int SELECT = 25;
  public static final int COLON_COLON = 14;
  public static final int INTEGER = 27;
  public static final int LE = 7;
  public static final int DOT = 12;
  public static final int LET = 5;
  public static final int BAR = 22;
  public static final int EOF = 0;
  public static final int SIZE = 24;
  public static final int OCL_IS_KIND_OF = 21;
  public static final int LEFT_PAR = 17;
  public static final int UNION = 26;
  public static final int EQ = 9;
  /**
   * SIMPLE_NAME carries the highest code, 28.
   */
  public static final int SIMPLE_NAME = 28;
  public static final int CONTEXT = 3;
  public static final int AND = 10;
}
