package rwd.tableaux.semantic;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.tableaux.diagram.Expression2Diagram;
import rwd.tableaux.diagram.Expression2DiagramImpl;
import rwd.tableaux.syntax.ast.LogicalExp;
import rwd.tableaux.syntax.parser.Parser;
import rwd.tableaux.syntax.parser.ParserImpl;
import rwd.views.abstracttoconcrete.forcemodel.SpiderPlacer;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.kmf.util.OutputStreamLog;

/**
 * Swing tree that shows a tableau: each tree node's user object is an ENode, a "diagrams" info
 * node, a "contradictions" node, a Diagram, a Zone or a scroll pane of diagram viewers.
 */
public class ETableauImpl extends JTree implements ETableau {

    /**
     * A short description of options and parameters used to draw this tableau
     * */
    protected Options opts;
    /**
     * All diagrams used in this tableau
     * */
    protected List diags;
    protected DefaultTreeModel myModel;
    protected ENodeImpl root;
    protected JDesktopPane desktop;
    protected ILog log;

    public ETableauImpl(JDesktopPane desktop) {
        // Without a log of its own, the tableau reports to standard output, as the parsers do.
        this.init(desktop, new OutputStreamLog(System.out));
    }

    public ETableauImpl(JDesktopPane desktop, ILog log) {
        this.init(desktop, log);
    }

