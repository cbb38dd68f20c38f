/*
 * Draws each row of the tableau tree. Rows holding an ENode get a true, false or undefined icon;
 * the icon is computed recursively from the node's ENode children, using AND or OR logic chosen by
 * the node's operation kind. Rows holding a unitary diagram, a negated unitary diagram or a scroll
 * pane are shown as that visual component instead of a label. Icons are compared by reference, so
 * the three icon fields are the only values the icon logic passes around. Diagram viewers are
 * built by the ETableauImpl passed as the tree, so this renderer only works with that tree class.
 */
package rwd.tableaux.semantic;

import java.awt.Component;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.ControlPanel;

import uk.ac.kent.cs.kmf.util.ILog;

public class ETableauRenderImpl extends DefaultTreeCellRenderer {

    protected DefaultMutableTreeNode root;
    /**
     * Both the icon logic and the rendering test these three with ==, so each is loaded once here
     * and must never be replaced by an equal copy.
     */
    protected ImageIcon trueIcon, falseIcon, undefinedIcon;
    protected List diags;
    protected Options opts;
    protected ILog log;

    public ETableauRenderImpl(List diags, DefaultMutableTreeNode root, Options opts, ILog log) {
        super();
        this.root = root;
        this.diags = diags;
        this.opts = opts;
        this.log = log;
        this.trueIcon = ControlPanel.makeImageIcon("images/tableaux/open.gif", "true");
        this.falseIcon = ControlPanel.makeImageIcon("images/tableaux/close.gif", "false");
        this.undefinedIcon = ControlPanel.makeImageIcon("images/tableaux/undefined.gif", "undefined");
    }

    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        // The superclass sets up the label's text, colours and selection look on this renderer;
        // that label is what every row not handled below returns.
        super.getTreeCellRendererComponent(
                tree, value, sel,
                expanded, leaf, row,
                hasFocus);

