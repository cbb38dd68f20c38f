/*
 * Displays a diagram's nested structure as a JTree inside a given panel. makeTreeModel turns the
 * diagram into nodes recursively: a root labelled with the diagram's name, then one of these below
 * it: an and/or/not node holding the children's subtrees, a false node, or, for a unitary diagram,
 * a picture component or four text lines. Clicking a name node passes that name to
 * StaticObjects.mdf.selectPart and remembers the node as selectedPath. refreshDiagramAfterEdit
 * later rewrites that remembered node in place. refreshDiagram rebuilds the panel contents around
 * the tree on the Swing event thread.
 */
package rwd.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerComponent;

/* Class to draw a tree showing the the structure of diagrams, including pictures
   if required. Selecting a named part in the tree can select that part.
 */

public class DiagramShowerTree {
    /**
     * The model behind tree; nodeStructureChanged on it makes the tree redraw an edited subtree.
     */
    private DefaultTreeModel dtm;
    /**
     * The last accepted selection. refreshDiagramAfterEdit rewrites this node, and clicks on other
     * nodes snap back to it.
     */
    private TreePath selectedPath;
    private JTree tree;
    private final FontPanel treePanel;
    private final FontPanel allPanel;
    private final boolean diagramByDefault;
    private final boolean canSelect;
    private Diagram partDiagram;
    private Diagram diagram;
    /**
     * The width that unitary diagram pictures are fitted to.
     */
    private int diagramSize;
    /**
     * The side of the square cell given to a picture node: diagramSize plus 10%, truncated, so 200
     * gives 220.
     */
    int jspSize;

    /**
     * Clears the given panel, puts a fresh tree panel in the centre and an empty flow panel at the
     * bottom, then builds the tree into it.
     */
    DiagramShowerTree(FontPanel panel, Diagram theDiagram, boolean canSelect, boolean pictureByDefault, int diagramSize) {
        this.diagram = theDiagram;
        this.diagramSize = diagramSize;
        this.jspSize = (int) (diagramSize*1.1);
        this.partDiagram = theDiagram;
        this.diagramByDefault = pictureByDefault;
        this.canSelect = canSelect;
        this.allPanel = panel;
        treePanel = new FontPanel();

        // set up the panel for the selector and the tree
        allPanel.removeAll();
        allPanel.setLayout(new BorderLayout());
        allPanel.add(treePanel, BorderLayout.CENTER);
        FontPanel tmp = new FontPanel();
        tmp.setLayout(new FlowLayout());
        allPanel.add(tmp, BorderLayout.SOUTH);
        // make the tree
        makeTree(theDiagram);
        allPanel.validate();
        allPanel.repaint();
    }

