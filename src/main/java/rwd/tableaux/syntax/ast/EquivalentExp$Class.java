/*
 * Biconditional node: the left and right children hold the two sides, and the fields and tree
 * access come from LogicalExp$Class.
 */
package rwd.tableaux.syntax.ast;

public class EquivalentExp$Class extends LogicalExp$Class implements EquivalentExp {

    public EquivalentExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public EquivalentExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    /**
     * Prints bracketed infix with " <=> ". Children p and q give "(p <=> q)", and nested nodes
     * nest their brackets, as in "((p <=> q) <=> r)".
     */
    public String toString() {
        return new StringBuffer("(")
            .append(getLeft()).append(" <=> ")
            .append(getRight()).append(")")
            .toString();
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
     * The copy points at the same children and parents rather than at copies of them.
     */
    public Object clone() {
        EquivalentExp$Class obj = new EquivalentExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
	obj.rightParent = (rightParent == null) ? null : rightParent;
	obj.right = (right == null) ? null : right;
        return obj;
    }

} // class EquivalentExp$Class
