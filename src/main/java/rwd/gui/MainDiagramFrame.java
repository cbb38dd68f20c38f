/*
 * Keeps a window over a set of open spider diagrams, where one main diagram is current and one
 * part of it is selected. The `diagrams` list holds the open diagrams, and `showerTrees` and
 * `diagramMenuItems` are filled in step with it. `panelsHT` maps each diagram to its panel. Rule
 * and proof menu items lead to `applyRule`, then `doRule`, then `showNewDiagram`, so each rule
 * result is added as a new open diagram that becomes current. While a hand proof is being written,
 * each such step is also appended to it. `makeMenusRight` must run after every change of the
 * current diagram, part or proof state, because it alone enables or disables the menus for that
 * state.
 */
package rwd.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.autoproof.AutoProofWriterBetter;
import rwd.rules.autoproof.AutoProofWriterShortened;
import rwd.rules.autoproof.AutoProofWriterShortenedWithNegation;
import rwd.rules.autoproof.AutoProofWriterWorse;
import rwd.rules.autoproof.BetaMaker;
import rwd.rules.autoproof.Combiner;
import rwd.rules.autoproof.ContourSetEqualiser;
import rwd.rules.autoproof.FalseRemover;
import rwd.rules.autoproof.MakerOfDisNF;
import rwd.rules.autoproof.SpiderSplitter;
import rwd.rules.choicespec.FalseWithAndRule;
import rwd.rules.choicespec.FalseWithOrRule;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionAvoidingFalseRule;
import rwd.rules.choicespec.MergeContradictionRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleAndAbsorbtion;
import rwd.rules.choicespec.RuleAndForgetsInfo;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeMergeAnds;
import rwd.rules.choicespec.RuleDistributeMergeOrs;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleOrAbsorbtion;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.choicespec.TrueWithAndRule;
import rwd.rules.choicespec.TrueWithOrRule;
import rwd.rules.heuristics.HeuristicCalculatorCompound;
import rwd.rules.heuristics.HeuristicProofWriter;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.inputspec.RuleFalseImpliesAContradiction;
import rwd.rules.inputspec.RuleFalseImpliesAnything;
import rwd.rules.inputspec.RuleNeedsInput;
import rwd.rules.inputspec.RulePToPOrRubbish;
import rwd.rules.inputspec.RuleReverseAndAbsorbtion;
import rwd.rules.inputspec.RuleReverseOrAbsorbtion;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.NotFalseIsTrueRule;
import rwd.rules.nospec.NotTrueIsFalseComplexRule;
import rwd.rules.nospec.NotTrueIsFalseRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRule;
import rwd.rules.nospec.RemoveNotRuleComplex;
import rwd.rules.nospec.ReverseNegationEquivalenceRule;
import rwd.rules.nospec.RuleNoSpec;
import rwd.rules.nospec.RulePToPorF;
import rwd.rules.nospec.RulePushNotsToLeaves;
import rwd.rules.nospec.ShatterSpidersRule;
import rwd.rules.nospec.SimpleCombiningRule;
import rwd.rules.nospec.ToDNFRule;

/**
 * Displays the currently open diagrams.
 * <p>
 * Each diagram is shown in a tree, so that parts of compound
 * diagrams can be selected and operated on, for instance by
 * applying a rule.
 *
 */
public class MainDiagramFrame extends FontFrame {

    /**
     * The tree object which shows the current diagram.
     *
     */
    private DiagramShowerTree dstree;

    /**
     * The rules which apply only to unitary spider diagrams.
     *
     */
    private ArrayList unitaryRules;

    /**
     * The rules which apply only to compound diagrams.
     *
     */
    private ArrayList compoundRules;

    /**
     * The rules which are merely logical moves.
     *
     */
    private ArrayList logicRules;

    /**
     * The rules which are chosen for other than logical reasons.
     *
     */
    private ArrayList derivedRules;
    
    /**
     * A list of all the objects which display diagrams in trees,
     * kept in the same order as <CODE>diagrams</CODE>.
     *
     */
    private final ArrayList showerTrees = new ArrayList();
    
    /**
     * A Hashtable, with keys the Diagrams and values
     * the FontPanels in which they are displayed.
     * 
     * A <CODE>FontPanel</CODE> is what will be displayed within
     * the main frame.
     *
     */
    private final Hashtable panelsHT = new Hashtable();
    
    /**
     * The list of all live Diagrams.
     *
     */
    final ArrayList diagrams = new ArrayList();
    
    /**
     * The JMenuItems corresponding to each diagram in <CODE>diagrams</CODE>.
     *
     */
    private final ArrayList diagramMenuItems = new ArrayList();
    
    /**
     * The main diagram which is currently selected.
     *
     */
    private Diagram diagram = null;
    
    /**
     * The direct ancestor of <CODE>partDiagram</CODE>.
     *
     */
    private Diagram parentOfPart = null;

    /**
     * The diagram from the tree which is currently selected.
     *
     */
    private Diagram partDiagram = null;

    
    /**
     * The current proof which is being written.
     *
     */
    private Proof proof;
    
    /**
     * Whether or not we are writing a proof.
     *
     */
    private boolean isProving;
    
    /**
     * Whether or not to draw pictures for the diagrams or to use a simpler system.
     *
     */
    private boolean tryToDrawPictures;
    
    /**
     * The menu bar itself.
     *
     */
    private JMenuBar menu;
    
    /**
     * The File menu.
     *
     */
    private JMenu fileMenu;

    /**
     * The Edit menu.
     *
     */
    private JMenu editMenu;
    
    /**
     * The diagrams menu.
     *
     */
    private JMenu currentDiagsMenu;
    
    /**
     * The rule list.
     *
     */
    private JMenu ruleMenu;

    /**
     * To make new diagrams.
     *
     */
    private JMenuItem newDiagram;
    
    /**
     * To open diagrams.
     *
     */
    private JMenuItem openDiagram;
    
    /**
     * To save diagrams.
     *
     */
    private JMenuItem saveAsDiagram;
    
    /**
     * To close diagrams.
     *
     */
    private JMenuItem closeDiagram;
    
    /**
     * To change shadings in unitary diagrams.
     *
     */
    private JMenuItem changeShading;

    /**
     * To change name in all diagrams.
     *
     */
    private JMenuItem editName;

    /**
     * To change zones in unitary diagrams.
     *
     */
    private JMenuItem changeZones;

    /**
     * To add spiders.
     *
     */
    private JMenuItem addSpiderMI;

    /**
     * To remove spiders.
     *
     */
    private JMenuItem removeSpiderMI;
    
    /**
     * To copy parts of diagrams into their own separate diagrams.
     *
     */
    private JMenuItem extractCopy;
    
    /**
     * The unitary rules.
     *
     */
    private JMenu ruleMenuUnitary;
    
    /**
     * The compound rules.
     *
     */
    private JMenu ruleMenuCompound;
    
    /**
     *  The logical rules.
     *
     */
    private JMenu ruleMenuLogic;
    
    /**
     * The derived rules, added for convenience.
     *
     */
    private JMenu ruleMenuDerived;

    /**
     * Every rule, concatenated; these are all shown in the
     * above menus.
     *
     */
    private ArrayList rules;
    
    /**
     * Maps rules to their corresponding JMenuItems.
     *
     */
    private HashMap ruleMIMap = new HashMap();

    /**
     * Maps rules (from the unitary heuristic part) to their corresponding JMenuItems.
     *
     */
    private HashMap ruleMIUHMap = new HashMap();

    /**
     * Maps rules (from the compound heuristic part) to their corresponding JMenuItems.
     *
     */
    private HashMap ruleMICHMap = new HashMap();

    /**
     * Where the diagrams get displayed.
     *
     */
    FontPanel diagramPanel = new FontPanel();
    
    /**
     * Everything which relates to proving.
     *
     */
    private JMenu proofs = new JMenu("Proof    ");

    /**
     * Unitary heuristic rules among which to choose.
     *
     */
    private JMenu heuristicUnitaryRules;

