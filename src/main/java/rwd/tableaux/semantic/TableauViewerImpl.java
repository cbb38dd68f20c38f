package rwd.tableaux.semantic;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import uk.ac.kent.cs.kmf.util.ConsoleLog;
import uk.ac.kent.cs.kmf.util.ILog;

/** Implementation of a tableau viewer.
 */
public class TableauViewerImpl extends JInternalFrame {

    /** Basic blank constructor -- sets dimensions to be 640 by 480. */
    public TableauViewerImpl(JDesktopPane desktop) {
        // Used by the one-argument constructor to give a fixed default size.
        init(desktop, 640, 480);
    }

    /** Constructor with set dimensions. */
    public TableauViewerImpl(JDesktopPane desktop, int width, int height) {
        init(desktop, width, height);
    }

    /** Initialises the attributes of the enclosing frame. */
    protected void init(JDesktopPane desktop, int width, int height) {
        this.desktop = desktop;

        // Frame window
        setSize(new Dimension(width,height));
        // Sets the title
        setTitle("Tableau");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
    }

    /** For the specified expression, builds and shows the self-constructible
     *  tableaux.
     */
    public void view(String strExp, Options opt, List diags, ILog log) {
        // The size from the options is passed on explicitly; the overload it calls does not use
        // that argument.
        view(strExp, opt, diags, opt.getDiagramSize(), log);
    }

    /** For the specified expression, builds and shows the self-constructible
     *  tableaux.
     */
    public void view(String strExp, Options opt, List diags, int diagramSize,
                     ILog log) {
        this.diags = diags;
        this.log = log;

        // A new tableau is built on each call, with the desktop pane this frame belongs to.
        ETableau eTableau = new ETableauImpl(desktop, log);
        // A null tree here makes view(JTree) dispose of this frame.
        JTree tree = eTableau.build(strExp, opt, diags);

        view(tree);
    }

    /** For the specified expression, builds and shows the self-constructible
     *  tableaux. -- EXPANDABLE version.
     */
    public void viewExpandable(String strExp, Options opt, List diags,
                               ILog log) {
        viewExpandable(strExp, opt, diags, opt.getDiagramSize(), log);
    }

    /** For the specified expression, builds and shows the self-constructible
     *  tableaux. -- EXPANDABLE version.
     */
    public void viewExpandable(String strExp, Options opt, List diags,
                               int diagramSize, ILog log) {
        this.diags = diags;
        this.log = log;

        ETableau eTableau = new ETableauImpl(desktop, log);
        JTree tree = eTableau.build(strExp, opt, diags);

        // Unlike view, a null tree leaves the frame in place rather than disposing of it.
        if (tree != null) {
            view(tree);
        }
    }

    /** Basic viewing method. */
    public void view(JTree tree) {
        if (tree == null) {
            this.dispose();
        } else {
            // Add a scroll pane for the tree
            JScrollPane jsp = new JScrollPane();
            jsp.getViewport().add(tree);

            // Each call adds another scroll pane, so viewing twice in one frame stacks trees in
            // the content pane.
            getContentPane().add(jsp);

            this.setVisible(true);
        }
    }

    /** Tree used to hold the proof tree nodes. */
    private JTree tree = new JTree();

    /** diags of diagrams being tableau-ed. */
    private List diags = new ArrayList();

    /**
     * Starts as a console log so that a log exists before a view call replaces it.
     */
    private ILog log = new ConsoleLog();

    /** Desktop pane that the frame belongs to, passed on to the tableau. */
    private JDesktopPane desktop;
}