        if (value instanceof DefaultMutableTreeNode && value != null) {
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            // A node with no user object keeps the plain label from the superclass.
            if(userObject == null){
                return this;
            }
            if (userObject instanceof ENode) {
                ENode eNode = (ENode) userObject;

                if (opts.isDebug()) {
                    System.out.println("Compute icon for '" + eNode + "'" + eNode.getOperationKind());
                }

                // The icon is recomputed over the whole subtree on every repaint of this row, so
                // deep tableaux cost more to paint.
                ImageIcon icon = this.computeIcon((DefaultMutableTreeNode) value);

                if (opts.isDebug()) {
                    System.out.println(eNode + " " + icon);
                }
                if (icon == trueIcon) {
                    setIcon(trueIcon);
                    this.setToolTipText("This node is satisfied.");
                } else {
                    if (icon == falseIcon) {
                        setIcon(falseIcon);
                        this.setToolTipText("This is not satisfied.");
                    } else {
                        setIcon(undefinedIcon);
                        this.setToolTipText("This node is undefined.");
                    }
                }
                return this;
            } else {
                // This is an exact class match, not instanceof, so a subclass of UnitaryDiagram is
                // not drawn as a diagram; it falls through to the later checks. The Class is
                // looked up once and then cached in the static field.
                Class userClass = userObject.getClass();
                Class unitaryClass = unitaryDiagramClass;
                if(unitaryClass == null){
                    try {
                        unitaryClass = Class.forName("rwd.abstractsyntax.spiderdiagram.UnitaryDiagram");
                    } catch (ClassNotFoundException e) {
                        throw new java.lang.NoClassDefFoundError(e.getMessage());
                    }
                    unitaryDiagramClass = unitaryClass;
                }
                if (userClass == unitaryClass) {
                    UnitaryDiagram ud = (UnitaryDiagram) userObject;
                    // A new viewer is built on each repaint with an empty contradiction set, so
                    // diagram rows in the vertical layout never highlight contradiction zones.
                    Component com = ((ETableauImpl) tree).makeComponent(ud, opts, new LinkedHashSet());
                    if (com == null)
                        return this;
                    return com;
                } else {
                    if (userObject instanceof NotCompoundDiagram) {
                        NotCompoundDiagram not = (NotCompoundDiagram) userObject;
                        // Only the first child of the negation is drawn. If that child is not
                        // exactly a UnitaryDiagram, the row shows the plain label.
                        Diagram child = (Diagram) not.getChildren().get(0);

                        Class childClass = child.getClass();
                        unitaryClass = unitaryDiagramClass;
                        if(unitaryClass == null){
                            try {
                                unitaryClass = Class.forName("rwd.abstractsyntax.spiderdiagram.UnitaryDiagram");
                            } catch (ClassNotFoundException e) {
                                throw new java.lang.NoClassDefFoundError(e.getMessage());
                            }
                            unitaryDiagramClass = unitaryClass;
                        }
                        if (childClass == unitaryClass) {
                            UnitaryDiagram ud = (UnitaryDiagram) child;
                            Component com = ((ETableauImpl) tree).makeComponent(ud, opts, new LinkedHashSet());
                            if (com == null)
                                return this;
                            return com;
                        }
                        return this;
                    } else {
                        // Scroll panes are the horizontal diagram panels stored in the tree. They
                        // are returned as they are, so the same component is reused across
                        // repaints.
                        if (userObject instanceof JScrollPane) {
                            return (Component) userObject;
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * The obvious true case is checked before the obvious false case, and both are checked before
     * the leaf test. A leaf is false only when its contradiction says so, and true otherwise. An
     * inner node takes its icon from its ENode children.
     */
    protected ImageIcon computeIcon(DefaultMutableTreeNode jNode) {
        Object userObject = jNode.getUserObject();
        if(userObject == null){
            return undefinedIcon;
        }

        if(userObject instanceof ENode){
            ENode eNode = (ENode) userObject;
            if (eNode.isObviousTrueCase() == true)
                return trueIcon;
            if (eNode.isObviousFalseCase() == true)
                return falseIcon;
            if(eNode.isLeaf()){
                Contradiction con = eNode.computeContradiction();
                if(con.isContradiction()){
                    return falseIcon;
                }          else{
                    return trueIcon;
                }
            }
            //get all children and compute their icons
            Enumeration children = jNode.children();
            // Info children such as the "diagrams" and "contradictions" nodes hold no ENode, so
            // they are left out and do not affect the result.
            List jChildren = this.getCleanJChildren(children);

            return this.computeIcon(jChildren, eNode);
        }
        return undefinedIcon;
    }

    /**
     * Combines the children's icons. Example: an EXPAND_OR node with children [false, undefined]
     * has no true child, so it returns undefined; [false, false] returns false. With no children,
     * AND logic gives true and OR logic gives false. Kinds not listed below, including UNDEFINED,
     * give undefined.
     */
    protected ImageIcon computeIcon(List jChildren, ENode eNode) {
        List icons = new Vector();
        for (int i = 0; i < jChildren.size(); i++) {
            DefaultMutableTreeNode jNode = (DefaultMutableTreeNode) jChildren.get(i);
            ImageIcon icon = this.computeIcon(jNode);
            if(icon != null){
                icons.add(icon);
            }
        }
        // NOT expansion and the equalise and add rules all require every child to hold, so they
        // use AND. Splitting spiders and negating a diagram need only one child to hold, so they
        // use OR.
        OperationKind makeWhat = OperationKind.UNDEFINED;
        OperationKind kind = eNode.getOperationKind();
        if (kind == OperationKind.EXPAND_AND) {
            makeWhat = kind;
        } else if (kind == OperationKind.EXPAND_OR) {
            makeWhat = kind;
        } else if (kind == OperationKind.EXPAND_NOT) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.EQUALISE_DIAGRAMS) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.EQUALISE_ZONES) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.EQUALISE_CONTOURS) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.ADD_ZONE) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.ADD_CONTOURS) {
            makeWhat = OperationKind.EXPAND_AND;
        } else if (kind == OperationKind.SPLIT_SPIDERS) {
            makeWhat = OperationKind.EXPAND_OR;
        } else if (kind == OperationKind.NEGATE_DIAGRAM) {
            makeWhat = OperationKind.EXPAND_OR;
        }

        if (makeWhat == OperationKind.EXPAND_AND) {
            boolean hasUndefined = false;
            for (int i = 0; i < icons.size(); i++) {
                ImageIcon icon = (ImageIcon) icons.get(i);
                // Under AND, the first false child decides at once. Undefined only wins if no
                // child is false.
                if (icon == falseIcon)
                    return falseIcon;
                if (icon == undefinedIcon) {
                    hasUndefined = true;
                }
            }
            if(hasUndefined == true) return undefinedIcon;
            return trueIcon;
        } else {
            if (makeWhat == OperationKind.EXPAND_OR) {
                boolean hasUndefined = false;
                for (int i = 0; i < icons.size(); i++) {
                    ImageIcon icon = (ImageIcon) icons.get(i);
                    // Under OR, the first true child decides at once. Undefined only wins if no
                    // child is true.
                    if (icon == trueIcon)
                        return trueIcon;
                    if (icon == undefinedIcon) {
                        hasUndefined = true;
                    }
                }
                if(hasUndefined == true) return undefinedIcon;
                return falseIcon;
            }

        }

        return undefinedIcon;
    }

    /**
     * Returns the tree nodes themselves, because the recursive icon computation needs each node's
     * own children.
     */
    protected List getCleanJChildren(Enumeration children) {
        List cleanChildren = new Vector();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode jn = (DefaultMutableTreeNode) children.nextElement();
            Object en = jn.getUserObject();
            if (en == null || !(en instanceof ENode))
                continue;
            cleanChildren.add(jn);
        }
        return cleanChildren;
    }

    /**
     * Unlike getCleanJChildren, returns the ENode user objects rather than their tree nodes.
     */
    protected List getEChildren(Enumeration jChildren) {
        List cleanChildren = new Vector();
        while (jChildren.hasMoreElements()) {
            DefaultMutableTreeNode jn = (DefaultMutableTreeNode) jChildren.nextElement();
            Object en = jn.getUserObject();
            if (en == null || !(en instanceof ENode))
                continue;
            cleanChildren.add(en);
        }
        return cleanChildren;
    }

    /**
     * Does the same filtering as the Enumeration overload, but over a List of tree nodes.
     */
    protected List getEChildren(List jChildren) {
        List cleanChildren = new Vector();
        for (int i = 0; i < jChildren.size(); i++) {
            DefaultMutableTreeNode jn = (DefaultMutableTreeNode) jChildren.get(i);
            Object en = jn.getUserObject();
            if (en == null || !(en instanceof ENode))
                continue;
            cleanChildren.add(en);
        }
        return cleanChildren;
    }
    /**
     * Cached UnitaryDiagram class used for the exact class matches above. It is separate from the
     * field of the same name in ETableauImpl.
     */
    static Class unitaryDiagramClass;
}