    /**
     * Compound heuristic rules among which to choose.
     *
     */
    private JMenu heuristicCompoundRules;
    
    /**
     * Stores a proof by hand.
     *
     */
    private JMenuItem storeProof;
    
    /**
     * Equalises contour sets.
     *
     */
    private JMenuItem equaliseContours;

    /**
     * Splits spiders.
     *
     */
    private JMenuItem splitSpiders;
    
    /**
     * Turns diagrams into disjunctive normal form.
     *
     */
    private JMenuItem disjNF;

    /**
     * Combines parts.
     *
     */
    private JMenuItem combiner;

    /**
     * Removes false diagrams.
     *
     */
    private JMenuItem falseRemover;

    /**
     * Betarises diagrams.
     *
     */
    private JMenuItem betarise;

    /**
     * Writes a proof.
     *
     */
    private JMenuItem proofWriter;

    /**
     * Uses the AutoProofWriterWorse method to write a proof.
     *
     */
    private JMenuItem worseProofWriter;

    /**
     * Uses the AutoProofWriterBetter method to write a proof.
     *
     */
    private JMenuItem betterProofWriter;
    /**
     * Menu items that ask for a premise and a conclusion among the open diagrams and run the
     * shortened automated writer, without and with negation, on a worker thread.
     */
    private JMenuItem shortenedProofWriter;
    private JMenuItem shortenedProofWriterWithNot;

    /**
     * Opens a `HeuristicParameterWindow` over the open diagrams; `hCalc` below instead shows one
     * compound heuristic value for a chosen pair.
     */
    private JMenuItem heuristicProofWriter;
    private JMenuItem hCalc;
    
    /**
     * Manipulates font sizes etc.
     *
     */
    private JMenu displayMenu = new JMenu("Display    ");
    /**
     * Prompts for an integer font size and passes it to `StaticObjects.setFontSize`.
     */
    private JMenuItem changeFonts;
    /**
     * Only flips `tryToDrawPictures`; panels already shown are not redrawn, and the new value is
     * read when the next diagram or proof is shown.
     */
    private JMenuItem switchViewType;

