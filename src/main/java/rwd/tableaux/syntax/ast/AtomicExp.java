/*
 * Type of atom leaves, exposing the stored value besides the common formula node operations.
 */
package rwd.tableaux.syntax.ast;

import rwd.tableaux.TableauElement;

public interface AtomicExp extends TableauElement, LogicalExp {

    public Object getValue();
    public void setValue(final Object value);

    public String toString();
    public void delete();
    public Object clone();

} // interface AtomicExp
