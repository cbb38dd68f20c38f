/*
 * Common contract of every formula node: a location, left and right children, links to the parents
 * holding it on either side, literal tests, the literal's name, and printing, detaching and
 * copying. Binary nodes use both children, and negation uses only left.
 */
package rwd.tableaux.syntax.ast;

import rwd.tableaux.TableauElement;

public interface LogicalExp extends TableauElement {

    public Object getLoc();
    public void setLoc(final Object loc);

    public LogicalExp getLeft();
    public void setLeft(final LogicalExp left);

    public LogicalExp getLeftParent();
    public void setLeftParent(final LogicalExp left);

    public LogicalExp getRightParent();
    public void setRightParent(final LogicalExp left);
    	
    public LogicalExp getRight();
    public void setRight(final LogicalExp right);

    public boolean isAtom();
    public boolean isNotAtom();
    public boolean isLiteral();

    public String getName();

    public String toString();
    public void delete();
    public Object clone();

} // interface LogicalExp