    /**
     * Constructor.
     * 
     */
    public MainDiagramFrame(boolean tryToDrawPicturesP) {
	// The title set here lasts only until `sayName` replaces it with the selected part's name.
	super("Spider diagram reasoning tool");
	tryToDrawPictures = tryToDrawPicturesP;
	// Closing the window does nothing by itself, so that the listener below can route it through
	// the confirmation in `exitForm`.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    exitForm(evt);
		}
	    });

	// This panel fills the centre until the first `showNewDiagram` clears the content pane and
	// installs a panel of its own for that diagram.
	diagramPanel = new FontPanel();
	getContentPane().add(diagramPanel, BorderLayout.CENTER);
	
	menu = new JMenuBar();

	fileMenu = new JMenu("File    ");
	fileMenu.setMnemonic('F');
	newDiagram = new JMenuItem("new diagram");
	newDiagram.setMnemonic('N');
	openDiagram = new JMenuItem("open...");
	openDiagram.setMnemonic('O');
	saveAsDiagram = new JMenuItem("save as...");
	saveAsDiagram.setMnemonic('S');
	closeDiagram = new JMenuItem("close");
	closeDiagram.setMnemonic('C');
	
	editMenu = new JMenu("Edit    ");
	editMenu.setMnemonic('E');
	changeShading = new JMenuItem("edit shading");
	changeShading.setMnemonic('S');
	editName = new JMenuItem("edit name");
	editName.setMnemonic('N');
	changeZones = new JMenuItem("edit zones");
	changeZones.setMnemonic('Z');
	addSpiderMI = new JMenuItem("add spider");
	addSpiderMI.setMnemonic('A');
	removeSpiderMI = new JMenuItem("remove spider");
	removeSpiderMI.setMnemonic('R');
	extractCopy = new JMenuItem("extract copy");
	extractCopy.setMnemonic('C');
	
	currentDiagsMenu = new JMenu("Diagrams    ");
	currentDiagsMenu.setMnemonic('D');
	
	// The rule menu is split into four submenus, each filled from one of the rule lists built
	// below.
	ruleMenu = new JMenu("Apply rule    ");
	ruleMenu.setMnemonic('R');
	ruleMenuUnitary = new JMenu("diagrammatic on unitary diagrams");
	ruleMenuCompound = new JMenu("diagrammatic involving compound");
	ruleMenuLogic = new JMenu("logic rules");
	ruleMenuDerived = new JMenu("derived rules for convenience");

	// Reassigned here, so the items added below go into this instance and not into the one made by
	// the field initialiser.
	proofs = new JMenu("Proof    ");
	storeProof = new JMenuItem("compose proof by hand");
	equaliseContours = new JMenuItem("equalise contour sets");
	splitSpiders = new JMenuItem("split spiders");
	disjNF = new JMenuItem("to disjunctive normal form");
	combiner = new JMenuItem("combine parts");
	falseRemover = new JMenuItem("remove false diagrams");
	betarise = new JMenuItem("betarise");
	proofWriter = new JMenuItem("write proof");
	worseProofWriter = new JMenuItem("get automated proof - simple version");
	betterProofWriter = new JMenuItem("get automated proof - improved version");
	shortenedProofWriter = new JMenuItem("get automated proof - shortened version");
	shortenedProofWriterWithNot = new JMenuItem("get automated proof - shortened version with not");

	heuristicUnitaryRules = new JMenu("unitary heuristic rules");
	heuristicCompoundRules = new JMenu("compound heuristic rules");
	heuristicProofWriter = new JMenuItem("seek heuristic proof");
	hCalc = new JMenuItem("calculate compound heuristic");

	changeFonts = new JMenuItem("change fonts");
	switchViewType = new JMenuItem("switch view type");
	
	setJMenuBar(menu);
	menu.add(fileMenu);
	fileMenu.add(newDiagram);
	newDiagram.addActionListener(
          new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		  newDiagramRequested();
	      }
	  });
	fileMenu.add(openDiagram);
	openDiagram.addActionListener(
          new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		  openDiagram();
	      }
	  });
	fileMenu.add(saveAsDiagram);
	saveAsDiagram.addActionListener(
          new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		  // Saves `diagram`, the whole main diagram, not the selected part.
		  DiagramFileUser.saveToFile(diagram);
	      }
	  });
	
	fileMenu.add(closeDiagram);
	closeDiagram.addActionListener(
          new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		  closeCurrentDiagram();
	      }
	  });
	menu.add(editMenu);
	editMenu.add(editName);
	// The Edit listeners are the inner classes below; those that need a choice from the user do
	// their work on a new thread.
	editName.addActionListener(new EditNameActionListener());
	editMenu.add(changeShading);
	changeShading.addActionListener(new ShadingListener());
	editMenu.add(changeZones);
	changeZones.addActionListener(new ZoneListener());
	editMenu.add(addSpiderMI);
	addSpiderMI.addActionListener(new AddSpiderListener());
	editMenu.add(removeSpiderMI);
	removeSpiderMI.addActionListener(new RemoveSpiderListener());
	editMenu.add(extractCopy);
	extractCopy.addActionListener(
          new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		  extractCopy();
	      }
	  });
	
	menu.add(currentDiagsMenu);
	
	menu.add(ruleMenu);
	// A `null` entry in `compoundRules`, `logicRules` or `derivedRules` stands for a menu
	// separator. The loops below turn it into `addSeparator`, and `makeMenusRight` skips it.
	// `unitaryRules` has no `null`, so its loop does no check.
	unitaryRules = new ArrayList();
	unitaryRules.add(RuleAddContour.getRule());
	unitaryRules.add(RuleDeleteContour.getRule());
	unitaryRules.add(RuleDeleteShadedZone.getRule());
	unitaryRules.add(RuleUnshadeZone.getRule());
	unitaryRules.add(RuleIntroduceShadedZone.getRule());
	unitaryRules.add(RuleAddSpiderFoot.getRule());
	unitaryRules.add(RuleDeleteSpider.getRule());
	compoundRules = new ArrayList();
	compoundRules.add(RuleSplitSpider.getRule());
	compoundRules.add(RuleJoinSpiders.getRule());
	// Separator between the spider rules and the excluded-middle rules.
	compoundRules.add(null);
	compoundRules.add(RuleExcludedMiddle.getRule());
	compoundRules.add(RuleReverseExcludedMiddle.getRule());
	compoundRules.add(null);
	compoundRules.add(MergeConjunctionRule.getRule());
	compoundRules.add(MergeContradictionRule.getRule());
	compoundRules.add(RuleFalseImpliesAContradiction.getRule());
	compoundRules.add(null);
	compoundRules.add(RemoveNotRule.getRule());
	compoundRules.add(ReverseNegationEquivalenceRule.getRule());
	compoundRules.add(TrueWithAndRule.getRule());
	compoundRules.add(TrueWithOrRule.getRule());
	logicRules = new ArrayList();
	logicRules.add(AndIdempotentRule.getRule());
	logicRules.add(RuleReverseAndIdempotent.getRule());
	logicRules.add(OrIdempotentRule.getRule());
	logicRules.add(RuleReverseOrIdempotent.getRule());
	logicRules.add(null);
	logicRules.add(RuleDistributeAndOverOr.getRule());
	logicRules.add(RuleDistributeOrOverAnd.getRule());
	logicRules.add(RuleDistributeMergeAnds.getRule());
	logicRules.add(RuleDistributeMergeOrs.getRule());
	logicRules.add(null);
	logicRules.add(RuleAndForgetsInfo.getRule());
	logicRules.add(RulePToPOrRubbish.getRule());
	logicRules.add(null);
	logicRules.add(RuleFalseImpliesAnything.getRule());
	logicRules.add(FalseWithAndRule.getRule());
	logicRules.add(FalseWithOrRule.getRule());
	logicRules.add(RulePToPorF.getRule());
	logicRules.add(null);
	logicRules.add(RemoveNotNotRule.getRule());
	logicRules.add(InsertNotNotRule.getRule());
	logicRules.add(NotFalseIsTrueRule.getRule());
	logicRules.add(NotTrueIsFalseRule.getRule());
	logicRules.add(null);
	logicRules.add(RuleDMPushNotThroughAnd.getRule());
	logicRules.add(RuleDMPushNotThroughOr.getRule());
	logicRules.add(RuleDMPullNotThroughAnd.getRule());
	logicRules.add(RuleDMPullNotThroughOr.getRule());
	derivedRules = new ArrayList();
	derivedRules.add(RuleDeleteContour.getRule());
	derivedRules.add(ShatterSpidersRule.getRule());
	derivedRules.add(ToDNFRule.getRule());
	derivedRules.add(RulePushNotsToLeaves.getRule());
	derivedRules.add(SimpleCombiningRule.getRule());
	derivedRules.add(RuleDeleteContour.getRule());

	derivedRules.add(RemoveNotRuleComplex.getRule());
	derivedRules.add(NotTrueIsFalseComplexRule.getRule());
	derivedRules.add(MergeContradictionAvoidingFalseRule.getRule());

	derivedRules.add(RuleAndAbsorbtion.getRule());
	derivedRules.add(RuleReverseAndAbsorbtion.getRule());
	derivedRules.add(RuleOrAbsorbtion.getRule());
	derivedRules.add(RuleReverseOrAbsorbtion.getRule());

	ruleMenu.add(ruleMenuUnitary);
	ruleMenu.add(ruleMenuCompound);
	ruleMenu.add(ruleMenuLogic);
	ruleMenu.add(ruleMenuDerived);

	// `rules` is the concatenation, separators included, that `makeMenusRight` walks to enable
	// items. Its order is unitary, compound, logic, derived, and then the unitary heuristic rules
	// added further down.
	rules = new ArrayList();
	rules.addAll(unitaryRules);
	for (int i = 0; i < unitaryRules.size(); i++) {
	    Rule r = (Rule) unitaryRules.get(i);
	    JMenuItem ruleMI = new JMenuItem(r.name);
	    ruleMI.addActionListener(new RuleActionListener(r));
	    ruleMenuUnitary.add(ruleMI);
	    // `put` replaces any earlier entry for the same `Rule` object. If one instance is listed
	    // twice, only its last menu item is tracked by `makeMenusRight`.
	    ruleMIMap.put(r, ruleMI);
	}
	rules.addAll(compoundRules);
	for (int i = 0; i < compoundRules.size(); i++) {
	    Rule r = (Rule) compoundRules.get(i);
	    if (r != null) {
		JMenuItem ruleMI = new JMenuItem(r.name);
		ruleMI.addActionListener(new RuleActionListener(r));
		ruleMenuCompound.add(ruleMI);
		ruleMIMap.put(r, ruleMI);
	    }
	    else {
		ruleMenuCompound.addSeparator();
	    }
	}
	rules.addAll(logicRules);
	for (int i = 0; i < logicRules.size(); i++) {
	    Rule r = (Rule) logicRules.get(i);
	    if (r != null) {
		JMenuItem ruleMI = new JMenuItem(r.name);
		ruleMI.addActionListener(new RuleActionListener(r));
		ruleMenuLogic.add(ruleMI);
		ruleMIMap.put(r, ruleMI);
	    }
	    else {
		ruleMenuLogic.addSeparator();
	    }
	}
	rules.addAll(derivedRules);
	for (int i = 0; i < derivedRules.size(); i++) {
	    Rule r = (Rule) derivedRules.get(i);
	    if (r != null) {
		JMenuItem ruleMI = new JMenuItem(r.name);
		ruleMI.addActionListener(new RuleActionListener(r));
		ruleMenuDerived.add(ruleMI);
		ruleMIMap.put(r, ruleMI);
	    }
	    else {
		ruleMenuDerived.addSeparator();
	    }
	}	    
	
	menu.add(proofs);
	proofs.add(storeProof);
	storeProof.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A hand proof starts at the current main diagram. With `isProving` set, `doRule`
		    // appends steps and `makeMenusRight` disables editing, until `stopWritingProof` is
		    // called with this proof.
		    proof = new Proof(diagram);
		    ProofManager.showNewProof(proof, true, tryToDrawPictures);
		    isProving = true;
		    makeMenusRight();
		}
	    });
	// Each step of the automated proof on its own: the step's proof is shown and its last diagram
	// becomes the current one.
	ActionListener stepListener = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
		    // Work runs on a new `Thread`, so the listener returns at once while the choice and
		    // the proof computation go on.
		    new Thread(new Runnable() {
			    public void run() {
				// One listener serves all six step items, so the event source says which step to
				// run. Any source other than the first five runs `betarise`.
				Object s = e.getSource();
				Proof p;
				if (s == equaliseContours) {
				    // Only the first element of the returned choice is used, as the diagram whose
				    // contour set the current one is equalised with.
				    Diagram other = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "other diagram?", diagrams, new ArrayList(), false, 0).get(0);
				    p = ContourSetEqualiser.makeContourSetsEqual(diagram, other);
				}
				else if (s == splitSpiders) p = SpiderSplitter.splitAllSpiders(diagram);
				else if (s == disjNF) p = MakerOfDisNF.turnToDisjNF(diagram);
				else if (s == combiner) p = Combiner.combineWherePossible(diagram);
				else if (s == falseRemover) p = FalseRemover.removeFalse(diagram);
				else p = BetaMaker.betarise(diagram);
				// `showNewDiagram` clones the proof's last diagram, opens it under a unique name
				// and makes it current.
				showNewDiagram(p.getLastDiagram());
				ProofManager.showNewProof(p, false, tryToDrawPictures);
			    }
			}).start();
		}
	    };
	// This array fixes both the menu order of the six steps and which items share `stepListener`.
	JMenuItem[] steps = {equaliseContours, splitSpiders, disjNF, combiner, falseRemover, betarise};
	for (int i = 0; i < steps.length; i++) {
	    proofs.add(steps[i]);
	    steps[i].addActionListener(stepListener);
	}
	proofs.add(worseProofWriter);
	worseProofWriter.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				// Both the premise and the conclusion are taken as the first element of a choice
				// over every open diagram.
				Diagram premis = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "initial diagram?", diagrams, new ArrayList(), false, 0).get(0);
				Diagram conclusion = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "concluding diagram?", diagrams, new ArrayList(), false, 0).get(0);
				try {
				    Proof p = AutoProofWriterWorse.writeProof(premis, conclusion);
				    ProofManager.showNewProof(p, false, tryToDrawPictures);
				}
				catch (NoProofException npe) {
				    // When the writer throws `NoProofException`, its counterexample is shown under
				    // a "can't be proved" message instead of a proof.
				    JOptionPane.showMessageDialog(StaticObjects.mdf, new StringBuffer("can't be proved:\n").append(npe.getCounterExample()).toString());
				}
			    }
			}).start();
		}
	    });
	// "write proof" writes the proof the steps above lead to, as the simple version does.
	proofs.add(proofWriter);
	// `worseProofWriter` has exactly one listener, the one added above, so index 0 is that
	// listener. Both items therefore run `AutoProofWriterWorse`.
	proofWriter.addActionListener(worseProofWriter.getActionListeners()[0]);
	proofs.add(betterProofWriter);
	betterProofWriter.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				Diagram premis = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "initial diagram?", diagrams, new ArrayList(), false, 0).get(0);
				Diagram conclusion = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "concluding diagram?", diagrams, new ArrayList(), false, 0).get(0);
				try {
				    // Same flow as the simple version; only the writer class differs.
				    Proof p = AutoProofWriterBetter.writeProof(premis, conclusion);
				    ProofManager.showNewProof(p, false, tryToDrawPictures);
				}
				catch (NoProofException npe) {
				    JOptionPane.showMessageDialog(StaticObjects.mdf, new StringBuffer("can't be proved:\n").append(npe.getCounterExample()).toString());
				}
			    }
			}).start();
		}
	    });
	proofs.add(shortenedProofWriter);
	shortenedProofWriter.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				Diagram premis = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "initial diagram?", diagrams, new ArrayList(), false, 0).get(0);
				Diagram conclusion = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "concluding diagram?", diagrams, new ArrayList(), false, 0).get(0);
				try {
				    // Same flow again, with the shortened writer.
				    Proof p = AutoProofWriterShortened.writeProof(premis, conclusion);
				    ProofManager.showNewProof(p, false, tryToDrawPictures);
				}
				catch (NoProofException npe) {
				    JOptionPane.showMessageDialog(StaticObjects.mdf, new StringBuffer("can't be proved:\n").append(npe.getCounterExample()).toString());
				}
			    }
			}).start();
		}
	    });
	proofs.add(shortenedProofWriterWithNot);
	shortenedProofWriterWithNot.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				Diagram premis = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "initial diagram?", diagrams, new ArrayList(), false, 0).get(0);
				Diagram conclusion = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "concluding diagram?", diagrams, new ArrayList(), false, 0).get(0);
				try {
				    // Same flow, with the shortened writer that uses negation.
				    Proof p = AutoProofWriterShortenedWithNegation.writeProof(premis, conclusion);
				    ProofManager.showNewProof(p, false, tryToDrawPictures);
				}
				catch (NoProofException npe) {
				    JOptionPane.showMessageDialog(StaticObjects.mdf, new StringBuffer("can't be proved:\n").append(npe.getCounterExample()).toString());
				}
			    }
			}).start();
		}
	    });

	proofs.add(heuristicUnitaryRules);
	// The static unitary heuristic rules are appended to `rules`, so `makeMenusRight` reaches
	// their items through `ruleMIUHMap`.
	ArrayList hur = HeuristicProofWriter.unitaryHRules;
	rules.addAll(hur);
	for (int i = 0; i < hur.size(); i++) {
	    Rule r = (Rule) hur.get(i);
	    JMenuItem ruleMI = new JMenuItem(r.name);
	    ruleMI.addActionListener(new RuleActionListener(r));
	    heuristicUnitaryRules.add(ruleMI);
	    ruleMIUHMap.put(r, ruleMI);
	}

	proofs.add(heuristicCompoundRules);
	// These compound heuristic rules are not appended to `rules`. `makeMenusRight` therefore
	// updates their items through `ruleMICHMap` only for rule objects that also occur in `rules`.
	hur = HeuristicProofWriter.compoundHRules;
	for (int i = 0; i < hur.size(); i++) {
	    Rule r = (Rule) hur.get(i);
	    JMenuItem ruleMI = new JMenuItem(r.name);
	    ruleMI.addActionListener(new RuleActionListener(r));
	    heuristicCompoundRules.add(ruleMI);
	    ruleMICHMap.put(r, ruleMI);
	}

	proofs.add(heuristicProofWriter);
	heuristicProofWriter.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				// The parameter window is built and shown from the worker thread, centred on the
				// main frame by `centre`.
				FontFrame ff = new HeuristicParameterWindow(diagrams);
				centre(ff, StaticObjects.mdf);
				ff.show();
			    }
			}).start();
		}
	    });
	proofs.add(hCalc);
	hCalc.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    new Thread(new Runnable() {
			    public void run() {
				Diagram from = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "initial diagram?", diagrams, new ArrayList(), false, 0).get(0);
				Diagram to = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "concluding diagram?", diagrams, new ArrayList(), false, 0).get(0);
				// Shows the value of `calcHeuristic` from the first chosen diagram to the second.
				JOptionPane.showMessageDialog(StaticObjects.mdf, "compound heuristic: " + new HeuristicCalculatorCompound().calcHeuristic(from, to));
			    }
			}).start();
		}
	    });

	menu.add(displayMenu);
	displayMenu.add(changeFonts);
	changeFonts.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    changeFonts();
		}
	    });
	displayMenu.add(switchViewType);
	switchViewType.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    tryToDrawPictures = !tryToDrawPictures;
		}
	    });

	// Sets the start-up panel's preferred size, which `pack` below uses to size the frame before
	// any diagram is open.
	diagramPanel.setPreferredSize(new Dimension(150, 300));

	// With `diagram` still `null`, this disables the Edit, Apply rule and Proof menus and the save
	// and close items.
	makeMenusRight();
	
	// Centres the packed frame on the screen. For example, a 1920x1080 screen and a 400x300 frame
	// give x = 960 - 200 = 760 and y = 540 - 150 = 390.
	pack();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setBounds(new Rectangle((int) (screenSize.getWidth() / 2 - this.getWidth() / 2),
				(int) (screenSize.getHeight() / 2 - this.getHeight() / 2),
				this.getWidth(), this.getHeight()));
    }
    
    /**
     * Sets the same flag that "switch view type" toggles.
     */
    public void drawPictures(boolean toDrawPictures) {
	tryToDrawPictures = toDrawPictures;
    }

    final void exitForm(WindowEvent evt) {
	// OK ends the whole JVM with `System.exit(0)`; Cancel or dismissing the dialog leaves
	// everything open.
	if (JOptionPane.showConfirmDialog(this, "quit?", "really quit?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
	    System.exit(0);
	}
    }

    /**
     * The selected part. Right after a diagram is shown or chosen from the Diagrams menu, this is
     * the main diagram itself.
     */
    public Diagram getPartDiagram() {
	return partDiagram;
    }

    /**
     * Names in the order of `diagrams`; used so that copies avoid clashing with open diagram
     * names.
     */
    public ArrayList getOpenDiagramNames() {
	ArrayList result = new ArrayList();
	for (int i = 0; i < diagrams.size(); i++) {
	    result.add(((Diagram) diagrams.get(i)).getName());
	}
	return result;
    }

    /**
     * Copies the selected part of a diagram into a separate diagram.
     *
     */
    private void extractCopy() {
	// Clones only the selected part, renames it against the open names, and opens it as its own
	// main diagram. The source diagram is unchanged.
	Diagram newD = partDiagram.getClone();
	newD.renameOutside(getOpenDiagramNames());
	showNewDiagram(newD);
    }

    /**
     * Performs a rule, then displays the new diagram.
     * @param r the rule 
     * @param ras the application specification 
     */
    public void doRule(Rule r, RuleApplicationSpec ras) {
	// Logs the rule, the part it targets and the whole diagram to standard output.
	System.out.println(new StringBuffer("do rule ").append(r).append(" to ").append(ras.d).append(" in whole ").append(diagram).toString());
	Diagram oldDiagram = diagram;
	// The rule is applied to the part given in `ras` within the whole current diagram. The result
	// is opened as a new diagram and the old one stays open, so after `showNewDiagram` the field
	// `diagram` refers to the new clone.
	Diagram newDiagram = r.applyRuleToPart(diagram, ras);
	showNewDiagram(newDiagram);
	if (isProving) {
	    // A step is recorded only when the proof currently ends at the diagram the rule was
	    // applied to. Applying a rule to some other open diagram leaves the proof unchanged. The
	    // recorded result is `diagram`, which is by now the newly shown clone.
	    Diagram endOfProof = proof.getLastDiagram();
	    if (endOfProof.equals(oldDiagram)) {
		proof.addStepAtEnd(r, ras, diagram);
	    }
	}
    }

    /**
     * Stops recording proof p if it is the one being written.
     *
     */
    public void stopWritingProof(Proof p) {
	// Compares by identity, so only the exact proof object started by "compose proof by hand" ends
	// proving mode.
	if (p == proof) {
	    isProving = false;
	    makeMenusRight();
	}
    }

    /**
     * Opens a new diagram from file.
     *
     */
    private void openDiagram() {
	// A `null` list means nothing was loaded. The local `diagrams` and `diagram` shadow the fields
	// of the same names within this method.
	ArrayList diagrams = DiagramFileUser.loadFromFile(this);
	if (diagrams == null) {
	    return;
	}
	for (int i = 0; i < diagrams.size(); i++) {
	    Diagram diagram = (Diagram) diagrams.get(i);
	    // A `null` entry ends the whole loop, so diagrams after it in the loaded list are not
	    // opened.
	    if (diagram == null) {
		return;
	    }
	    // On a name clash, the first button, "close existing and open new", returns `YES_OPTION`.
	    // Cancel or dismissing the dialog returns early, which also skips any diagrams later in
	    // the list.
	    if (existsDiagramCalled(diagram.getName())) {
		int result = JOptionPane.showOptionDialog(StaticObjects.mdf,
							  new StringBuffer("'").append(diagram.getName()).append("' already open,").append("\nclose existing diagram?").toString(),
							  "name in use",
							  JOptionPane.YES_NO_OPTION,
							  JOptionPane.QUESTION_MESSAGE,
							  null,
							  new Object[] {"close existing and open new", "cancel"},
							  "cancel");
		if (result != JOptionPane.YES_OPTION) {
		    return;
		}
		closeDiagram(diagram.getName());
	    }
	    showNewDiagram(diagram);
	}
    }

    /**
     * Adds a new diagram to be shown.
     * @param diag the diagram to be added
     */
    public void showNewDiagram(Diagram diag) {
	System.out.println(new StringBuffer("showing new ").append(diag).toString());
	// The clone, not `diag` itself, is what gets stored, listed and shown.
	Diagram d = (Diagram) diag.getClone();
	// Renames with `makeNameLike` until no open diagram has the name, so two diagrams never share
	// a name. `ShowDiagListener` and `closeDiagram` rely on this, because they find diagrams by
	// name.
	while (existsDiagramCalled(d.getName())) {
	    d.setName(Utilities.makeNameLike(d.getName()));
	}
	// Called with an empty list, so no outside names are passed to the renaming.
	d.renameOutside(new ArrayList());
	diagrams.add(d);
	JMenuItem jmi = new JMenuItem(d.getName());
	jmi.addActionListener(new ShowDiagListener());
	currentDiagsMenu.add(jmi);
	diagramMenuItems.add(jmi);
	diagram = d;
	partDiagram = d;
	sayName();
	// Each shown diagram gets its own panel, stored in `panelsHT` under the clone.
	// `refreshOldDiagram` can then bring the panel back without rebuilding it.
	diagramPanel = new FontPanel();
	getContentPane().removeAll();
	getContentPane().add(diagramPanel, BorderLayout.CENTER);
	panelsHT.put(d, diagramPanel);
	// `tryToDrawPictures` is read here, so the view type a diagram gets is fixed when it is first
	// shown.
	DiagramShowerTree shower = new DiagramShowerTree(diagramPanel, d, true, tryToDrawPictures, 300);
	showerTrees.add(shower);
	// `dstree` must track the current diagram, because `refreshAfterEdit` redraws through it.
	dstree = shower;
	makeMenusRight();
	repaint();
    }

    /**
     * Shows the current diagram again in its existing panel.
     *
     */
    public void refreshOldDiagram() {
	// Restores the tree and panel stored for the now-current `diagram`, and packs the frame, which
	// `showNewDiagram` does not do.
	dstree = (DiagramShowerTree) getShowerTreeFor(diagram);
	diagramPanel = (FontPanel) panelsHT.get(diagram);
	getContentPane().removeAll();
	getContentPane().add(diagramPanel, BorderLayout.CENTER);
	pack();
	makeMenusRight();
	repaint();
    }
    
    /**
     * Returns the DiagramShowerTree which shows Diagram d.
     *
     */
    private DiagramShowerTree getShowerTreeFor(Diagram d) {
	// Depends on `showerTrees` staying index-aligned with `diagrams`. The match is by identity,
	// and `null` is returned when `d` is not open.
	for (int i = 0; i < diagrams.size(); i++) {
	    if (diagrams.get(i) == d) {
		return (DiagramShowerTree) showerTrees.get(i);
	    }
	}
	return null;
    }

    /**
     * Changes have been made to a diagram, so need to redraw and deselect the selected unitary part.
     *
     */
    public void refreshAfterEdit() {
	// Edits change `partDiagram` in place, so the tree redraws that part. Observers are told
	// whenever a proof has ever been started, because `proof` is never cleared.
	dstree.refreshDiagramAfterEdit(partDiagram);
	if (proof != null) {
	    proof.tellObservers();
	}
	makeMenusRight();
	repaint();	
    }

    /**
     * Selects part of a diagram.
     *
     */
    public void selectPart(String name) {
	// `findPartCalled` returns a two-element list: index 0 holds the parent and index 1 holds the
	// named part itself.
	ArrayList parentAndPart = (ArrayList) diagram.findPartCalled(name);
	parentOfPart = (Diagram) parentAndPart.get(0);
	partDiagram = (Diagram) parentAndPart.get(1);
	sayName();
	makeMenusRight();
	repaint();
    }

    /**
     * Makes the interface be the right way round for the current state.
     *
     */
    private void makeMenusRight() {
	// With no current diagram, every diagram-dependent menu is disabled and the per-rule pass is
	// skipped.
	if (diagram == null) {
	    editMenu.setEnabled(false);
	    closeDiagram.setEnabled(false);
	    storeProof.setEnabled(false);
	    ruleMenu.setEnabled(false);
	    saveAsDiagram.setEnabled(false);
	    proofs.setEnabled(false);
	    return;
	}
	editMenu.setEnabled(true);
	closeDiagram.setEnabled(true);
	storeProof.setEnabled(true);
	ruleMenu.setEnabled(true);
	saveAsDiagram.setEnabled(true);
	proofs.setEnabled(true);
	// Shading, zone and spider edits are offered only for a unitary part. Removing a spider also
	// needs at least one spider.
	if (partDiagram instanceof UnitaryDiagram) {
	    changeShading.setEnabled(true);
	    changeZones.setEnabled(true);
	    addSpiderMI.setEnabled(true);
	    UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
	    if (ud.getSpiders().size() > 0) {
		removeSpiderMI.setEnabled(true);
	    }
	    else {
		removeSpiderMI.setEnabled(false);
	    }
	}
	else {
	    changeShading.setEnabled(false);
	    changeZones.setEnabled(false);
	    addSpiderMI.setEnabled(false);
	    removeSpiderMI.setEnabled(false);
	}
	// While proving, the in-place edits and starting another proof are disabled, so the diagram
	// changes only through rules that `doRule` can record.
	if (isProving) {
	    changeShading.setEnabled(false);
	    changeZones.setEnabled(false);
	    addSpiderMI.setEnabled(false);
	    removeSpiderMI.setEnabled(false);
	    storeProof.setEnabled(false);
	}
	else {
	    storeProof.setEnabled(true);
	}
	// Each item is enabled exactly when its rule can apply to the part and is either invertible or
	// applied to a part whose negation the whole diagram does not contain. Each of the three maps
	// is tried, because a rule may have an item in any of them.
	for (int i = 0; i < rules.size(); i++) {
	    Rule r = (Rule) rules.get(i);
	    if (r != null) {
		if (r.canApplyTo(partDiagram)) {
		    if (!r.isInvertible() && diagram.containsNegationOf(partDiagram)) {//contained negation can't be consistent
			JMenuItem mi = (JMenuItem) ruleMIMap.get(r);
			if (mi != null) {
			    mi.setEnabled(false);
			}
			mi = (JMenuItem) ruleMIUHMap.get(r);
			if (mi != null) {
			    mi.setEnabled(false);
			}
			mi = (JMenuItem) ruleMICHMap.get(r);
			if (mi != null) {
			     mi.setEnabled(false);
			}
		    }
		    else {
			JMenuItem mi = (JMenuItem) ruleMIMap.get(r);
			if (mi != null) {
			    mi.setEnabled(true);
			}
			mi = (JMenuItem) ruleMIUHMap.get(r);
			if (mi != null) {
			    mi.setEnabled(true);
			}
			mi = (JMenuItem) ruleMICHMap.get(r);
			if (mi != null) {
			    mi.setEnabled(true);
			}
		    }
		}
		else {
		    JMenuItem mi = (JMenuItem) ruleMIMap.get(r);
		    if (mi != null) {
			mi.setEnabled(false);
		    }
		    mi = (JMenuItem) ruleMIUHMap.get(r);
		    if (mi != null) {
			mi.setEnabled(false);
		    }
		    mi = (JMenuItem) ruleMICHMap.get(r);
		    if (mi != null) {
			mi.setEnabled(false);
		    }
		}
	    }
	}
    }

    /**
     * Finds the open diagram whose name equals the clicked item's text. This stays unambiguous
     * because `showNewDiagram` makes names unique and renaming updates the item text.
     */
    public class ShowDiagListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	    String diagName = ((JMenuItem) e.getSource()).getText();
	    for (int i = 0; i < diagrams.size(); i++) {
		Diagram d = (Diagram) diagrams.get(i);
		if (d.getName().equals(diagName)) {
		    diagram = d;
		    partDiagram = d;
		    sayName();
		    refreshOldDiagram();
		    return;
		}
	    }
	}

    }

    /**
     * Closes the current main diagram.
     *
     */
    private void closeCurrentDiagram() {
	// Closes by the name of the current main diagram.
	closeDiagram(diagram.getName());
    }

    /**
     * Closes a diagram which has the given name.
     *
     */
    public void closeDiagram(String name) {
	for (int i = 0; i < diagrams.size(); i++) {
	    Diagram d = (Diagram) diagrams.get(i);
	    if (d.getName().equals(name)) {
		
		// The tree is looked up before `d` leaves `diagrams`, because `getShowerTreeFor` finds it
		// by its index there.
		DiagramShowerTree s = (DiagramShowerTree) getShowerTreeFor(d);
		showerTrees.remove(s);
		diagrams.remove(d);
		panelsHT.remove(d);
	    }
	}

	// After a close, no diagram is current until the `doClick` below selects the first remaining
	// one through `ShowDiagListener`.
	diagram = null;
	dstree = null;

	// Removes only the first menu item whose text matches the name.
	for (int i = 0; i < diagramMenuItems.size(); i++) {
	    JMenuItem jmi = (JMenuItem) diagramMenuItems.get(i);
	    if (jmi.getText().equals(name)) {
		diagramMenuItems.remove(jmi);
		currentDiagsMenu.remove(jmi);
		break;
	    }
	}
	editMenu.setEnabled(false);
	saveAsDiagram.setEnabled(false);
	closeDiagram.setEnabled(false);
	storeProof.setEnabled(false);
	ruleMenu.setEnabled(false);
	proofs.setEnabled(false);

	// `doClick` runs `ShowDiagListener`, which restores that diagram's stored panel and tree.
	if (diagramMenuItems.size() > 0) {
	    ((JMenuItem) diagramMenuItems.get(0)).doClick();
	}
	else {
	    showNoDiagram();
	}
    }
    
    /**
     * Displays the message that no diagram is open.
     *
     */
    private void showNoDiagram() {
	// Writes the message into whichever panel `diagramPanel` last referred to, which is the one
	// still in the content pane.
	diagramPanel.removeAll();
	diagramPanel.add(new JLabel("no diagram open"));
	diagramPanel.revalidate();
    }

    public class ShadingListener implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {
	    new Thread(new Runnable() {
		    public void run() {
			// The cast holds because this item is enabled only when the selected part is unitary.
			UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
			// The current shaded zones are passed as the preselected entries. The returned list
			// becomes the new shading.
			ArrayList newShading = StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "shaded zones?", ud.getCloneOfZoneSet(), ud.getCloneOfShadedZones(), true, 2);
			ud.setShadedZones(newShading);
			refreshAfterEdit();
		    }
		}).start();
	}
    }

    public class ZoneListener implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {
	    new Thread(new Runnable() {
		    public void run() {
			UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
			// The zone inside no contour is taken out of the choices and added back afterwards, so
			// it is always in the new zone set.
			ArrayList contourSet = ud.getCloneOfContourSet();
			ArrayList zones = UnitaryDiagram.allPossibleZones(contourSet);
			zones.remove(Zone.getZone(new ArrayList(), contourSet));
			ArrayList newZoneSet = StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "zones?", zones, ud.getCloneOfZoneSet(), false, 2);
			newZoneSet.add(Zone.getZone(new ArrayList(), contourSet));
			ArrayList contoursWithAZoneInside = new ArrayList();
			for (int i = 0; i < newZoneSet.size(); i++) {
			    contoursWithAZoneInside.addAll(((Zone) newZoneSet.get(i)).getContainingContours());
			}
			// Every contour must contain at least one chosen zone. For example, with contours a
			// and b and only the zone inside a chosen, b has no zone, so a message is shown and
			// the diagram is left unchanged.
			if (!contoursWithAZoneInside.containsAll(contourSet)) {
			    JOptionPane.showMessageDialog(StaticObjects.mdf, "insufficient zones for contours");
			    return;
			}
			ud.setNewZoneSet(newZoneSet);
			refreshAfterEdit();
		    }
		}).start();
	}
    }

    public class AddSpiderListener implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {
	    new Thread(new Runnable() {
		    public void run() {
			ArrayList zoneSet = ((UnitaryDiagram) partDiagram).getCloneOfZoneSet();
			// The spider's habitat is chosen from a clone of the part's zone set, and the spider
			// is added to the part in place.
			ArrayList habitat = StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "habitat?", zoneSet, new ArrayList(), false, 2);
			((UnitaryDiagram) partDiagram).addSpider(habitat);
			refreshAfterEdit();
		    }
		}).start();
	}
    }

    public class RemoveSpiderListener implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {
	    new Thread(new Runnable() {
		    public void run() {
			ArrayList spiders = ((UnitaryDiagram) partDiagram).getSpiders();
			// The first chosen spider is removed from the part in place, and the frame is then
			// redrawn.
			Spider s = (Spider) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "spider?", spiders, new ArrayList(), false, 0).get(0);
			((UnitaryDiagram) partDiagram).removeSpider(s);
			MainDiagramFrame.this.refreshAfterEdit();
		    }
		}).start();
	}
    }

    public class EditNameActionListener implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {
	    // `showInputDialog` returns `null` on cancel, which leaves the name unchanged.
	    String s = (String) JOptionPane.showInputDialog(StaticObjects.mdf, "type in new name", new StringBuffer("rename ").append(partDiagram.getName()).toString(), JOptionPane.PLAIN_MESSAGE);
	    if (s == null) return;
	    // A name is refused if another part of the current main diagram already has it, or if any
	    // open diagram has it. Renaming a subpart to its own current name passes, because its own
	    // name is excused. Renaming a whole main diagram to its own name fails
	    // `existsDiagramCalled`.
	    ArrayList bannedNames = diagram.getAllNames();
	    boolean nameIsBanned = false;
	    for (int i = 0; i < bannedNames.size(); i++) {
		String bannedName = (String) bannedNames.get(i);
		if (bannedName.equals(s) && !bannedName.equals(partDiagram.getName())) {
		    nameIsBanned = true;
		    break;
		}
	    }
	    if (!existsDiagramCalled(s) && !nameIsBanned) {
		// Only main diagrams have menu items, so the item text is changed only when the renamed
		// part is the main diagram. This keeps the lookup by text in `ShowDiagListener` working.
		if (partDiagram == diagram) {
		    for (int i = 0; i < diagramMenuItems.size(); i++) {
			JMenuItem jmi = (JMenuItem) diagramMenuItems.get(i);
			if (jmi.getText().equals(partDiagram.getName())) {
			    jmi.setText(s);
			    break;
			}
		    }
		}
		System.out.println("setting new name OK");
		partDiagram.setName(s);
		System.out.println("about to refresh");
		refreshAfterEdit();
		System.out.println("done refresh");
	    }
	    else {
		JOptionPane.showMessageDialog(StaticObjects.mdf, new StringBuffer("'").append(s).append("' already in use").toString(), "name in use", JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Centres one window within the bounds of another.
     *
     */
    public void centre(FontFrame toBeCentred, FontFrame toCentreUpon) {
	// Centres on the other window, then clamps so the top-left corner is not negative. For
	// example, bounds (100,100,400,300) centre at (300,250), and a 500x200 window is placed at
	// (50,150). Odd sizes lose a pixel, since 2 * halfwidth rounds 501 down to 500.
	Rectangle r = toCentreUpon.getBounds();
	int centrex = (int) r.getCenterX();
	int centrey = (int) r.getCenterY();
	int halfwidth = (int) (toBeCentred.getWidth() / 2);
	int halfheight = (int) (toBeCentred.getHeight() / 2);
	if (centrex - halfwidth < 0) {
	    centrex = halfwidth;
	}
	if (centrey - halfheight < 0) {
	    centrey = halfheight;
	}
	toBeCentred.setBounds(centrex - halfwidth, centrey - halfheight, 2 * halfwidth, 2 * halfheight);
    }

    /**
     * A linear search over the open diagrams by exact name.
     */
    public boolean existsDiagramCalled(String name) {
	for (int i = 0; i < diagrams.size(); i++) {
	    Diagram d = (Diagram) diagrams.get(i);
	    if (d.getName().equals(name)) {
		return true;
	    }
	}
	return false;
    }

    //rule action 
    class RuleActionListener implements ActionListener {
	/**
	 * The rule this menu item applies; `applyRule` then decides, by the rule's type, how to ask
	 * for its application.
	 */
	Rule r;
	
	RuleActionListener(Rule r) {
	    this.r = r;
	}
	
	public void actionPerformed(ActionEvent e) {
	    applyRule(r);
	}
    }

    /**
     * Applies a rule.
     * @param r the rule to be applied
     */
    private void applyRule(Rule r) {
	// Each of the three `try` blocks casts on its own and ignores a `ClassCastException`. A rule
	// is handled by every block whose type it is an instance of. A `RuleNoSpec` is applied at once
	// to the selected part.
	try {  
	    RuleNoSpec rns = (RuleNoSpec) r;
	    doRule(rns, new RuleAppliesToJustADiagram(partDiagram));
	}
	catch (ClassCastException s) {
	}
	try {
	    RuleWithChoice rwc = (RuleWithChoice) r;
	    	     new Thread(new Runnable() {
	    		     public void run() {
			    // Offers the ways the rule can apply to the selected part. A `null` result means
			    // nothing was chosen, and no rule is done.
			    ArrayList a = StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "apply rule how?", rwc.getApplicationPossibilities(partDiagram), new ArrayList(), false, 0);
			    if (a != null) {//something chosen
				RuleApplicationSpec ras = (RuleApplicationSpec) a.get(0);
				doRule(rwc, ras);
			    }
			}
		    }).start();
	} 
	catch (ClassCastException exception) {
	}
	try {
	    RuleNeedsInput rni = (RuleNeedsInput) r;
	    // A `String` input type means the rule needs a new contour name typed by the user.
	    if (rni.getInputType() == Class.forName("java.lang.String")) {// asks for a new contour name
		UnitaryDiagram ud = (UnitaryDiagram) partDiagram;
		String nameTyped = JOptionPane.showInputDialog(StaticObjects.mdf, "new contour name (not " + ud.getCloneOfContourSet() + ")", "type new contour name");
		// Both checks run once for each existing contour, so with an empty contour set neither is
		// applied. For example, with contours a and b, typing "a" is refused as a duplicate, and
		// typing "cd" is refused as not a single letter.
		for (int i = 0; i < ud.getCloneOfContourSet().size(); i++) {
		    if (((Contour) ud.getCloneOfContourSet().get(i)).toString().equals(nameTyped)) {
			JOptionPane.showMessageDialog(StaticObjects.mdf, "contour name already present", "can't duplicate contour names", JOptionPane.ERROR_MESSAGE);
			return;
		    }
		    if (nameTyped == null || nameTyped.length() > 1) {
			JOptionPane.showMessageDialog(StaticObjects.mdf, "contour names must be single letters", "single letter only please", JOptionPane.ERROR_MESSAGE);
			return;
		    }
		}
		RuleApplicationSpec ras = new RuleAppliesWithString(partDiagram, nameTyped);
		doRule(rni, ras);
		return;
	    }
	    if (rni.getInputType() == Class.forName("rwd.abstractsyntax.spiderdiagram.Diagram")) {
		// Final copies let the anonymous `Runnable` refer to the open diagrams and the rule.
		final ArrayList finalDiagrams = diagrams;
		final Rule finalRni = rni;
	    		    new Thread(new Runnable() {
	    			    public void run() {
			    // The second diagram the rule needs is the first element of a choice over the open
			    // diagrams.
			    Diagram otherd = (Diagram) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "diagram?", finalDiagrams, new ArrayList(), false, 0).get(0);		
			    RuleApplicationSpec ras = new RuleAppliesToDiagramAndDiagram(partDiagram, otherd);
			    doRule(finalRni, ras);
			}
		    }).start();
	    }
	}
	catch (ClassCastException puke) {
	}
	catch (ClassNotFoundException ne) {
	}
    }

    /**
     * Manages the process which happens after the user has requested a new diagram.
     *
     */
    private void newDiagramRequested() {
	// Four kinds are offered. A cancelled dialog returns `null`, which matches no branch, so
	// nothing happens.
	Object[] possibleValues = {"Unitary", "Compound", "Not", "False"};
	String selectedValue = (String) JOptionPane.showInputDialog(null, "What kind of new diagram?", "Input", JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
	if (selectedValue != null && selectedValue.equals("False")) {
	    // Opened under the name "false"; `showNewDiagram` renames it if that name is already
	    // taken.
	    showNewDiagram(new FalseDiagram("false"));
	    return;
	}
	else if (selectedValue != null && selectedValue.equals("Not")) {
	    new Thread(new Runnable() {
		    public void run() {
	    // The whole chosen list becomes the operand list of the negation, while the name is built
	    // from its first element only.
	    ArrayList chosenDiagrams = 
		(ArrayList) StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), 
					"Negation of which diagram?", 
					diagrams, 
					new ArrayList(), 
					false, 0);
	    Diagram choice= (Diagram) chosenDiagrams.get(0);
	    
	    showNewDiagram(new NotCompoundDiagram(chosenDiagrams, 
						  new StringBuffer("not_").append(choice.getName()).toString()));
	    return;
		    }
		}).start();
	}
	else if (selectedValue != null && selectedValue.equals("Unitary")) {
		    // Each character is one contour, so "ab" gives contours a and b. Cancel returns `null`
		    // and stops here.
		    String contourWord = JOptionPane.showInputDialog(StaticObjects.mdf, "type in contour names");
		    if (contourWord == null) return;
		    ArrayList contours = new ArrayList();
		    for (int i = 0; i < contourWord.length(); i++) {
			contours.add(Contour.getContour(contourWord.substring(i, i + 1)));
		    }
		    final ArrayList contours2 = contours;
		    new Thread(new Runnable() {
	    		    public void run() {
			    ArrayList possibleZones = UnitaryDiagram.allPossibleZones(contours2);
			    // As in `ZoneListener`, the zone outside all contours is not offered and is always
			    // added back. Every contour must then contain some chosen zone.
			    possibleZones.remove(Zone.getZone(new ArrayList(), contours2));
			    ArrayList zones = StaticObjects.cg.getChoice(StaticObjects.mdf.getBounds(), "zones?", possibleZones, new ArrayList(), false, 2);
			    zones.add(Zone.getZone(new ArrayList(), contours2));
			    ArrayList contoursWithAZoneInside = new ArrayList();
			    for (int i = 0; i < zones.size(); i++) {
				contoursWithAZoneInside.addAll(((Zone) zones.get(i)).getContainingContours());
			    }
			    if (!contoursWithAZoneInside.containsAll(contours2)) {
				JOptionPane.showMessageDialog(StaticObjects.mdf, "insufficient zones for contours");
				return;
			    }
			    // The diagram is named by the contour list's `toString`, in the usual `ArrayList`
			    // bracket form.
			    showNewDiagram(new UnitaryDiagram(zones, new StringBuffer("").append(contours2).toString()));
			}
		    }).start();
		}
	else if (selectedValue != null && selectedValue.equals("Compound")) {
		    new Thread(new Runnable() {
			    public void run() {
		    final FontFrame jf = new FontFrame("construct compound diagram");
		    // The available list is a `Vector` snapshot of the open diagrams at the time the
		    // window is built, so diagrams opened later do not appear in it.
		    final JList diagList = new JList(new Vector(diagrams));
		    final DefaultListModel chosenOnes = new DefaultListModel();
		    FontScrollPane diagSP = new FontScrollPane(diagList);
		    diagSP.setPreferredSize(new Dimension(100, 200));
		    jf.getContentPane().add(diagSP, BorderLayout.WEST);
		    final JList chosenList = new JList(chosenOnes);
		    FontScrollPane chosenSP = new FontScrollPane(chosenList);
		    chosenSP.setPreferredSize(new Dimension(100, 200));
		    jf.getContentPane().add(chosenSP, BorderLayout.EAST);
		    FontPanel buttonPanel = new FontPanel();
		    jf.getContentPane().add(buttonPanel, BorderLayout.CENTER);
		    // An axis value of 1, which is `BoxLayout.Y_AXIS`, stacks the add and remove buttons
		    // vertically.
		    buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
		    JButton addButton = new JButton("add") {
			    // An alignment of 0.5 centres each button horizontally in the vertical box.
			    public float getAlignmentX() {
				return (float) 0.5;
			    }
			};
		    buttonPanel.add(addButton);
		    JButton removeButton = new JButton("remove") {
			    public float getAlignmentX() {
				return (float) 0.5;
			    }
			};
		    buttonPanel.add(removeButton);
		    FontPanel lowerp = new FontPanel();
		    jf.getContentPane().add(lowerp, BorderLayout.SOUTH);
		    lowerp.setLayout(new FlowLayout());
		    final JButton andMaker = new JButton("AND");
		    andMaker.setEnabled(false);
		    lowerp.add(andMaker);
		    andMaker.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
				ListModel items = chosenList.getModel();
				ArrayList diags = new ArrayList();
				String newName = "";
				for (int i = 0; i < items.getSize(); i++) {
				    Diagram d = (Diagram) items.getElementAt(i);
				    // Clones of the chosen diagrams become the operands. Names are joined with "
				    // and ", and the trailing five characters are cut off, so A, B gives "A and B
				    // and " and then "A and B".
				    diags.add(d.getClone());
				    newName = new StringBuffer(newName).append(d.getName()).append(" and ").toString();
				}
				newName = newName.substring(0, newName.length() - 5);
				Diagram d = new AndCompoundDiagram(diags, newName);
				d.renameOutside(new ArrayList());
				jf.hide();
				showNewDiagram(d);
			    }
			});
		    final JButton orMaker = new JButton("OR");
		    orMaker.setEnabled(false);
		    lowerp.add(orMaker);
		    orMaker.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
				ListModel items = chosenList.getModel();
				ArrayList diags = new ArrayList();
				String newName = "";
				for (int i = 0; i < items.getSize(); i++) {
				    Diagram d = (Diagram) items.getElementAt(i);
				    diags.add(d.getClone());
				    newName = new StringBuffer(newName).append(d.getName()).append(" or ").toString();
				}
				// Same as AND, but the trailing " or " is four characters long. For example, A, B
				// gives "A or B".
				newName = newName.substring(0, newName.length() - 4);
				Diagram d = new OrCompoundDiagram(diags, newName);
				d.renameOutside(new ArrayList());
				jf.hide();
				showNewDiagram(d);
			    }
			});
		    addButton.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
				Object[] items = diagList.getSelectedValues();
				for (int i = 0; i < items.length; i++) {
				    // Nothing stops the same diagram from being added twice, and such repeats
				    // become repeated operands.
				    chosenOnes.addElement(items[i]);
				}
				// AND and OR become enabled once at least two operands are chosen; `removeButton`
				// disables them again below two.
				if (chosenOnes.size() > 1) {
				    andMaker.setEnabled(true);
				    orMaker.setEnabled(true);
				}
			    }
			});
		    removeButton.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
				int[] items = chosenList.getSelectedIndices();
				// Removes from the highest selected index down, so earlier removals do not shift
				// later indices. For example, a selection of [1, 3] removes 3 first and then 1.
				for (int i = items.length - 1; i >= 0; i--) {
				    chosenOnes.removeElementAt(items[i]);
				}
				if (chosenOnes.size() < 2) {
				    andMaker.setEnabled(false);
				    orMaker.setEnabled(false);
				}
			    }
			});
		    jf.pack();
		    centre(jf, StaticObjects.mdf);
		    jf.show();
		}
	    }).start();
		}
		

    }

    private void changeFonts() {
	try {
	    // Cancelling gives `null`, and `Integer.parseInt(null)` throws `NumberFormatException`, so
	    // cancel also shows the error message.
	    StaticObjects.setFontSize(Integer.parseInt(JOptionPane.showInputDialog(StaticObjects.mdf, "font size")));
	}
	catch (NumberFormatException x) {
	    JOptionPane.showMessageDialog(StaticObjects.mdf, "not a recognised number");
	}
    }

    public static void main(String[] args) {
	// Shows the frame held in `StaticObjects.mdf` instead of constructing one here.
	StaticObjects.mdf.show();	
    }

    /**
     * Shows either the name of the whole diagram, or the name of the part if it has been selected.
     *
     */
    private void sayName() {
	// The title shows the selected part's name, which after a new or switched diagram is the main
	// diagram's own name.
	if (partDiagram == null) {
	    this.setTitle("spider diagram proving tool");
	}
	else {
	    this.setTitle(new StringBuffer("part is ").append(partDiagram.getName()).toString());
	}
    }

}
