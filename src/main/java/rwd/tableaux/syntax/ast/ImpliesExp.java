/*
 * Type of implication nodes, both a tableau element and a formula.
 */
package rwd.tableaux.syntax.ast;

import rwd.tableaux.TableauElement;

public interface ImpliesExp extends TableauElement, LogicalExp {

    public String toString();
    public void delete();
    public Object clone();

} // interface ImpliesExp
