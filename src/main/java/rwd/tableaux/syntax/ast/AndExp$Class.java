/*
 * Conjunction node in the formula tree. It takes its location, child and parent fields from
 * LogicalExp$Class and adds only its own printing, detaching and copying. The left and right
 * fields hold the two operands, as AstFactoryImpl.buildAndExp sets them.
 */
package rwd.tableaux.syntax.ast;

public class AndExp$Class extends LogicalExp$Class implements AndExp {

    public AndExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public AndExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    /**
     * Prints fully bracketed infix: with atoms p and q as children the result is "(p and q)", and
     * a missing child shows as null.
     */
    public String toString() {
        return new StringBuffer("(")
            .append(getLeft()).append(" and ")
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
        
    public Object clone() {
        AndExp$Class obj = new AndExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
        obj.rightParent = (rightParent == null) ? null : rightParent;
        obj.right = (right == null) ? null : right;
        return obj;
    }

} // class AndExp$Class