    private void makeTree(Diagram theDiagram) {
        dtm = makeTreeModel(theDiagram, diagramByDefault);
        tree = new JTree(dtm);
        // The remembered selection starts at whatever row lies under the tree's top-left point.
        selectedPath = this.tree.getPathForLocation(0, 0);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
            // Nodes holding a DiagramViewerComponent are drawn as that component, sized jspSize
            // square; all other nodes get the default label rendering.
            public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                if (value instanceof DefaultMutableTreeNode) {
                    Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

                    if (userObject instanceof DiagramViewerComponent) {
                        DiagramViewerComponent dvc = ((DiagramViewerComponent) userObject);
                        dvc.setPreferredSize(new Dimension(jspSize,jspSize));
                        return dvc;
                    }
                }

                return super.getTreeCellRendererComponent(jTree, value, selected, expanded, leaf, row, hasFocus);
            }
        };
        tree.setCellRenderer(renderer);

        final boolean canSelectF = this.canSelect;
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                // getLastSelectedPathComponent is null when the selection is empty.
                if (node == null) {
                    return;
                }

                // see if a selectable part has been selected
                Object userObject = node.getUserObject();
                if (userObject instanceof String) {
                    String name = (String) node.getUserObject();
                    // Only labels built as name: '...' count, and only when selection is enabled.
                    // For "name: 'd1'" plus the fillOut padding, the two substrings yield d1.
                    if (name.length() > 7 && name.substring(0, 7).equals("name: '") && canSelectF) {
                        name = name.substring(7, name.length());
                        name = name.substring(0, name.indexOf("'"));
                        StaticObjects.mdf.selectPart(name);
                        selectedPath = tree.getSelectionPath();
                        return;
                    }
                }
                // Any other click, or any click when selection is disabled, puts the selection
                // back on the last accepted name node.
                tree.setSelectionPath(selectedPath);
            }
        }
        );
        refreshDiagram(false);
    }

    /**
     * Wraps the tree in a new scroll pane and rebuilds both panels around it. With isDrawn false
     * on the event thread it runs at once, so a tree built on that thread is in place when the
     * constructor returns. In every other case it is queued with invokeLater, which keeps the
     * Swing changes on the event thread.
     */
    private void refreshDiagram(boolean isDrawn) {
        Runnable refresher = new Runnable() {
            public void run() {
                FontScrollPane treeView = new FontScrollPane(tree);
                // These bounds only hold until treePanel's BorderLayout next lays the panel out.
                treeView.setBounds(0, 0, treePanel.getWidth(), treePanel.getHeight());
                tree.setBounds(0, 0, treePanel.getWidth(), treePanel.getHeight());
                treePanel.setLayout(new BorderLayout());
                treePanel.removeAll();
                treePanel.add(treeView);
                allPanel.removeAll();
                allPanel.setLayout(new BorderLayout());
                allPanel.add(treePanel, BorderLayout.CENTER);
                FontPanel tmp = new FontPanel();
                tmp.setLayout(new FlowLayout());
                allPanel.add(tmp, BorderLayout.SOUTH);
                allPanel.repaint();
            }
        };
        if (isDrawn && SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(refresher);
        } else if (isDrawn && !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(refresher);
        } else if (!isDrawn && SwingUtilities.isEventDispatchThread()) {
            refresher.run();
        } else if (!isDrawn && !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(refresher);
        }
        allPanel.repaint();
    }

    /**
     * Updates the remembered selected node after its diagram was edited. It relabels the node with
     * the new name and replaces or rewrites its detail children, then tells the model that subtree
     * changed and queues a panel refresh.
     */
    public void refreshDiagramAfterEdit(Diagram partDiagram) {
        this.partDiagram = partDiagram;

        String s = "name: '" + partDiagram.getName() + "'";
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        selectedNode.setUserObject(s);

        // With pictures on, the old children are dropped and a 640 by 480 picture fitted to
        // diagramSize is added. If the viewer rejects the diagram with IllegalArgumentException,
        // the four text lines are added instead.
        if (partDiagram instanceof UnitaryDiagram && this.diagramByDefault) {
            try {
                DiagramViewerComponent dvc = new DiagramViewerComponent(640, 480, (UnitaryDiagram) partDiagram, true, false);
                dvc.fitToWidth(this.diagramSize);
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(dvc);
                selectedNode.removeAllChildren();
                selectedNode.add(node);
            } catch (IllegalArgumentException ex) {
                UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
                selectedNode.removeAllChildren();
                selectedNode.add(new DefaultMutableTreeNode(fillOut("contours: " + ud.getCloneOfContourSet())));
                selectedNode.add(new DefaultMutableTreeNode(fillOut("zones: " + ud.getCloneOfZoneSet())));
                selectedNode.add(new DefaultMutableTreeNode(fillOut("shaded zones: " + ud.getCloneOfShadedZones())));
                selectedNode.add(new DefaultMutableTreeNode(fillOut("spiders: " + ud.getSpiders())));
            }
        } else if (partDiagram instanceof UnitaryDiagram) {
            // Without pictures, the node already has the four text children that makeTreeModel
            // built, in the order contours, zones, shaded zones, spiders, and each is overwritten
            // in place. If there were fewer children, nextElement would throw.
            UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
            Enumeration e = selectedNode.children();
            DefaultMutableTreeNode node = ((DefaultMutableTreeNode) e.nextElement());
            node.setUserObject(fillOut("contours: " + ud.getCloneOfContourSet()));
            node = ((DefaultMutableTreeNode) e.nextElement());
            node.setUserObject(fillOut("zones: " + ud.getCloneOfZoneSet()));
            node = ((DefaultMutableTreeNode) e.nextElement());
            node.setUserObject(fillOut("shaded zones: " + ud.getCloneOfShadedZones()));
            node = ((DefaultMutableTreeNode) e.nextElement());
            node.setUserObject(fillOut("spiders: " + ud.getSpiders()));
        }
        dtm.nodeStructureChanged(selectedNode);
        refreshDiagram(true);
    }

    /**
     * Right-pads with spaces to at least 80 characters, which widens each label: "zones: [a]" (10
     * characters) gets 70 spaces, and longer strings are returned unchanged.
     */
    private String fillOut(String s) {
        while (s.length() < 80) {
            s = s + " ";
        }
        return s;
    }

    /**
     * Builds a model whose root is the diagram's name node. For a compound diagram it recurses on
     * each child and moves that child's root under the and, or or not node at the same index, so
     * one tree covers the whole nesting.
     */
    private DefaultTreeModel makeTreeModel(Diagram theDiagram, boolean usePictures) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(fillOut("name: '" + theDiagram.getName() + "'"));
        DefaultTreeModel result = new DefaultTreeModel(root);

        if (theDiagram instanceof CompoundDiagram) {
            CompoundDiagram cd = (CompoundDiagram) theDiagram;
            DefaultMutableTreeNode composition = null;
            if (cd instanceof AndCompoundDiagram) {
                composition = new DefaultMutableTreeNode("and");
            } else if (cd instanceof OrCompoundDiagram) {
                composition = new DefaultMutableTreeNode("or");
            } else if (cd instanceof NotCompoundDiagram) {
                composition = new DefaultMutableTreeNode("not");
            }
            root.add(composition);

            ArrayList children = cd.getChildren();
            for (int i = 0; i < children.size(); i++) {
                Diagram child = (Diagram) children.get(i);
                DefaultTreeModel model1 = makeTreeModel(child, usePictures);
                composition.insert((DefaultMutableTreeNode) model1.getRoot(), i);
            }
        } else if (theDiagram instanceof FalseDiagram) {
            // A false diagram gets only a false node under its name.
            DefaultMutableTreeNode composition = new DefaultMutableTreeNode("false");
            root.add(composition);
        } else if (theDiagram instanceof UnitaryDiagram) {
            UnitaryDiagram ud = (UnitaryDiagram) theDiagram;
            if (usePictures) {
                try {
                    // Picture nodes here use a jspSize square before being fitted to diagramSize,
                    // and fall back to the four text lines if the viewer throws
                    // IllegalArgumentException.
                    DiagramViewerComponent dvc = new DiagramViewerComponent(jspSize, jspSize, ud, true, false);
                    dvc.fitToWidth(this.diagramSize);
                    root.add(new DefaultMutableTreeNode(dvc));
                } catch (IllegalArgumentException ex) {
                    root.add(new DefaultMutableTreeNode(fillOut("contours: " + ud.getCloneOfContourSet())));
                    root.add(new DefaultMutableTreeNode(fillOut("zones: " + ud.getCloneOfZoneSet())));
                    root.add(new DefaultMutableTreeNode(fillOut("shaded zones: " + ud.getCloneOfShadedZones())));
                    root.add(new DefaultMutableTreeNode(fillOut("spiders: " + ud.getSpiders())));
                }
            } else {
                // Both branches add the four detail lines in this order, which
                // refreshDiagramAfterEdit relies on when it rewrites them.
                root.add(new DefaultMutableTreeNode(fillOut("contours: " + ud.getCloneOfContourSet())));
                root.add(new DefaultMutableTreeNode(fillOut("zones: " + ud.getCloneOfZoneSet())));
                root.add(new DefaultMutableTreeNode(fillOut("shaded zones: " + ud.getCloneOfShadedZones())));
                root.add(new DefaultMutableTreeNode(fillOut("spiders: " + ud.getSpiders())));
            }
        }
        return result;
    }

}
