/*
 * Shows a proof as a horizontal strip in a fixed 700 by 330 scroll pane: the first diagram, then
 * for each step a ">" button followed by the diagram that step produces. Each diagram is drawn by
 * a SmoothDiagramShowerTree. In auto-update mode the viewer observes the proof and rebuilds the
 * whole strip on every notification. Otherwise startWithSome shows one step and prepares the next
 * button, and extendVisibleProof adds one diagram per click on the newest button. All methods move
 * the proof's shared cursor with goToStart and goToNextStep, and lastProofStepShown counts the
 * step buttons added so far.
 */
package rwd.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * Class that views a Proof.  Unless it updates automatically, only the start of the
 * proof is shown at first - the user "extends" the proof viewer by clicking on small ">"
 * buttons which appear after each inference.
 */
public class SmoothProofViewer extends FontFrame implements Observer{
	Proof p;
	private FontPanel bigPanel = new FontPanel();
	private FontScrollPane jsp;
	private JLabel statusLabel = new JLabel();
	private FontFrame thisFrame = this;
	private boolean isUserExtensible = false;
	/**
	 * Raised by addStepPanel on every call; extendVisibleProof replays this many steps to find the
	 * next diagram.
	 */
	private int lastProofStepShown = 0;
	/**
	 * Newest step button, and the only one carrying extendProofListener. addDiagramPanel removes
	 * the listener before adding a diagram, so each button extends the proof at most once.
	 */
	private JButton lastProofStepButton=null;
	private ActionListener extendProofListener =
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				extendVisibleProof();
			}
		};

	/**
	 * Diagram trees whose viewers repaintThings asks to redraw.
	 */
	ArrayList thingsToRepaint;

	public SmoothProofViewer(Proof proof, boolean autoUpdate){
		super("proof with "+proof.numSteps()+" steps");
		thingsToRepaint = new ArrayList();
		initGUI();
		this.isUserExtensible = !autoUpdate;
		this.p = proof;
		if(autoUpdate){
			p.addObserver(this);
			update(null,null);	//so the first update is immediate.
		}
		else startWithSome();
		p.goToStart();
		pack();
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		// Puts the packed frame in the screen's bottom-right corner: on a 1280 by 1024 screen, a
		// 710 by 400 frame gets x 570 and y 624.
		this.setBounds(new Rectangle((int)(screenSize.getWidth()-this.getWidth()), (int)(screenSize.getHeight()-this.getHeight()), this.getWidth(), this.getHeight()));
		show();
	}

	public void update(Observable o, Object args){
		FontPanel jp = new FontPanel();
		// Each notification throws away the previous scroll pane and panel and rebuilds every
		// diagram and button from the start of the proof.
		thisFrame.getContentPane().remove(jsp);
		jsp = new FontScrollPane(jp);
		jsp.setBounds(0,0,700,330);
		jsp.setMaximumSize(new Dimension(700,330));
		jsp.setPreferredSize(new Dimension(700, 330));
		jsp.setMinimumSize(new Dimension(700,330));
		jp.setLayout(new FlowLayout());
		thisFrame.getContentPane().add(jsp, java.awt.BorderLayout.CENTER);
		bigPanel = jp;
		thingsToRepaint = new ArrayList();
		this.thingsToRepaint.add(addDiagramPanel(p.getFirstDiagram()));
		p.goToStart();
		Rule r;
		RuleApplicationSpec ras;
		int stepNumber = 0;
		// For each step, adds a button for the rule just applied and then the diagram it produced,
		// so n steps give n+1 diagrams and n buttons.
		while(p.goToNextStep()){
			stepNumber++;
			r = p.getPreviousRule();
			ras = p.getPreviousRuleApplicationSpec();
			addStepPanel(r, ras);
			this.thingsToRepaint.add(addDiagramPanel(p.getCurrentDiagram()));
		}
		this.setTitle("proof with " + p.numSteps() + " steps");
		repaintThings();
	}

	public void startWithSome(){
		FontPanel jp = new FontPanel();
		thisFrame.getContentPane().remove(jsp);
		jsp = new FontScrollPane(jp);
		jsp.setBounds(0,0,700,330);
		jsp.setMaximumSize(new Dimension(700,330));
		jsp.setPreferredSize(new Dimension(700, 330));
		jsp.setMinimumSize(new Dimension(700,330));
		jp.setLayout(new FlowLayout());
		thisFrame.getContentPane().add(jsp, java.awt.BorderLayout.CENTER);
		bigPanel = jp;
		thingsToRepaint = new ArrayList();
		this.thingsToRepaint.add(addDiagramPanel(p.getFirstDiagram()));
		p.goToStart();
		Rule r;
		RuleApplicationSpec ras;
		if(p.goToNextStep()){
			r = p.getPreviousRule();
			ras = p.getPreviousRuleApplicationSpec();
			addStepPanel(r, ras);
			this.thingsToRepaint.add(addDiagramPanel(p.getCurrentDiagram()));
			this.lastProofStepShown = 1;
		}

		// That was user visible, but we already prepare next step for later extension.
		if(p.goToNextStep()){
			r = p.getPreviousRule();
			ras = p.getPreviousRuleApplicationSpec();
			// Adds the second step's button without its diagram, raising lastProofStepShown to 2.
			// A click on that button reveals the next diagram.
			addStepPanel(r, ras);
		}
		repaintThings();
	}

	private void extendVisibleProof(){
		p.goToStart();
		// Trace for a 3-step proof: after startWithSome the count is 2. A click advances 2 steps,
		// adds the second result and the third button, and the count becomes 3. A click on that
		// button adds the final diagram and no new button.
		for(int n = 0; n < this.lastProofStepShown;n++)p.goToNextStep();
		this.thingsToRepaint.add(addDiagramPanel(p.getCurrentDiagram()));

		if(p.goToNextStep()){
			Rule r = p.getPreviousRule();
			RuleApplicationSpec ras = p.getPreviousRuleApplicationSpec();
			addStepPanel(r, ras);
		}
		repaintThings();
	}

	private SmoothDiagramShowerTree addDiagramPanel(Diagram d){
		if (lastProofStepButton != null) lastProofStepButton.removeActionListener(extendProofListener);
		FontPanel proofPanel = new FontPanel();
		// No selection, picture drawn at once, fitted to 280 pixels inside a 300 by 300 panel.
		SmoothDiagramShowerTree dst = new SmoothDiagramShowerTree(proofPanel, d, false, true, 280);
		proofPanel.setPreferredSize(new Dimension(300,300));
		bigPanel.add(proofPanel);
		jsp.validate();
		// A zero-size rectangle at the panel's right edge scrolls the strip to the newest item.
		Rectangle r = new Rectangle(bigPanel.getWidth(), 0, 0,0);
		bigPanel.scrollRectToVisible(r);
		repaintThings();
		return dst;
	}

	private void addStepPanel(final Rule r, final RuleApplicationSpec ras){
		JButton step = new JButton(">");
		step.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Any step button shows its rule, subdiagram and case in the status label;
					// only the newest button also extends the proof.
					String description="rwd.rules: "+r.name+"   ";
					description += "\napplied to (sub)diagram: "+ras.d.getName()+"   ";
					description += "\napplied in case: "+ras+"   ";
					statusLabel.setText(description);
				}
			});
		this.lastProofStepShown++;
		this.lastProofStepButton = step;
		this.lastProofStepButton.addActionListener(extendProofListener);
		step.setPreferredSize(new Dimension(30,50));
		bigPanel.add(step);
		jsp.validate();
		Rectangle repaintThis = new Rectangle(bigPanel.getWidth(), 0,0,0);
		bigPanel.scrollRectToVisible(repaintThis);
		repaintThings();
	}

	private void initGUI(){
		addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent evt) {
					exitForm(evt);
				}
			});

		bigPanel.setLayout(new FlowLayout());
		jsp = new FontScrollPane(bigPanel);
		jsp.setBounds(0,0,700,330);
		jsp.setMaximumSize(new Dimension(700,330));
		jsp.setMinimumSize(new Dimension(700,330));
		jsp.setPreferredSize(new Dimension(700, 330));
		getContentPane().add(jsp, java.awt.BorderLayout.CENTER);
		statusLabel.setPreferredSize(new Dimension(700, 50));
		getContentPane().add(statusLabel,java.awt.BorderLayout.SOUTH);
	}

	final void exitForm(WindowEvent evt) {
		// Closing the window hands the proof to ProofManager.close.
		ProofManager.close(p);
	}

	public void repaintThings(){
		System.out.println("repainting things in proofviewer");
		for(int i = 0; i< this.thingsToRepaint.size(); i++){
			((SmoothDiagramShowerTree)this.thingsToRepaint.get(i)).repaintThings();
		}
	}

	public void show(){
		super.show();
		// Redraws after the frame is shown, so the viewers are fitted once it is displayed.
		this.repaintThings();
	}
}
