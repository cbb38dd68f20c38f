/*
 * Negation node: its single operand lives in left, and buildNotExp leaves right null.
 */
package rwd.tableaux.syntax.ast;

public class NotExp$Class extends LogicalExp$Class implements NotExp {

    public NotExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public NotExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    /**
     * Prefix form without brackets, relying on binary operands to bracket themselves. Negating (p
     * or q) prints "not (p or q)", and negating p prints "not p".
     */
    public String toString() {
        return new StringBuffer("not ").append(getLeft()).toString();
    }

    public void delete() {
    	if (left != null) {
            left.setLeftParent(null);
    	}
    	if (rightParent != null) {
            rightParent.setRight(null);
    	}
    }
    
    /**
     * Shallow copy: the new node shares the same operand rather than a copy of it.
     */
    public Object clone() {
        NotExp$Class obj = new NotExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
	obj.rightParent = (rightParent == null) ? null : rightParent;
	obj.right = (right == null) ? null : right;
        return obj;
    }

} // class NotExp$Class
