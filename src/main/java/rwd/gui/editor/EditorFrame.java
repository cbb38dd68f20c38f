/*
 * Builds the main editor window: a vertical split with a desktop pane of diagram frames above and
 * a text log below, plus a menu bar whose items each hand this frame to a listener object.
 * Listeners and other callers reach the open diagrams through this frame. getCurrentEditor and
 * getCurrentViewer follow the selected internal frame, while the lookup and collection methods
 * scan every EditorInternalFrame on the desktop and take its viewer's ConcreteDiagram. New
 * diagrams arrive through addViewer and showAbstractDiagram, which wrap a DiagramViewerComponent
 * in an EditorInternalFrame and add it to the shared desktopPane. Closing the window or choosing
 * Exit ends the JVM.
 */
package rwd.gui.editor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryConverter;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.gui.FontFrame;
import rwd.gui.editor.listeners.DrawNewArcListener;
import rwd.gui.editor.listeners.DrawNewBoxListener;
import rwd.gui.editor.listeners.DrawNewContourListener;
import rwd.gui.editor.listeners.DrawNewFootListener;
import rwd.gui.editor.listeners.DrawNewLegListener;
import rwd.gui.editor.listeners.DrawNewTextListener;
import rwd.gui.editor.listeners.EditCopyCutPasteListener;
import rwd.gui.editor.listeners.EditDeleteListener;
import rwd.gui.editor.listeners.EditUndoRedoListener;
import rwd.gui.editor.listeners.EditZoomListener;
import rwd.gui.editor.listeners.FileNewListener;
import rwd.gui.editor.listeners.FileOpenListener;
import rwd.gui.editor.listeners.FileSaveListener;
import rwd.gui.editor.listeners.FormatBackColorListener;
import rwd.gui.editor.listeners.FormatFontListener;
import rwd.gui.editor.listeners.FormatForeColorListener;
import rwd.gui.editor.listeners.FormatThicknessListener;
import rwd.gui.editor.listeners.FormatTypeListener;
import rwd.gui.editor.listeners.GeneratorCirculiserListener;
import rwd.gui.editor.listeners.GeneratorForceListener;
import rwd.gui.editor.listeners.GeneratorRandomListener;
import rwd.gui.editor.listeners.LayoutDynamicListener;
import rwd.gui.editor.listeners.LayoutMotionListener;
import rwd.gui.editor.listeners.MapOcl2SdListener;
import rwd.gui.editor.listeners.MapSd2OclListener;
import rwd.gui.editor.listeners.MapSd2UmlListener;
import rwd.gui.editor.listeners.MapUml2EdListener;
import rwd.gui.editor.listeners.ReasoningETableauListener;
import rwd.gui.editor.listeners.ReasoningProofListener;
import rwd.gui.editor.listeners.ReasoningSmoothProofListener;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.abstracttoconcrete.forcemodel.Constants;

import uk.ac.kent.cs.kmf.util.ConsoleLog;
import uk.ac.kent.cs.kmf.util.ILog;

public class EditorFrame extends FontFrame implements Constants{

    protected final Component thisFrame = this;

    // SwingComponents
    protected JSplitPane mainPanel;
    protected JSplitPane leftPanel;
    protected JSplitPane rightPanel;
    protected JFileChooser inputChooser;
    protected EditorFileFilter xmiFilter;
    protected Dimension screenSize;


