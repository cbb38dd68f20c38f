/*
 * Base node shared by the connectives and atoms. It holds the location, two children and two
 * parent links, and gives the literal tests and name lookup. The subclasses shown add their own
 * printing, detaching and copying, and atoms also add a value. The node kind is found by
 * instanceof checks, not by a stored tag.
 */
package rwd.tableaux.syntax.ast;

import java.lang.reflect.Method;

public class LogicalExp$Class implements LogicalExp {

    /**
     * Source location of the node, the terminal object passed to the factory.
     */
    protected Object loc;
    protected LogicalExp left;
    /**
     * leftParent is the node whose left child this is, and rightParent is the node whose right
     * child this is, as delete assumes.
     */
    protected LogicalExp leftParent;
	protected LogicalExp rightParent;
    protected LogicalExp right;

    public LogicalExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public LogicalExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public Object getLoc() {
        return loc;
    }

    public void setLoc(final Object loc) {
        this.loc = loc;
    }

    public LogicalExp getLeft() {
        return left;
    }

    public void setLeft(final LogicalExp left) {
        this.left = left;
    }

    public LogicalExp getLeftParent() {
        return leftParent;
    }

    public void setLeftParent(final LogicalExp leftParent) {
        this.leftParent = leftParent;
    }
    
    public LogicalExp getRightParent() {
        return rightParent;
    }

    public void setRightParent(final LogicalExp rightParent) {
        this.rightParent = rightParent;
    }

    public LogicalExp getRight() {
        return right;
    }

    public void setRight(final LogicalExp right) {
        this.right = right;
    }

    public boolean isAtom() {
        if (this instanceof AtomicExp) {
            return true;
        }
        return false;
    }

    /**
     * True only for a negation whose operand is an atom, such as not p. Both not (p and q) and not
     * not p give false.
     */
    public boolean isNotAtom() {
        if ((this instanceof NotExp) && (getLeft() instanceof AtomicExp)) {
            return true;
        }
        return false;
    }

    public boolean isLiteral() {
        if (isAtom() || isNotAtom()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the variable of a literal, so both p and not p give "p"; any other node gives null.
     */
    public String getName() {
        String res = null;
        if (isAtom()) {
            res = ((AtomicExp)this).getValue().toString();
        } else if (isNotAtom()) {
            res = ((AtomicExp)getLeft()).getValue().toString();
        }
        return res;
    }

    /**
     * Fallback text for nodes without their own toString. getName is found and called by
     * reflection, an empty name counts as none, and any failure is ignored, so a non-literal gives
     * just the fixed id string.
     */
    public String toString() {
        String strId = "tableux.syntax.ast.LogicalExp";
        String name = null;
        try {
            Class cls = this.getClass();
            Method method = cls.getMethod("getName");
            name = (String)method.invoke(this);
            if ((name != null) && (name.length() == 0)) {
                name = null;
            }
        } catch (final Exception oops) {
            // without a name only the type id is shown
        }
        return (name == null)
           ? strId
           : new StringBuffer(strId).append(" '").append(name).append("'").toString();
    }

    public void delete() {
    	if (left != null) {
            left.setLeftParent(null);
    	}
    	if (rightParent != null) {
    	    rightParent.setRight(null);
    	}
    }
    
    public Object clone() {
        LogicalExp$Class obj = new LogicalExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
        obj.rightParent = (rightParent == null) ? null : rightParent;
        obj.right = (right == null) ? null : right;
        return obj;
    }

} // class LogicalExp$Class
