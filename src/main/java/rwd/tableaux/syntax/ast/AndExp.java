/*
 * Type of conjunction nodes, seen as both a tableau element and a formula.
 */
package rwd.tableaux.syntax.ast;

import rwd.tableaux.TableauElement;

public interface AndExp extends TableauElement, LogicalExp {

    public String toString();
    public void delete();
    public Object clone();

} // interface AndExp
