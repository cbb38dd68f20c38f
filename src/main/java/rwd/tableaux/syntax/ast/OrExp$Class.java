/*
 * Disjunction node: left and right hold the two operands, and all fields and literal tests come
 * from LogicalExp$Class.
 */
package rwd.tableaux.syntax.ast;

public class OrExp$Class extends LogicalExp$Class implements OrExp {

    public OrExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public OrExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    /**
     * Children p and not q give "(p or not q)", since each child prints itself through its own
     * toString.
     */
    public String toString() {
        return new StringBuffer("(")
            .append(getLeft()).append(" or ")
            .append(getRight()).append(")")
            .toString();
    }

    /**
     * Leaves its own links intact; only the left child's leftParent and the right slot of
     * rightParent are cleared.
     */
    public void delete() {
    	if (left != null) {
            left.setLeftParent(null);
    	}
    	if (rightParent != null) {
            rightParent.setRight(null);
    	}
    }

    public Object clone() {
        OrExp$Class obj = new OrExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
		obj.rightParent = (rightParent == null) ? null : rightParent;
        obj.right = (right == null) ? null : right;
        return obj;
    }

} // class OrExp$Class
