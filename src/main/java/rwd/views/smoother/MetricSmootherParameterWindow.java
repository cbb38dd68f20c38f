/*
 * Provides a Swing window for tuning and running a metric-driven layout optimisation of a concrete
 * diagram. Startup fills the metrics and manipulators lists, builds one checkbox and weight field
 * per metric and one radio button per manipulator, then draws the diagram and loads default
 * settings. Widget values reach the chosen manipulator only when assignValues runs, which Start
 * triggers and Get Quality triggers outside a run. Start runs a MetricSmoother on a SwingWorker
 * thread, and the running flag it sets also blocks load and save. Settings persist as a text file
 * with one key per line, and its metric and manipulator lines are matched back to list entries by
 * class name.
 */
package rwd.views.smoother;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.ContourPolygonSet;
import rwd.gui.FontScrollPane;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Keeps index-aligned lists: metrics, metricBooleans, metricFields and metricButtons share one
 * index per metric, and manipulators lines up with manipulatorButtons. saveSettings, loadSettings
 * and assignValues walk these lists by index, so an entry added to one list needs its partner in
 * the others.
 */
public class MetricSmootherParameterWindow
extends JFrame implements ActionListener {

	/**
	 * Defaults copied into the widgets when setupVarious builds them, and SHOW_STEPS is also
	 * passed to the manipulators' constructors. Later changes go through the widgets, not these
	 * fields.
	 */
	public static int ITERATIONS = 50;
	protected static boolean SHOW_STEPS = true;
	protected static double MOVE = 200.0;
	protected static boolean COOL = true;
	protected static boolean OUTPUTDATA = false;

	/**
	 * A relative name, so loadSettings looks in the working directory first and then on the class
	 * path.
	 */
	protected static String DEFAULT_PROPERTY_FILE_NAME = "default.parametersettings";

	/**
	 * Replaced on every run by startButton's worker, through generateSmoother.
	 */
	protected MetricSmoother smoother = null;

	protected StructureChecker sc;
	protected ConcreteUnitaryDiagram cud;
	protected EditorFrame frame;
	protected DiagramViewerInterface viewer;
	protected boolean integrateViewer = false;

	protected boolean running = false;

	protected File currentFile = null;

	/**
	 * The manipulator that runs and scores. setupManipulatorsPanel sets it to the first entry, and
	 * assignValues replaces it with whichever radio button is selected.
	 */
	protected Manipulator manipulator = null;

	/**
	 * Metrics whose checkbox is ticked. assignValues rebuilds this list and hands it to the
	 * manipulator as its metric list.
	 */
	protected ArrayList metricValues = new ArrayList();
	protected ArrayList manipulators = new ArrayList();
	protected ArrayList metrics = new ArrayList();

	protected ArrayList metricBooleans = new ArrayList();

	/**
	 * Maps each abstract zone to a number the user enters. It is shared by reference with the
	 * ZoneAreaMetricProportional built in setupMetrics, and assignValues refills it in place.
	 */
	protected HashMap zonesToPoints = new HashMap();

	// GUI elements
	protected JPanel variousPanel, manipulatorPanel, metricPanel, buttonPanel, progressPanel;
	protected ArrayList manipulatorButtons = new ArrayList();
	protected ArrayList metricFields = new ArrayList();
	protected ArrayList metricButtons = new ArrayList();
	protected ButtonGroup manipulatorGroup;
	protected JTextField iterationsField, moveField;
	protected JButton startButton, stopButton, updateButton,
						bezierButton, qualityButton, saveButton, loadButton,
						scaleUpButton, scaleDownButton, closeButton;
	protected JLabel statusLabel, progressLabel, iterationsLabel;
	protected JCheckBox	showBox, coolBox, outputDataBox;

	protected JTextArea outputDataArea;
	/**
	 * Text collected by say until a SCORE line flushes it to outputDataArea.
	 */
	private String outputBuffer = "";

	int indexOfProportionalMetric;

	public MetricSmootherParameterWindow(	EditorFrame frame,
											ConcreteUnitaryDiagram cud,
											DiagramViewerComponent viewer,
											String title,
											int offset,
											boolean noWindow) {

		// With noWindow true only the title is set. startup is skipped, so no metrics,
		// manipulators or widgets are built.
		super(title);

		if(!noWindow) {
			this.startup(frame,cud,viewer,false);
		}

	}

	public MetricSmootherParameterWindow(EditorFrame frame, ConcreteUnitaryDiagram cud, DiagramViewerInterface viewer) {
		super("Drawing Parameters");

		startup(frame,cud,viewer,false);

	}

	public MetricSmootherParameterWindow(	EditorFrame frame,
											ConcreteUnitaryDiagram cud,
											DiagramViewerInterface viewer,
											boolean integrateViewer) {
		super("Drawing Parameters");

		startup(frame,cud,viewer,integrateViewer);

	}

	protected void startup(	EditorFrame frame,
							ConcreteUnitaryDiagram cud,
							DiagramViewerInterface viewer,
							boolean integrateViewer) {

		System.out.println("C " + frame);
		this.frame = frame;

		this.cud = cud;
		this.viewer = viewer;
		this.integrateViewer = integrateViewer;

		// Order matters: the panel builders iterate metrics and manipulators, so both lists must
		// be filled before setupPanels runs.
		this.setupMetrics();
		this.setupManipulators();
		this.setupPanels();

		double maxX;

		// setupPanels ends with pack, so getWidth is the real width here and the window sits flush
		// with the right screen edge. For example, a 1920 pixel wide screen and a 600 pixel window
		// give x = 1320.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		maxX = d.getWidth() - this.getWidth();
		this.setLocation((int)maxX, 0);

		setVisible(true);

		System.out.println("invoke draw in viewer");

		viewer.draw(cud);

		// Runs after the widgets exist, since loadSettings writes straight into them. If the
		// default file is absent both on disk and on the class path, nothing changes.
		this.loadDefaultParameters();

	}

	protected void setupPanels() {

		this.variousPanel = new JPanel();
		this.metricPanel = new JPanel();
		this.manipulatorPanel = new JPanel();
		this.buttonPanel = new JPanel();
		this.progressPanel = new JPanel();

		this.setupVarious(this.variousPanel);
		this.setupMetricsPanel(this.metricPanel);
		this.setupManipulatorsPanel(this.manipulatorPanel);
		this.setupButtons(this.buttonPanel);
		this.setupProgress(this.progressPanel);

		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border spaceBorder1 = BorderFactory.createEmptyBorder(1,1,1,1);
		Border spaceBorder2 = BorderFactory.createEmptyBorder(1,1,1,1);
		Border compoundBorder = BorderFactory.createCompoundBorder(etchedBorder,spaceBorder1);
		Border panelBorder = BorderFactory.createCompoundBorder(spaceBorder2,compoundBorder);

		outputDataArea = new JTextArea();
		FontScrollPane scroller = new FontScrollPane(outputDataArea);
		scroller.setPreferredSize(new Dimension(400,200));

		variousPanel.setBorder(panelBorder);
		metricPanel.setBorder(panelBorder);
		manipulatorPanel.setBorder(panelBorder);

		// One constraints object is reused for every child, so fields that are not reset carry
		// over, such as the anchor set for the viewer.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		getContentPane().setLayout(gridbag);
		c.ipadx = 2;
		c.ipady = 2;

		// When the viewer is integrated it takes column 0 across four rows, and the parameter
		// panels fill columns 1 and 2 beside it. Otherwise column 0 stays empty.
		if(this.integrateViewer) {
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 4;
			c.anchor = GridBagConstraints.NORTH;
			gridbag.setConstraints((Component)viewer, c);
			getContentPane().add((Component)viewer);
		}

		// Grid layout: metrics span both columns on row 0, general settings and manipulators sit
		// side by side on row 1, buttons go on row 2, progress on row 3 and the output area on row
		// 4.
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		// Reset after the viewer so each remaining panel takes a single row.
		c.gridheight = 1;

		gridbag.setConstraints(this.metricPanel, c);
		getContentPane().add(this.metricPanel);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;

		gridbag.setConstraints(this.variousPanel, c);
		getContentPane().add(this.variousPanel);

		c.gridx = 2;
		c.gridy = 1;

		gridbag.setConstraints(this.manipulatorPanel, c);
		getContentPane().add(this.manipulatorPanel);

		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 2;

		gridbag.setConstraints(this.buttonPanel, c);
		getContentPane().add(this.buttonPanel);

		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;

		gridbag.setConstraints(this.progressPanel, c);
		getContentPane().add(this.progressPanel);

		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.CENTER;

		gridbag.setConstraints(scroller, c);
		getContentPane().add(scroller);

		this.pack();

	}

	protected void loadDefaultParameters() {
		this.loadSettings(new File(DEFAULT_PROPERTY_FILE_NAME));
	}

	protected void setupVarious(JPanel panel) {

		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		c.ipadx = 2;
		c.ipady = 2;

		int yLevel = 0;

		// the number of iterations field...
		this.iterationsField = new JTextField(5);
		// Rows run top to bottom by yLevel: iterations, move distance, then three checkboxes that
		// span both columns.
		iterationsField.setText(Integer.toString(ITERATIONS));

		JLabel label = new JLabel("Iterations: ", SwingConstants.LEFT);
		c.gridx = 0;
		c.gridy = yLevel;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(label, c);
		panel.add(label);

		c.gridx = 1;
		c.gridy = yLevel;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(iterationsField, c);
		panel.add(iterationsField);

		iterationsField.requestFocus();

		yLevel++;

		// the move distance field...
		this.moveField = new JTextField(5);
		moveField.setText(Double.toString(MOVE));

		label = new JLabel("Movement Distance: ", SwingConstants.LEFT);
		c.gridx = 0;
		c.gridy = yLevel;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(label, c);
		panel.add(label);

		c.gridx = 1;
		c.gridy = yLevel;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(moveField, c);
		panel.add(moveField);

		yLevel++;

		// the show them box...
		this.showBox = new JCheckBox("Display Steps", SHOW_STEPS);

		c.gridx = 0;
		c.gridy = yLevel;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(showBox, c);
		panel.add(showBox);

		yLevel++;

		// the cool down box...
		this.coolBox = new JCheckBox("Cool", COOL);

		c.gridx = 0;
		c.gridy = yLevel;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(coolBox, c);
		panel.add(coolBox);

		yLevel++;

		// the output data box...
		this.outputDataBox = new JCheckBox("Output Data", OUTPUTDATA);

		c.gridx = 0;
		c.gridy = yLevel;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(outputDataBox, c);
		panel.add(outputDataBox);

	}

	protected void setupMetrics() {

		// instantiate and add some usable metrics
		//first a contour metric
		metrics.add(new ContourRoundnessMetric(cud, 2.0));
		// Each add to metrics is followed by its initial tick state in metricBooleans at the same
		// index. The second argument is the starting weight shown in the weight field, so out of
		// the box ContourRoundnessMetric, ContourEdgeLengthMetric and ContourClosenessMetricPts
		// are ticked.
		metricBooleans.add(new Boolean(true));

		metrics.add(new ContourEdgeLengthMetric(cud, 2.0));
		metricBooleans.add(new Boolean(true));

		metrics.add(new ContourAreaMetric(cud, 1.0));
		metricBooleans.add(new Boolean(false));

		metrics.add(new ContourClosenessMetricPts(cud, 3.0));
		metricBooleans.add(new Boolean(true));

		metrics.add(new ContourClosenessMetricEdgePt(cud, 1.0));
		metricBooleans.add(new Boolean(false));

		metrics.add(new DiagramAreaMetric(cud, 1.0));
		metricBooleans.add(new Boolean(false));

		// ZoneMetrics
		metrics.add(new ZoneAreaMetric(cud, 1.0));
		metricBooleans.add(new Boolean(false));

		// Receives the shared zonesToPoints map, which stays empty until assignValues prompts for
		// zone values.
		metrics.add(new ZoneAreaMetricProportional(cud, 1.0, zonesToPoints));
		metricBooleans.add(new Boolean(false));
		indexOfProportionalMetric = 4;

	}

	protected void setupManipulators() {

		// Both manipulators get the full metrics list and SHOW_STEPS here. assignValues later
		// swaps in the ticked subset and the widget settings.
		manipulators.add(new FastHillClimber(new ZonePresenceChecker(), cud, metrics, viewer, SHOW_STEPS));

		manipulators.add(new RandomHillClimber(new ZonePresenceChecker(), cud, metrics, viewer, SHOW_STEPS));

	}

	protected void setupMetricsPanel(JPanel panel) {

		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.WEST;

		int yLevel = 0;

		for(int index = 0; index < metrics.size(); index++) {

			// create a checkbox & weighting field pair for each metric...
			Metric m = (Metric)(metrics.get(index));

			// The label drops the first 19 characters of the qualified name, which is exactly the
			// length of the package prefix rwd.views.smoother. and leaves the simple class name,
			// such as ContourAreaMetric.
			JCheckBox button = new JCheckBox(m.getClass().getName().substring(19));
			metricButtons.add(button);

			JTextField field = new JTextField(5);
			field.setText(Double.toString(m.getWeighting()));
			metricFields.add(field);

			// Ticked metrics also go straight into metricValues, so the list matches the
			// checkboxes before assignValues first runs.
			Boolean use = (Boolean)(this.metricBooleans.get(index));
			if(use.equals(Boolean.TRUE)) {
				button.setSelected(true);
				this.metricValues.add(m);
			}

			c.gridx = 0;
			c.gridy = yLevel;

			gridbag.setConstraints(button, c);
			panel.add(button);

			c.gridx = 1;

			gridbag.setConstraints(field, c);
			panel.add(field);

			yLevel++;

		}

	}

	protected void setupManipulatorsPanel(JPanel panel) {

		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.CENTER;

		int yLevel = 0;

		this.manipulatorGroup = new ButtonGroup();

		Iterator mi = manipulators.iterator();

		while (mi.hasNext()) {

			// create a radiobutton for each manipulator...
			Manipulator m = (Manipulator)(mi.next());
			JRadioButton button = new JRadioButton(m.getClass().getName().substring(19));
			// The ButtonGroup keeps at most one of these radio buttons selected at a time.
			manipulatorGroup.add(button);

			manipulatorButtons.add(button);

			// make sure there is something selected...
			if(manipulatorButtons.size() == 1) {
				// Only the first manipulator is preselected. It becomes the current manipulator so
				// that Get Quality and Start work before any choice is made.
				button.setSelected(true);
				this.manipulator = m;
			}

			c.gridx = 0;
			c.gridy = yLevel;

			gridbag.setConstraints(button, c);
			panel.add(button);

			yLevel++;

		}

	}

	protected void setupButtons(JPanel panel) {

		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.CENTER;

		// Buttons sit in two rows of four: scale down, scale up, start and stop on row 0, then
		// quality, Bezier, load and save on row 1. Each anonymous listener forwards to the method
		// of the same name.
		this.scaleDownButton = new JButton("Scale Down");
		getRootPane().setDefaultButton(startButton);
		this.scaleDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				scaleDownButton(event);
			}
		});
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints(this.scaleDownButton, c);
		panel.add(this.scaleDownButton);

		this.scaleUpButton = new JButton("Scale Up");
		this.scaleUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				scaleUpButton(event);
			}
		});
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(this.scaleUpButton, c);
		panel.add(this.scaleUpButton);

		this.startButton = new JButton("Start");
		// Makes Start the button that Enter triggers in this window.
		getRootPane().setDefaultButton(startButton);
		this.startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startButton(event);
			}
		});
		c.gridx = 2;
		c.gridy = 0;
		gridbag.setConstraints(this.startButton, c);
		panel.add(this.startButton);

		this.stopButton = new JButton("Stop");
		this.stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				stopButton(event);
			}
		});
		c.gridx = 3;
		c.gridy = 0;
		gridbag.setConstraints(this.stopButton, c);
		panel.add(this.stopButton);

		this.iterationsField.requestFocus();

		this.qualityButton = new JButton("Get Quality");
		this.qualityButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				qualityButton(event);
			}
		});
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(this.qualityButton, c);
		panel.add(this.qualityButton);

		this.bezierButton = new JButton("Bezier");
		this.bezierButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				bezierButton(event);
			}
		});
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(this.bezierButton, c);
		panel.add(this.bezierButton);

		this.loadButton = new JButton("Load Settings");
		this.loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				loadButton(event);
			}
		});
		c.gridx = 2;
		c.gridy = 1;
		gridbag.setConstraints(this.loadButton, c);
		panel.add(this.loadButton);

		this.saveButton = new JButton("Save Settings");
		this.saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveButton(event);
			}
		});
		c.gridx = 3;
		c.gridy = 1;
		gridbag.setConstraints(this.saveButton, c);
		panel.add(this.saveButton);

	}

	protected void setupProgress(JPanel panel) {

		// labels to show iterations done
		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		c.ipadx = 2;
		c.ipady = 2;
		c.anchor = GridBagConstraints.CENTER;

		// The row reads status text, then "Iterations started: ", progressLabel, " of " and
		// iterationsLabel. iterationsLabel shows -1 until a run copies in the iterations field,
		// and progressLabel is handed to the smoother.
		this.statusLabel = new JLabel("");
		this.progressLabel = new JLabel("0");
		this.iterationsLabel = new JLabel("-1");

		JLabel firstLabel = new JLabel("Iterations started: ", SwingConstants.LEFT);
		JLabel middleLabel = new JLabel(" of ", SwingConstants.LEFT);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;

		gridbag.setConstraints(this.statusLabel, c);
		panel.add(this.statusLabel);

		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;

		gridbag.setConstraints(firstLabel, c);
		panel.add(firstLabel);

		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;

		gridbag.setConstraints(this.progressLabel, c);
		panel.add(this.progressLabel);

		c.gridx = 3;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;

		gridbag.setConstraints(middleLabel, c);
		panel.add(middleLabel);

		c.gridx = 4;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;

		gridbag.setConstraints(this.iterationsLabel, c);
		panel.add(this.iterationsLabel);

	}

	public void startButton(ActionEvent event) {

		// Ignores the request while a run is in progress.
		if(this.running) {
			return;
		}

		// Pushes widget values into the manipulator on the event thread before the worker starts.
		// A non-numeric move or weight field throws here, and no run begins.
		this.assignValues();
		worker = new SwingWorker() {
			public Object construct() {
				running = true;
				try {

				statusLabel.setText("RUNNING  ");
				iterationsLabel.setText(iterationsField.getText());

				Date start = new Date();

				manipulator.viewer.draw(cud);

				// Parsed as a double and then truncated, so "50.9" gives 50 iterations.
				// Non-numeric text throws inside the worker.
				int iterations = (int)Double.parseDouble(iterationsField.getText());

				// A new smoother is made for each run, using the manipulator chosen by
				// assignValues.
				smoother = generateSmoother(cud, viewer, manipulator, progressLabel, iterations);

				smoother.run();

				Date stop = new Date();
				// Elapsed milliseconds divided by 1000 give seconds, so 2350 ms shows as 2.35.
				outputDataArea.append("\nDone in " + ((stop.getTime() - start.getTime()) / 1000.0));
				statusLabel.setText("Completed in " +
									Double.toString(((int)(stop.getTime() - start.getTime())) / 1000.0) + "s. ");
				return manipulator;
				} finally {
					// The load, save and start actions are ignored until the run ends or fails.
					running = false;
				}
			}
		};
		worker.start();
	}

	protected void stopButton(ActionEvent event) {
		worker = new SwingWorker() {
			public Object construct() {
				// Only sets the stop flag on the current manipulator. The worker running the
				// smoother is not touched here.
				manipulator.setStopFlag(true);
				return manipulator;
			}
		};
		worker.start();
	}

	/**
	 * Shows the current quality in the status label,
	 *  assigning the values first when not running
	 */
	protected void qualityButton(ActionEvent event) {

		// While a run is in progress the widgets are not reapplied, so the score uses the values
		// assigned when that run started.
		if(this.running) {
		}
		else {
			assignValues();
		}
		// Output is forced on for this one evaluation, and the previous setting is restored
		// afterwards.
		boolean oldOutput = manipulator.outputData;

		manipulator.outputData = true;
		double quality = manipulator.currentQuality();
		String qualityString = Double.toString(quality);
		try {
			// Shows the first five characters, so 12.3456 becomes 12.34. A shorter string such as
			// 3.0 throws, and the fallback shows only its first character, 3.
			statusLabel.setText("QUALITY: " + qualityString.substring(0, 5) + " ");
		}catch (StringIndexOutOfBoundsException e) {
			statusLabel.setText("QUALITY: " + qualityString.substring(0, 1) + " ");

		}
		manipulator.outputData = oldOutput;

	}

	/**
	 * toggles smoothed drawing in the viewer
	 */
	protected void bezierButton(ActionEvent event) {
		// Flips the viewer's smoothed flag, then redraws with the new setting.
		if(viewer.getSmoothed()) {
			viewer.setSmoothed(false);
		}else {
			viewer.setSmoothed(true);
		}

		viewer.redrawImage();
	}

	protected void loadButton(ActionEvent event) {

		if(this.running) {
			return;
		}

		JFileChooser chooser = null;

		// The chooser opens in the working directory the first time and at the last chosen file
		// after that; Save shares the same starting file.
		if(this.currentFile == null) {
			chooser = new JFileChooser(System.getProperty("user.dir"));
		}
		else {
			chooser = new JFileChooser(this.currentFile);
		}

		int returnVal = chooser.showOpenDialog(this);

		if(returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}

		// The file is remembered only when the dialog is approved. Cancelling leaves currentFile
		// and the widgets unchanged.
		this.currentFile = chooser.getSelectedFile();
		this.loadSettings(this.currentFile);

	}

	/**
	 * reads the settings from the file, falling back to a
	 *  class path resource of the same name
	 */
	protected void loadSettings(File file) {

		InputStream inStream = null;

		try {
			inStream = new FileInputStream(file);
		}catch (FileNotFoundException x) {
			try {
				System.out.println("file " + file + " not found in filespace");

				// Falls back to a class path resource with the same relative name, located through
				// the class loader of ContourPolygonSet. A missing resource returns with the
				// widgets untouched.
				URL url = new ContourPolygonSet(new ArrayList()).getClass().getClassLoader().getResource(file.toString());
				if(url == null) {
					return;
				}
				URLConnection con = url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(false);
				con.setUseCaches(false);

				inStream = con.getInputStream();
			}catch (IOException ex) {
				// On an I/O failure here inStream stays null, and the check below returns.
				ex.printStackTrace();
			}
		}

		if(inStream == null) {
			return;
		}

		try {
			InputStreamReader isReader = new InputStreamReader(inStream);
			BufferedReader b = new BufferedReader(isReader);
			String line = b.readLine();

			while(line != null) {

				if(line.equals("")) {
					line = b.readLine();
					continue;
				}

				// Each non-empty line must be a key, one space, then its value. Unknown keys match
				// no branch and are skipped, so a partial file changes only the widgets it names.
				// Values land in the widgets only and reach the manipulator at the next
				// assignValues.
				StringBuffer parseLine = new StringBuffer(line);

				int separatorInd = parseLine.indexOf(" ");
				String part = parseLine.substring(0, separatorInd);
				parseLine.delete(0, separatorInd + 1);

				if(part.equals("iterations")) {
					this.iterationsField.setText(parseLine.toString());
				}

				if(part.equals("move")) {
					this.moveField.setText(parseLine.toString());
				}

				if(part.equals("animate")) {
					if(parseLine.toString().equals("true")) {
						this.showBox.setSelected(true);
					}
					else {
						this.showBox.setSelected(false);
					}
				}

				if(part.equals("cool")) {
					if(parseLine.toString().equals("true")) {
						this.coolBox.setSelected(true);
					}
					else {
						this.coolBox.setSelected(false);
					}
				}

				if(part.equals("outputData")) {
					if(parseLine.toString().equals("true")) {
						this.outputDataBox.setSelected(true);
					}
					else {
						this.outputDataBox.setSelected(false);
					}
				}

				if(part.equals("measurer")) {

					// Take the saved line "measurer class rwd.views.smoother.ContourAreaMetric 1.0
					// true". At this point it reads "class rwd.views.smoother.ContourAreaMetric
					// 1.0 true". The first cut drops "class ", then the name, the weight and the
					// trailing tick state are split off in turn.
					separatorInd = parseLine.indexOf(" ");
					parseLine.delete(0, separatorInd + 1);

					separatorInd = parseLine.indexOf(" ");
					String metricName = parseLine.substring(0, separatorInd);
					parseLine.delete(0, separatorInd + 1);

					separatorInd = parseLine.indexOf(" ");
					String metricValue = parseLine.substring(0, separatorInd);
					parseLine.delete(0, separatorInd + 1);

					String metricSelected = parseLine.toString();

					for(int index = 0; index < this.metrics.size(); index++) {
						Metric metric = (Metric)this.metrics.get(index);

						// compare the class names from after "smoother." onwards
						String derivedName = metric.getClass().toString();
						// Class.toString gives "class " plus the qualified name, so everything
						// after "smoother." (9 characters) is the simple name. The file's name is
						// shortened the same way, or used whole when it has no "smoother." part,
						// so a file may name a metric by its simple class name.
						int derivedPlaceOfS = derivedName.indexOf("smoother.");

						String shortDerivedName = derivedName.substring(derivedPlaceOfS + 9, derivedName.length());

						String shortInputName = "";

						int inputPlaceOfS = metricName.indexOf("smoother.");
						if(inputPlaceOfS == -1) {
							shortInputName = metricName;
						}else {
							shortInputName = metricName.substring(inputPlaceOfS + 9, metricName.length());
						}

						// Every metric whose short name matches is updated. A name that matches
						// none is ignored.
						if(shortDerivedName.equals(shortInputName)) {
							JTextField mf = (JTextField)this.metricFields.get(index);
							mf.setText(metricValue);

							JCheckBox mb = (JCheckBox)this.metricButtons.get(index);

							if(metricSelected.equals("true")) {
								mb.setSelected(true);
							}
							else {
								mb.setSelected(false);
							}

						}

					}

				}

				if(part.equals("manipulator")) {

					// Manipulator lines look like "manipulator class
					// rwd.views.smoother.FastHillClimber true". After "class " is dropped, the
					// qualified name must match exactly, with no short-name fallback.
					separatorInd = parseLine.indexOf(" ");
					parseLine.delete(0, separatorInd + 1);

					separatorInd = parseLine.indexOf(" ");
					String manipulatorName = parseLine.substring(0, separatorInd);
					parseLine.delete(0, separatorInd + 1);

					String manipulatorSelected = parseLine.toString();

					for(int index = 0; index < this.manipulators.size(); index++) {
						Manipulator manipulator = (Manipulator)this.manipulators.get(index);

						if(manipulator.getClass().toString().equals("class " + manipulatorName)) {
							JRadioButton mb = (JRadioButton)this.manipulatorButtons.get(index);

							// Selecting a grouped radio button deselects the others, so when
							// several lines say true, the last one read wins.
							if(manipulatorSelected.equals("true")) {
								mb.setSelected(true);
							}
							else {
								mb.setSelected(false);
							}

						}

					}

				}

				line = b.readLine();

			}

			b.close();

		}catch (IOException e) {
			e.printStackTrace();

		}

	}

	protected void saveButton(ActionEvent event) {

		if(this.running) {
			return;
		}

		JFileChooser chooser = null;

		if(this.currentFile == null) {
			chooser = new JFileChooser(System.getProperty("user.dir"));
		}
		else {
			chooser = new JFileChooser(this.currentFile);
		}

		int returnVal = chooser.showSaveDialog(this);

		if(returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}

		// The chosen file also becomes the starting point for later load and save dialogs.
		this.currentFile = chooser.getSelectedFile();
		this.saveSettings(this.currentFile);

	}

	protected void saveSettings(File file) {

		try {
			// Writes the same key-value lines that loadSettings reads and overwrites the file.
			// Metric and manipulator lines use Class.toString in list order, for example "measurer
			// class rwd.views.smoother.ZoneAreaMetric 1.0 false".
			BufferedWriter b = new BufferedWriter(new FileWriter(file));
			b.write("iterations " + this.iterationsField.getText());
			b.newLine();
			b.write("move " + this.moveField.getText());
			b.newLine();
			b.write("animate " + Boolean.toString(this.showBox.isSelected()));
			b.newLine();
			b.write("cool " + Boolean.toString(this.coolBox.isSelected()));
			b.newLine();
			b.write("outputData " + Boolean.toString(this.outputDataBox.isSelected()));
			b.newLine();

			for(int index = 0; index < this.metrics.size(); index++) {
				Metric metric = (Metric)this.metrics.get(index);
				JTextField mf = (JTextField)this.metricFields.get(index);
				// The weight is written as raw field text, so whatever was typed is saved
				// unchanged.
				b.write("measurer " + metric.getClass() + " " + mf.getText());
				JCheckBox mb = (JCheckBox)this.metricButtons.get(index);
				b.write(" " + Boolean.toString(mb.isSelected()));
				b.newLine();
			}

			for(int index = 0; index < this.manipulators.size(); index++) {
				Manipulator manipulator = (Manipulator)this.manipulators.get(index);
				JRadioButton mb = (JRadioButton)this.manipulatorButtons.get(index);
				b.write("manipulator " + manipulator.getClass() + " " + Boolean.toString(mb.isSelected()));
				b.newLine();
			}

			b.close();

		}catch (IOException e) {
			e.printStackTrace();

		}

	}

	protected void scaleDownButton(ActionEvent event) {
		// Halves every contour coordinate, and scaleUpButton doubles it, measured from the origin
		// (0, 0).
		this.scaleContours(this.cud, 0.5);
	}

	protected void scaleUpButton(ActionEvent event) {
		this.scaleContours(this.cud, 2.0);
	}

	protected void scaleContours(ConcreteUnitaryDiagram cud, double multiplier) {
		Set contourPolys = cud.getConcreteContours();
		Iterator i = contourPolys.iterator();
		while (i.hasNext()) {

			ConcreteContour cp = (ConcreteContour)i.next();
			java.awt.Polygon poly = cp.getPolygon();

			// Writes through the int arrays of the polygon returned by getPolygon. The cast
			// truncates, so scaling down then up can shift points: x = 101 becomes 50 and then
			// 100.
			int[] xs = poly.xpoints;
			int[] ys = poly.ypoints;

			// Bounded by npoints rather than the array length, because a Polygon's arrays can be
			// longer than the number of points in use.
			for(int j = 0; j < poly.npoints; j++) {
				xs[j] = (int)(xs[j] * multiplier);
				ys[j] = (int)(ys[j] * multiplier);
			}

		}

		// Notifies diagram listeners once, after all contours have changed, then redraws the
		// viewer's image.
		cud.fireDiagramChanged(null, true);
		viewer.redrawImage();
	}

	protected void assignValues() {

		// This is the first statement, so non-numeric move text throws NumberFormatException
		// before anything else changes.
		this.manipulator.maxMove = Double.parseDouble(this.moveField.getText());
		this.manipulator.animated = this.showBox.isSelected();
		this.manipulator.cooling = this.coolBox.isSelected();
		this.manipulator.outputData = this.outputDataBox.isSelected();
		this.manipulator.dataDisplay = this;

		// A fresh list is built on each call, so unticking a metric drops it from the next run.
		this.metricValues = new ArrayList();

		for(int index = 0; index < this.metrics.size(); index++) {

			// do the metrics first...
			Metric m = (Metric)(this.metrics.get(index));

			JTextField mf = (JTextField)this.metricFields.get(index);
			// Every weight is applied, ticked or not. A non-numeric field throws, and the metrics
			// after it keep their old weights.
			double weight = Double.parseDouble(mf.getText());
			m.setWeighting(weight);

			JCheckBox mb = (JCheckBox)this.metricButtons.get(index);
			if(mb.isSelected()) {
				this.metricValues.add(m);
				//do special stuff for some metrics

				if(m instanceof ZoneAreaMetricProportional) {

					// Cleared in place rather than replaced, because the proportional metric holds
					// this same map from setupMetrics.
					zonesToPoints.clear();

					Set cZones = cud.getConcreteZones();

					Iterator i = cZones.iterator();

					while (i.hasNext()) {
						ConcreteZone cz = (ConcreteZone)i.next();
						Zone z = cz.getAbstractZone();

						boolean gotInput = false;
						// Prompts once per concrete zone and repeats until the text parses as a
						// number. Typing abc shows an error and asks again, while 2.5 maps the
						// zone to 2.5.
						while (!gotInput) {

							String pointText = JOptionPane.showInputDialog(this, "points for " + z);

							try {
								// a cancelled dialog maps the zone to -1
								if(pointText == null) {
									zonesToPoints.put(z, new Double(-1));
									gotInput = true;
									continue;
								}

								double d = Double.parseDouble(pointText);
								zonesToPoints.put(z, new Double(d));
								System.out.println("mapping " + z + " to " + d);
								gotInput = true;

							}catch (NumberFormatException x) {
								JOptionPane.showMessageDialog(this, "can't interpret " + pointText + " as a number");
							}
						}

					}

				}

			}
		}

		// The ButtonGroup leaves at most one button selected. With none selected, the previous
		// manipulator stays current.
		for(int index = 0; index < this.manipulators.size(); index++) {

			// now do the manipulator...
			Manipulator m = (Manipulator)(this.manipulators.get(index));
			JRadioButton mb = (JRadioButton)this.manipulatorButtons.get(index);

			if(mb.isSelected()) {
				this.manipulator = m;
			}

		}

		// Replaces the manipulator's metric list with only the ticked metrics.
		this.manipulator.metrics = this.metricValues;

	}

	/**
	 * Required by ActionListener. Every button uses its own anonymous listener, so this window's
	 * widgets never call it.
	 */
	public void actionPerformed(ActionEvent event) {
	}

	/**
	 * Buffers output data and pushes it into the GUI on each SCORE line
	 */
	public void say(String message) {

		outputBuffer = outputBuffer + "\n" + message;

		// flush the buffer when a SCORE line arrives...
		try {
			// Messages shorter than five characters throw here and the exception is swallowed, so
			// they stay buffered and appear with the next SCORE flush. "move 3" is held, and
			// "SCORE 0.42" flushes both.
			if(message.substring(0, 5).equals("SCORE")) {

				outputDataArea.append("\n" + outputBuffer);

				//auto scroll to bottom...
				outputDataArea.setCaretPosition(outputDataArea.getText().length());

				outputBuffer = "";
			}
		}catch (StringIndexOutOfBoundsException sioobe) {

		}
	}

	/**
	 * Runs the same path as the Start button. startButton never reads its event, so null is
	 * accepted.
	 */
	public void smooth() {
		this.startButton(null);
	}

	/**
	 * Holds the most recent worker created by startButton or stopButton.
	 */
	private SwingWorker worker;

	public void stop() {
		// Sets the stop flag directly on the calling thread, unlike stopButton, which uses a
		// worker. It does nothing before a manipulator exists.
		if(manipulator != null) {
			manipulator.setStopFlag(true);
		}
	}

	/**
	 * A protected factory called once per run; a subclass can override it to return a different
	 * MetricSmoother.
	 */
	protected MetricSmoother generateSmoother(ConcreteUnitaryDiagram cud, DiagramViewerInterface viewer, Manipulator manipulator, JLabel progressLabel, int iterations) {
		return new MetricSmoother(cud, viewer, manipulator, progressLabel, iterations);
	}

}