    /** Stores desktop and log and installs the mouse, selection and model listeners of the tableau.
     * */
    protected void init(JDesktopPane desktop, ILog log) {
        this.desktop = desktop;
        this.log = log;
        setEditable(false);
        addMouseListener(new TableauMouseListener(this, new RulePopupMenu(this)));
        this.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                selectNodeAction(e);
            }
        });
        // Listens to the model installed at construction; build replaces the model with setModel,
        // so later edits to myModel do not reach this listener and callers expand the tree
        // themselves.
        this.getModel().addTreeModelListener(new TreeModelListener() {

            public void valueChanged(TreeModelEvent e) {
                expandTree();
            }

            public void treeNodesChanged(TreeModelEvent arg0) {
                expandTree();
            }

            public void treeNodesInserted(TreeModelEvent arg0) {
                expandTree();
            }

            public void treeNodesRemoved(TreeModelEvent arg0) {
                expandTree();
            }

            public void treeStructureChanged(TreeModelEvent arg0) {
                expandTree();
            }
        }
        );

    }

    /** builds the tableau. This method is the main entry of this instance.
     * strExp is parsed as a logical expression, translated into a diagram,
     * using related diagrams passed as the third param.
     *
     * @param strExp a valid logical expression
     * @param opt an instance of Options that represents a set of options
     * @param cDiags a list of diagrams
     * @return the Tableau as a JTree to be drawn and presented to the user.
     * */
    public JTree build(String strExp, Options opt, List cDiags) {
        // Log must be non-null; both constructors pass it through to every build path.
        log.reportMessage("Parsing ...");
        LogicalExp exp = parser.parse(strExp, log);

        return build(exp, opt, cDiags);
    }

    protected Parser parser = new ParserImpl();

    /** Builds a tableaux from a parsed expression. Note that param exp represents a parsed
     * expression.
     * @param exp a logical expression
     * @param opt an instance of Options.
     * @param diags a list of diagrams to be used
     * @return a JTree tableaux instance, or null if the expression cannot be converted
     * */
    public JTree build(LogicalExp exp, Options opt, List diags) {

        Diagram d;
        try {
            log.reportMessage("Converting logical expression to diagrams ...");
            Expression2Diagram converter = new Expression2DiagramImpl(log);
            // Any exception from conversion is caught below, marks the tableau not drawable and
            // yields null instead of a tree.
            d = converter.convert(exp, diags, opt);

            return build(d, opt, diags);
        } catch (Exception e) {
            e.printStackTrace();
            this.setDrawable(false);
            log.reportError("Cannot draw table " + e.getMessage());
            return null;
        }
    }

    public JTree build(Diagram d, Options opt, List diags) {

        // A null diagram gives no tree and marks the tableau not drawable, matching the conversion
        // failure path.
        if (d == null) {
            this.setDrawable(false);
            return null;
        }
        // Options must be set before makeTreeNode, since addGraphicInfo reads opts.isHorizontal().
        this.opts = opt;
        this.diags = diags;

        log.reportMessage("Building the tableau ...");
        if (opt.isDebug())
            log.reportMessage(diags.toString());

        List diagrams = new Vector();
        diagrams.add(d);
        // The root ENode starts with a single diagram, the converted expression.
        ENodeImpl en = new ENodeImpl(this, diagrams);
        DefaultMutableTreeNode root = makeTreeNode(en);
        // A fresh model per build, so a second build discards the previous tree entirely.
        myModel = new DefaultTreeModel(root);
        this.setModel(myModel);
        expandTree();

        // Registration lets the renderer's per-node tooltip texts appear.
        ToolTipManager.sharedInstance().registerComponent(this);
        this.setCellRenderer(new ETableauRenderImpl(diags, root, opt, log));
        return this;
    }

    protected DefaultMutableTreeNode makeTreeNode(ENode eNode) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(eNode);
        // Graphic info is added through addNode, which uses getModel(); here the node is not yet
        // in the displayed model, so its children are attached while the node is detached.
        this.addGraphicInfo(root);
        return root;
    }

    protected void addGraphicInfo(DefaultMutableTreeNode node) {
        Object userObject = node.getUserObject();
        if (userObject instanceof ENode && userObject != null) {
            ENode eNode = (ENode) userObject;
            // Only nodes whose diagrams are all literals get a "diagrams" info child and possibly
            // a "contradictions" child.
            if (eNode.allDiagramsAreLiterals()) {
                DefaultMutableTreeNode info = new DefaultMutableTreeNode("diagrams", true);
                if (opts.isHorizontal()) {
                    this.addHorizontalInfo(info, eNode);
                } else {
                    this.addVerticalInfo(info, eNode);
                }

                // An info node left with no children is not attached, so nodes with nothing to
                // draw show no empty "diagrams" entry.
                if (info.children() != null && info.children().hasMoreElements()) {
                    this.addNode(node, info);
                }

                if(eNode.isLeaf()){
                    Contradiction con = eNode.computeContradiction();
                    Set contZones = con.getZones();
                    // A leaf with no contradiction zones gets no "contradictions" node.
                    if(contZones.size() != 0){
                        DefaultMutableTreeNode conRoot = new DefaultMutableTreeNode("contradictions");
                        for(Iterator i = contZones.iterator(); i.hasNext();) {
                            Zone z = (Zone) i.next();
                            DefaultMutableTreeNode n = new DefaultMutableTreeNode(z);
                            this.addNode(conRoot,  n);
                        }
                        this.addNode(node, conRoot);
                    }

                }

            }

        }

    }

    /**
     * Shows all diagrams of the node as one scroll pane child; contradiction zones are only
     * computed for leaves, other nodes pass an empty set.
     */
    protected void addHorizontalInfo(DefaultMutableTreeNode parent, ENode eNode) {
        this.removeHorizontalInfo(parent);

        if(eNode != null){
            Set contZones = new TreeSet();
            if(eNode.isLeaf()){
                Contradiction con = eNode.computeContradiction();
                contZones = con.getZones();
            }
            Component comp = makeDiagramsPanel(eNode.getDiagrams(), opts, contZones);
            if (comp == null)
                return;

            DefaultMutableTreeNode root = new DefaultMutableTreeNode(comp, true);
            this.addNode(parent, root);
        }
    }

    /**
     * Shows each cleaned diagram as its own child node; the renderer draws each one separately.
     */
    protected void addVerticalInfo(DefaultMutableTreeNode parent, ENode eNode) {
        this.removeVerticalInfo(parent);
        if(eNode != null){
            List diagrams = eNode.getDiagrams();
            diagrams = this.cleanDiagrams(diagrams);
            if(diagrams.size() == 0){
                return;
            }
            for(int i=0; i<diagrams.size(); i++){
                Diagram d = (Diagram) diagrams.get(i);
                DefaultMutableTreeNode n = new DefaultMutableTreeNode(d, true);
                this.addNode(parent, n);
            }
        }
    }

    protected void removeHorizontalInfo(DefaultMutableTreeNode parent) {
        this.removeChildrenOf(parent);
    }

    protected void removeVerticalInfo(DefaultMutableTreeNode parent) {
        this.removeChildrenOf(parent);
    }

    /** Creates a visual component containing the unitary diagrams of the list, placed in a
     * matrix with options.getDiagramsPerLine() diagrams per line, inside a JScrollPane.
     * @param options the Options of the tree
     * @param contZones the zones to be marked as contradictions
     * @return a Component ready to be placed in the desktop, or null if there is no diagram to show.
     * */
    protected Component makeDiagramsPanel(List diagrams, Options options, Set contZones) {
        // Only unitary diagrams survive cleaning, so the cast in the loop below cannot fail.
        diagrams = this.cleanDiagrams(diagrams);

        if(diagrams.size() == 0)
            return null;

        MatrixPanel generalPanel = new MatrixPanel();
        int line = 0, column = 0;
        for (int i = 0; i < diagrams.size(); i++) {
            Diagram d = (Diagram) diagrams.get(i);
            Component comp = this.makeComponent((UnitaryDiagram) d, options, contZones);

            generalPanel.add(comp, line, column);
            if (column < options.getDiagramsPerLine() - 1) {
                column++;
            } else {
                column = 0;
                line++;
            }

        }
        JScrollPane scrollPane = new JScrollPane(generalPanel);
        return scrollPane;
    }

    /** Keeps only unitary diagrams and the unitary children of negated diagrams,
     * dropping duplicates by name.
     * @param diagrams a List of Diagram
     * @return A list of Diagram
     * */
    protected List cleanDiagrams(List diagrams) {
        Set addedDiagrams = new TreeSet();
        List newDiags = new Vector();

        for (int i = 0; i < diagrams.size(); i++) {
            Diagram d = (Diagram) diagrams.get(i);
            Class diagramClass = d.getClass();
            // The class object is cached in a static field shared by all instances, so the lookup
            // runs at most once once it succeeds.
            Class unitaryClass = unitaryDiagramClass;
            if(unitaryClass == null){
                try {
                    unitaryClass = Class.forName("rwd.abstractsyntax.spiderdiagram.UnitaryDiagram");
                } catch (ClassNotFoundException e) {
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
                unitaryDiagramClass = unitaryClass;
            }

            if (diagramClass == unitaryClass) {
                String key = d.getName();
                if (addedDiagrams.contains(key) == false) {
                    addedDiagrams.add(key);
                    newDiags.add(d);
                }
            } else

            /*
            * add now also diagrams like "NOT A"
            * */
            if (d instanceof NotCompoundDiagram) {
                List children = ((NotCompoundDiagram) d).getChildren();
                // Only the first child of a NOT diagram is considered.
                Diagram child = (Diagram) children.get(0);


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
                    String key = child.getName();
                    if (addedDiagrams.contains(key) == false) {
                        addedDiagrams.add(key);
                        newDiags.add(child);
                    }
                }
            }
        }
        return newDiags;
    }

    /** Makes a viewer component for a unitary diagram, smoothed or not according to the options
     * passed as the second param.
     *
     * @param options an Options instance that describes basic options
     * @param ud a UnitaryDiagram to be converted to a visual component
     * @param contZones the zones to be marked as contradictions
     * @return a diagram viewer Component
     * */
    protected Component makeComponent(UnitaryDiagram ud, Options options, Set contZones) {
        // The same size is used for width, height and fit width, so viewers are square.
        int jspSize = options.getDiagramSize();
        if (options.isSmooth()) {
            DiagramViewerInterface viewer = new DiagramViewerComponent(jspSize, jspSize, ud, true, true);
            // Spiders are placed before fitting and redrawing so the redrawn image includes them.
            SpiderPlacer sp = new SpiderPlacer(viewer);
            sp.embed();
            viewer.setContradictionZones(contZones);
            viewer.fitToWidth(options.getDiagramSize());
            viewer.redrawImage();
            return (Component) viewer;
        } else {
            DiagramViewerComponent viewer = new DiagramViewerComponent(jspSize, jspSize, ud, true, false);
            viewer.setContradictionZones(contZones);
            SpiderPlacer sp = new SpiderPlacer(viewer);
            sp.embed();
            viewer.fitToWidth(options.getDiagramSize());
            viewer.setSmoothed(false);
            viewer.redrawImage();
            return viewer;
        }
    }

    protected void expandTree() {
        // getRowCount is re-read every pass because expanding a row adds rows below it, so the
        // loop reaches every nested node.
        for(int i=0; i<this.getRowCount(); i++) {
            expandRow(i);
        }
    }

    /** Adds newParent to parent's children, after removing the children of parent
     * that contain an ENode.
     *
     * @param parent a DefaultMutableTreeNode, must be not null and must contain an ENode (i.e. the user object
     * must be an instance of ENode).
     * @param newParent the new node
     * */
    protected void addOrReplace(DefaultMutableTreeNode parent, DefaultMutableTreeNode newParent) {
        boolean replace = false;

        if (replace == false) {
            //removeChildren of parent node and add newParent.
            Enumeration children = parent.children();
            // Removing while iterating the live children enumeration can skip the child after each
            // removed one.
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
                Object userObject = child.getUserObject();
                if (userObject instanceof ENode) {
                    this.removeNode(child);
                }
            }
            this.addNode(parent, newParent);
        } else if (parent == this.getModel().getRoot()) {
            ((DefaultTreeModel) this.getModel()).setRoot(newParent);
        } else {
            //parent should have a grand-parent
            DefaultMutableTreeNode grand = (DefaultMutableTreeNode) parent.getParent();
            int index = grand.getIndex(parent);
            this.removeNode(parent);
            this.addNode(grand, newParent, index);
        }
        this.expandTree();
    }

    /**
     * Inserting through the model fires the insert events the JTree needs to repaint; i must lie
     * between 0 and the current child count.
     */
    protected void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode child, int i) {
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        model.insertNodeInto(child, parent, i);
    }

    protected void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
        this.addNode(parent, child, parent.getChildCount());
    }

    protected void addNodes(DefaultMutableTreeNode parent, List nodes){
        for(int i=0; i<nodes.size(); i++){
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.get(i);
            this.addNode(parent, n);
            Object userObject = n.getUserObject();
            if(userObject instanceof ENode && userObject != null){
                ENode node = (ENode) userObject;
            }

        }
        this.expandTree();
    }

    @SuppressWarnings("unchecked")
    protected void removeChildrenOf(DefaultMutableTreeNode parent){
        // Children are copied first because removing nodes while enumerating the live list would
        // skip entries.
        if (parent.children() != null && parent.children().hasMoreElements()) {
            List clone = new Vector();
            Enumeration children = parent.children();
            while(children.hasMoreElements()){
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
                clone.add(child);
            }
            for(int i=0; i<clone.size(); i++){
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) clone.get(i);
                this.removeNode(child);
            }
        }
    }

    protected void removeNode(DefaultMutableTreeNode child) {
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        model.removeNodeFromParent(child);
    }

    /** The select action triggered when the user selects a node. Stores the
     *  last component of the selection path as the selected node.
     * */
    protected void selectNodeAction(TreeSelectionEvent e) {
        TreePath path = this.getSelectionPath();
        if(path == null) return;
        // A cleared selection leaves the last selected node unchanged.
        this.selectedNode = path.getLastPathComponent();
    }

    public boolean isDrawable() {
        return this.isDrawable;
    }

    public void setDrawable(boolean b) {
        this.isDrawable = b;
    }

    protected boolean isDrawable = true;

    protected Object selectedNode;
    static Class unitaryDiagramClass;
}