    /**
     * Runs initComponents before initMenu and only then shows the window. desktopPane and log are
     * already set at that point, even though they are declared at the bottom of the class, because
     * field initializers run before the constructor body. The width and height passed in are
     * replaced by the screen size in initComponents.
     */
    public EditorFrame(int width, int height) {
        super("Constraint diagram editor");

        setSize(new Dimension(width, height));
        setResizable(true);
        initComponents();
        initMenu();

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            }
            );
        // The window is shown and maximized before the file chooser is built, so inputChooser
        // stays null until the constructor finishes.
        setVisible(true);
        setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
        xmiFilter = new EditorFileFilter("*.xml, *.xmi");
        xmiFilter.addExtension("xmi");
        xmiFilter.addExtension("xml");
        // The chooser starts in the working directory from the user.dir system property and
        // filters with an EditorFileFilter given the xml and xmi extensions.
        File dir = new File(System.getProperty("user.dir"));
        inputChooser = new JFileChooser(dir);
        inputChooser.setFileFilter(xmiFilter);


    }


    /**
     * Sizes the window to the full screen and splits it vertically, with the desktop pane on top
     * and the log as a scrolling text area below.
     */
    protected void initComponents() {

        screenSize = getToolkit().getScreenSize();
        screenSize.setSize(screenSize.width, screenSize.height);
        setSize(screenSize);

        // editor above, console below
        mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        mainPanel.setDividerSize(dividerSize);
        // Worked example: with a screen 1080 pixels high and rightDiv 0.7, the divider sits at 756
        // pixels, so the diagram area gets about 70 percent of the height.
        mainPanel.setDividerLocation((int)(screenSize.height * rightDiv));
        mainPanel.setContinuousLayout(true);

        JInternalFrame editorFrame = new JInternalFrame();
        editorFrame.getContentPane().add(desktopPane);
        JInternalFrame consoleFrame = new JInternalFrame();
        // The cast requires the current log to be a JTextArea; any other ILog implementation
        // throws ClassCastException during construction.
        consoleFrame.getContentPane().add((JTextArea) log);

        mainPanel.setTopComponent(new JScrollPane(desktopPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        mainPanel.setBottomComponent(new JScrollPane((JTextArea) log, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        getContentPane().add(mainPanel, "Center");

    }


    /**
     * Builds the nine top-level menus. Most items pass this frame to a listener class, so the
     * listener can reach the current viewer and desktop through the getters here. Several listener
     * classes serve more than one item and are told apart by the integer passed to their
     * constructor.
     */
    protected void initMenu() {
        JMenuBar menuBar = new JMenuBar();

        // File
        JMenu fileMenu = new JMenu("File");
        JMenuItem menuItem = makeMenuItem("New", new FileNewListener(this));
        fileMenu.add(menuItem);
        menuItem = makeMenuItem("Open", new FileOpenListener(this));
        fileMenu.add(menuItem);
        menuItem = makeMenuItem("Save", new FileSaveListener(this));
        fileMenu.add(menuItem);
        menuItem = makeMenuItem("Save As", new FileSaveListener(this, true));
        fileMenu.add(menuItem);
        fileMenu.addSeparator();
        menuItem = makeMenuItem(
            "Exit",
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    System.exit(0);
                }
            }
            );
        fileMenu.add(menuItem);

        // Edit
        JMenu editMenu = new JMenu("Edit");
        // Undo passes 1 and Redo passes 2 to the same listener class; Copy, Cut and Paste likewise
        // pass 1, 2 and 3.
        menuItem = makeMenuItem("Undo", new EditUndoRedoListener(this, 1));
        editMenu.add(menuItem);
        menuItem = makeMenuItem("Redo", new EditUndoRedoListener(this, 2));
        editMenu.add(menuItem);
        editMenu.addSeparator();
        menuItem = makeMenuItem("Cut", new EditCopyCutPasteListener(this, 2));
        editMenu.add(menuItem);
        menuItem = makeMenuItem("Copy", new EditCopyCutPasteListener(this, 1));
        editMenu.add(menuItem);
        menuItem = makeMenuItem("Paste", new EditCopyCutPasteListener(this, 3));
        editMenu.add(menuItem);
        editMenu.addSeparator();
        menuItem = makeMenuItem("Delete", new EditDeleteListener(this));
        editMenu.add(menuItem);
        editMenu.addSeparator();

        // zoom
        menuItem = makeMenuItem("Zoom in", new EditZoomListener(this, 1, -1));
        editMenu.add(menuItem);
        menuItem = makeMenuItem("Zoom out", new EditZoomListener(this, 2, 1));
        editMenu.add(menuItem);
        menuItem = makeMenuItem("Zoom", new EditZoomListener(this, 3, 100));
        editMenu.add(menuItem);

        JMenu drawMenu = new JMenu("Draw");
        menuItem = makeMenuItem("Decoration box", new DrawNewBoxListener(this));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Contour", new DrawNewContourListener(this));
        drawMenu.add(menuItem);
        // Foot, Universal Spider and Schrodinger Spider share DrawNewFootListener with codes 1, 2
        // and 3. Leg, Strand and Tie share DrawNewLegListener with codes 1, 2 and 3. Line and Arc
        // share DrawNewArcListener with codes 1 and 2.
        menuItem = makeMenuItem("Foot", new DrawNewFootListener(this, 1));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Leg", new DrawNewLegListener(this, 1));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Tie", new DrawNewLegListener(this, 3));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Strand", new DrawNewLegListener(this, 2));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Universal Spider", new DrawNewFootListener(this, 2));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Schrodinger Spider", new DrawNewFootListener(this, 3));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Arc", new DrawNewArcListener(this, 2));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Line", new DrawNewArcListener(this, 1));
        drawMenu.add(menuItem);
        menuItem = makeMenuItem("Text", new DrawNewTextListener(this, 1));
        drawMenu.add(menuItem);

        JMenu formatMenu = new JMenu("Format");
        menuItem = makeMenuItem("Font", new FormatFontListener(this));
        formatMenu.add(menuItem);
        formatMenu.addSeparator();
        menuItem = makeMenuItem("Foreground Color", new FormatForeColorListener(this));
        formatMenu.add(menuItem);
        menuItem = makeMenuItem("Background Color", new FormatBackColorListener(this));
        formatMenu.add(menuItem);
        formatMenu.addSeparator();
        menuItem = makeMenuItem("Thick", new FormatThicknessListener(this));
        formatMenu.add(menuItem);
        menuItem = makeMenuItem("Type", new FormatTypeListener(this));
        formatMenu.add(menuItem);

        // Generator
        JMenu generatorMenu = new JMenu("Generator");
        menuItem = makeMenuItem("Circuliser", new GeneratorCirculiserListener(this));
        generatorMenu.add(menuItem);
        menuItem = makeMenuItem("Force model", new GeneratorForceListener(this));
        generatorMenu.add(menuItem);
        menuItem = makeMenuItem("Random unitary spider diagram", new GeneratorRandomListener(this));
        generatorMenu.add(menuItem);


        // Reasoning
        JMenu reasoningMenu = new JMenu("Reasoning");
        menuItem = makeMenuItem("Proof (unitary)", new ReasoningProofListener(this));
        reasoningMenu.add(menuItem);
        menuItem = makeMenuItem("Proof (unitary) - smooth", new ReasoningSmoothProofListener(this));
        reasoningMenu.add(menuItem);
        menuItem = makeMenuItem("Exploring tableau", new ReasoningETableauListener(this));
        reasoningMenu.add(menuItem);


        // Mappings
        JMenuItem mappingMenu = new JMenu("Mappings");
        menuItem = makeMenuItem("Spider Diagrams to UML", new MapSd2UmlListener(this));
        mappingMenu.add(menuItem);
        menuItem = makeMenuItem("Spider Diagrams to OCL", new MapSd2OclListener(this));
        mappingMenu.add(menuItem);
        menuItem = makeMenuItem("UML to Euler Diagrams", new MapUml2EdListener(this));
        mappingMenu.add(menuItem);
        menuItem = makeMenuItem("OCL to Spider Diagrams", new MapOcl2SdListener(this));
        mappingMenu.add(menuItem);
        menuItem = makeMenuItem("", new ReasoningProofListener(this));
        mappingMenu.add(menuItem);

        // Layout
        JMenu layoutMenu = new JMenu("Layout");
        menuItem = makeMenuItem("Dynamic", new LayoutDynamicListener(this));
        layoutMenu.add(menuItem);
        menuItem = makeMenuItem("Toggle Movement", new LayoutMotionListener(this));
        layoutMenu.add(menuItem);

        // Window layout
        JMenu windowMenu = new JMenu("Window");


        // The anonymous listener calls the protected tiling method directly on this frame, so the
        // Window menu needs no separate listener class.
        menuItem = makeMenuItem(
            "Box Tiling",
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    tileInternalFramesBoxed();
                }
            }
            );
        windowMenu.add(menuItem);
        // End of menu items

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(drawMenu);
        menuBar.add(formatMenu);
        menuBar.add(generatorMenu);
        menuBar.add(reasoningMenu);
        menuBar.add(mappingMenu);
        menuBar.add(layoutMenu);
        menuBar.add(windowMenu);
        setJMenuBar(menuBar);



    }


    /**
     * Creates a labelled item with exactly one listener. Every call site here constructs a fresh
     * listener, so no listener instance is shared between items.
     */
    protected JMenuItem makeMenuItem(String name, ActionListener l) {
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(l);
        return menuItem;
    }



    /**
     * Returns the desktop's selected frame only when it is an EditorInternalFrame. With no
     * selection, getSelectedFrame gives null, which fails instanceof, so null comes back in that
     * case too.
     */
    public EditorInternalFrame getCurrentEditor() {

        Object o = desktopPane.getSelectedFrame();
        if (o instanceof EditorInternalFrame) {
            return (EditorInternalFrame) o;
        }
        else {
            return null;
        }

    }


    /**
     * Null whenever getCurrentEditor is null, so a menu action run with no diagram window selected
     * receives null here rather than an exception.
     */
    public DiagramViewerInterface getCurrentViewer() {
        EditorInternalFrame frame = getCurrentEditor();
        if (frame != null) {
            return frame.getViewer();
        }
        return null;
    }

    /**
     * Opens an empty window. The name is the empty string rather than null, so the three-argument
     * form still calls setConcreteDiagram.
     */
    public DiagramViewerComponent addViewer() {
        return addViewer("", new ConcreteDiagram());
    }


    /**
     * The unitary diagram is passed on as the ConcreteDiagram itself, and its own name becomes the
     * name argument.
     */
    public DiagramViewerComponent addViewer(ConcreteUnitaryDiagram cud) {
        return addViewer(cud.getName(), cud);
    }

    /**
     * diagramName is only checked against null and its text is not used. When it is null, the
     * diagram still reaches the viewer through its constructor and is drawn; only
     * setConcreteDiagram is skipped. The steps run in this order: add to the desktop, draw, bring
     * to front, then select.
     */
    public DiagramViewerComponent addViewer(String diagramName, ConcreteDiagram cd) {

        DiagramViewerComponent viewer = new DiagramViewerComponent(cd, 800, 600, false);
        if (diagramName != null) {
            viewer.setConcreteDiagram(cd);
        }
        JInternalFrame frame = new EditorInternalFrame(1000, 700, viewer);

        desktopPane.add(frame);
        viewer.draw(cd);
        frame.moveToFront();
        try {
            // setSelected can be vetoed with PropertyVetoException. The exception is swallowed,
            // and the setSelectedFrame call below still makes getCurrentEditor return this frame.
            frame.setSelected(true);
        }
        catch (Exception e) {
        }
        // also select the frame through the desktop pane
        desktopPane.setSelectedFrame(frame);
        return viewer;

    }


    // arranges all internal frames in a grid of roughly square shape
    protected void tileInternalFramesBoxed() {
        // Cells are sized from the desktop's current size, so tiling while the desktop still has
        // zero size gives zero-size frames.
        int sessionWidth = desktopPane.getWidth();
        int sessionHeight = desktopPane.getHeight();
        JInternalFrame[] frames = desktopPane.getAllFrames();
        int numOfFrames = frames.length;
        // rows is the floor of the square root of the frame count, and cols is the smallest count
        // for which rows times cols reaches the frame count. Worked examples: 5 frames give rows 2
        // and cols 3, so six cells with the last one empty; 3 frames give rows 1 and cols 3; 0
        // frames give rows 0, so nothing is placed.
        int rows = (int) Math.sqrt(numOfFrames);
        int cols = 1;
        while (cols * rows < numOfFrames) {
            cols++;
        }
        int darin = 0;
        for (int i = 0; i < rows; i++) {
            int j = 0;
            // darin counts the frames placed so far and equals i * cols + j. Stopping when it
            // reaches the frame count keeps the array index in range when the last row is not
            // full.
            while ((j < cols) && (darin != numOfFrames)) {
                JInternalFrame currentframe = frames[i * cols + j];
                try {
                    // Iconified frames are restored first so the reshape below applies to a
                    // visible frame. A veto is only printed, and the frame is still resized.
                    currentframe.setIcon(false);
                }
                catch (PropertyVetoException e) {
                    System.out.println(e);
                }
                currentframe.setVisible(true);
                currentframe.toFront();
                // Worked example: on a 1200 by 800 desktop with rows 2 and cols 3, the frame at
                // row 1, column 2 goes to x 800, y 400 with size 400 by 400. Integer division can
                // leave a few pixels unused at the right and bottom edges.
                currentframe.reshape(j * sessionWidth / cols, i * sessionHeight / rows, sessionWidth / cols, sessionHeight / rows);
                j++;
                darin++;

            }
        }
    }


    /**
     * Walks the desktop's direct children in component order and asks ConcreteUnitaryConverter to
     * map the named unitary diagram out of each editor frame's concrete diagram. The first frame
     * whose result is a non-null map ends the search, returning its "unitaryDiagram" entry even if
     * that entry is null. A null map makes get throw NullPointerException, which is caught so the
     * next frame is tried. Null comes back when no frame yields a map.
     */
    public UnitaryDiagram getUDCalled(String cdName) {
        ArrayList frames = new ArrayList();
        Object[] components = desktopPane.getComponents();
        for (int i = 0; i < components.length; i++) {
            Object o = components[i];

            if (o instanceof EditorInternalFrame) {
                EditorInternalFrame frame = (EditorInternalFrame) o;

                DiagramViewerInterface viewer = frame.getViewer();

                ConcreteDiagram cd = viewer.getConcreteDiagram();
                HashMap hm = ConcreteUnitaryConverter.mapUnitaryDiagramCalled(cd, cdName);
                try {
                    return (UnitaryDiagram) hm.get("unitaryDiagram");
                }
                catch (NullPointerException e) {
                }
            }
        }
        return null;
    }


    /**
     * Returns the first unitary diagram, across all editor frames in desktop order, whose
     * decoration box label equals cudName exactly. Within one diagram, the order follows its set's
     * iterator. Null is returned when none matches.
     */
    public ConcreteUnitaryDiagram getCUDCalled(String cudName) {
        System.out.println("getting CUD called " + cudName);
        ArrayList frames = new ArrayList();
        Object[] components = desktopPane.getComponents();

        for (int i = 0; i < components.length; i++) {
            Object o = components[i];

            if (o instanceof EditorInternalFrame) {
                EditorInternalFrame frame = (EditorInternalFrame) o;

                DiagramViewerInterface viewer = frame.getViewer();

                ConcreteDiagram cd = viewer.getConcreteDiagram();
                Set unitaryDiags = cd.getConcreteUnitaryDiagrams();
                Iterator it = unitaryDiags.iterator();
                while (it.hasNext()) {
                    ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) it.next();

                    if (cud.getDecorationBox().getLabel().equals(cudName)) {
                        cud.setConcreteZoneSet(cud.getConcreteZoneSet());
                        return cud;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Holds at most one diagram: that of the pane's selected frame. It holds nothing when no frame
     * is selected or the selection is not an EditorInternalFrame. The pane is a parameter, so
     * callers may pass a pane other than the desktopPane field.
     */
    protected List getCurrentConcreteDiagrams(JDesktopPane desktopPane) {
        List diagrams = new ArrayList();
        Object o = desktopPane.getSelectedFrame();
        if (o instanceof EditorInternalFrame) {
            EditorInternalFrame frame = (EditorInternalFrame) o;
            DiagramViewerInterface viewer = frame.getViewer();
            ConcreteDiagram cd = viewer.getConcreteDiagram();
            diagrams.add(cd);
        }
        return diagrams;
    }


    /**
     * Collects the diagram of every EditorInternalFrame that is a direct child of the given pane,
     * in component order; other children are skipped.
     */
    public List getConcreteDiagrams(JDesktopPane desktopPane) {
        List diagrams = new ArrayList();
        Object[] components = desktopPane.getComponents();
        for (int i = 0; i < components.length; i++) {
            Object o = components[i];
            if (o instanceof EditorInternalFrame) {
                EditorInternalFrame frame = (EditorInternalFrame) o;
                DiagramViewerInterface viewer = frame.getViewer();
                ConcreteDiagram cd = viewer.getConcreteDiagram();
                diagrams.add(cd);
            }
        }
        return diagrams;
    }


    // returns a list of concrete unitary diagrams based on the current window
    protected List getCurrentConcreteUnitaryDiagrams(JDesktopPane desktopPane) {
        List cds = getCurrentConcreteDiagrams(desktopPane);
        List cuds = new ArrayList();
        for (int i = 0; i < cds.size(); i++) {
            ConcreteDiagram cd = (ConcreteDiagram) cds.get(i);
            cuds.addAll(cd.getConcreteUnitaryDiagrams());
        }
        return cuds;
    }


    /**
     * Same flattening as above but over every editor frame, so unitary diagrams from different
     * windows appear in frame order.
     */
    protected List getConcreteUnitaryDiagrams(JDesktopPane desktopPane) {
        List cds = getConcreteDiagrams(desktopPane);
        List cuds = new ArrayList();
        for (int i = 0; i < cds.size(); i++) {
            ConcreteDiagram cd = (ConcreteDiagram) cds.get(i);
            cuds.addAll(cd.getConcreteUnitaryDiagrams());
        }

        return cuds;
    }


    // abstract unitary diagrams of the window that is currently selected
    protected List getCurrentAbstractUnitaryDiagrams(JDesktopPane desktopPane) {
        System.out.println("getting current abstract unitary diagrams");
        // Each concrete unitary diagram is converted by ConcreteUnitaryConverter.makeAUD, so the
        // returned list matches the concrete list in length and order.
        List cuds = getCurrentConcreteUnitaryDiagrams(desktopPane);
        List auds = new ArrayList();
        for (int i = 0; i < cuds.size(); i++) {
            ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) cuds.get(i);
            UnitaryDiagram aud = ConcreteUnitaryConverter.makeAUD(cud);
            auds.add(aud);
        }
        return auds;
    }


    /**
     * Like the selected-frame version, but converts the unitary diagrams of every editor frame on
     * the pane.
     */
    protected List getAbstractUnitaryDiagrams(JDesktopPane desktopPane) {
        List cuds = getConcreteUnitaryDiagrams(desktopPane);
        List auds = new ArrayList();
        for (int i = 0; i < cuds.size(); i++) {
            ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) cuds.get(i);
            UnitaryDiagram aud = ConcreteUnitaryConverter.makeAUD(cud);
            auds.add(aud);
        }
        return auds;
    }


    /**
     * Opens two new frames for the same abstract diagram, the first with the viewer's last flag
     * false and the second with it true, each 600 by 400 and fitted to width 300. A null diagram
     * returns false before any frame is made. An IllegalArgumentException in the first part is
     * only printed, so the second frame is still attempted. The result is true only when the
     * second part completes, and false when that part throws IllegalArgumentException.
     */
    public boolean showAbstractDiagram(UnitaryDiagram aud, boolean allEuler, boolean noUnshadedZones) {
        try {
            if (aud==null) {
                return false;
            }
            //regular diagram
            DiagramViewerInterface viewer = new DiagramViewerComponent(600, 400, aud, noUnshadedZones, false);
            JInternalFrame eframe = new EditorInternalFrame(600, 400, viewer);
            desktopPane.add(eframe);

            eframe.moveToFront();

            viewer.fitToWidth(300);
            // redrawImage is tried twice, each time in its own try, so a failure on the first
            // attempt is printed and does not stop the second.
            try {
                viewer.redrawImage();
            }
            catch (Exception x) {
                System.out.println("viewer can't repaint image");
            }
            try {
                viewer.redrawImage();
            }
            catch (Exception x) {
                System.out.println("viewer can't draw image now");
            }

        } catch (IllegalArgumentException x){
            System.out.println("illegal argument thrown in showAbstractDiagram");
        }

        //fancy diagram

        try {
            // Unlike the first frame, this viewer is drawn before it is added to the desktop. An
            // exception other than IllegalArgumentException from that first call is not caught
            // here and leaves the method.
            DiagramViewerInterface viewer = new DiagramViewerComponent(600, 400, aud, noUnshadedZones, true);
            viewer.redrawImage();

            JInternalFrame eframe = new EditorInternalFrame(600, 400, viewer);
            desktopPane.add(eframe);

            eframe.moveToFront();

            viewer.fitToWidth(300);
            try {
                viewer.redrawImage();
            }
            catch (Exception x) {
                System.out.println("viewer can't draw image now");
            }
            return true;
        }
        catch (IllegalArgumentException x){
            System.out.println("illegal argument thrown in showAbstractDiagram");
            return false;
        }

    }





    /**
     * The field starts as null and changes only through setDirectory.
     */
    public File getDirectory() {
        return directory;
    }


    public void setDirectory(File directory) {
        this.directory = directory;
    }


    public ILog getLog() {
        return log;
    }


    /**
     * Replacing the log changes what getLog returns, but the window keeps showing the text area
     * placed by initComponents.
     */
    public void setLog(ILog log) {
        this.log = log;
    }


    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }


    /**
     * Replacing the pane changes what getCurrentEditor and the lookup methods search, but the
     * window keeps showing the pane placed in the split pane by initComponents.
     */
    public void setDesktopPane(JDesktopPane desktopPane) {
        this.desktopPane = desktopPane;
    }


    public JFileChooser getInputChooser() {
        return inputChooser;
    }


    // Layout settings
    protected int barHeight = 70;
    protected double mainDiv = 0.22;
    protected double rightDiv = 0.7;
    protected int dividerSize = 4;

    // Members
    protected JDesktopPane desktopPane = new JDesktopPane();
    /**
     * The console area shown below the editor. It must be a JTextArea, because initComponents
     * casts it to one.
     */
    protected ILog log = new ConsoleLog();
    protected File directory = null;


}
