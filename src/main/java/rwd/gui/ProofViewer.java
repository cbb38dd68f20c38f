/*
 * Shows a proof as a row of diagram panels separated by ">" buttons, in a scroll pane with a
 * status line beneath. The constructor builds the frame, observes the proof if asked to, and draws
 * it once. update clears the row and rebuilds it by walking the proof's step cursor from the
 * start. Clicking a ">" button shows that step's rule in the status line, and closing the window
 * hands the proof to ProofManager.close.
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
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * Class that views a Proof: each diagram of the proof in a tree, with a ">" button between
 * diagrams which tells the rule applied there.
 */
public class ProofViewer extends FontFrame implements Observer{
	Proof p;
	private boolean tryToDrawPictures;
	private FontPanel bigPanel = new FontPanel();
	private FontScrollPane jsp;
	private JLabel statusLabel = new JLabel();

	public ProofViewer(Proof proof, boolean autoUpdate, boolean tryToDrawPictures){
		super("proof with "+proof.numSteps()+" steps");
		this.p = proof;
		this.tryToDrawPictures = tryToDrawPictures;
		// initGUI must run before update, because the layout task that update queues uses jsp, and
		// initGUI creates it.
		initGUI();
		// A proof that updates itself is drawn again from the start whenever it changes.
		if(autoUpdate) p.addObserver(this);
		// Draws the proof once even when autoUpdate is false.
		update(null,null);
		pack();
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		// Puts the frame in the bottom-right corner of the screen: on a 1280x1024 screen, a
		// 750x430 frame goes to x 530, y 594.
		this.setBounds(new Rectangle((int)(screenSize.getWidth()-this.getWidth()), (int)(screenSize.getHeight()-this.getHeight()), this.getWidth(), this.getHeight()));
	}

	public void update(Observable o, Object args){
		bigPanel.removeAll();
		addDiagramPanel(p.getFirstDiagram());
		p.goToStart();
		while(p.goToNextStep()){
			addStepPanel(p.getPreviousRule(), p.getPreviousRuleApplicationSpec());
			addDiagramPanel(p.getCurrentDiagram());
		}
		// Leaves the proof's shared cursor back at its start once the walk is done.
		p.goToStart();
		this.setTitle("proof with " + p.numSteps() + " steps");
		// The trees fill their panels later on the event thread, so the layout is redone after them.
		SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					jsp.validate();
					bigPanel.repaint();
				}
			});
	}

	private void addDiagramPanel(Diagram d){
		FontPanel proofPanel = new FontPanel();
		new DiagramShowerTree(proofPanel, d, false, tryToDrawPictures, 280);
		proofPanel.setPreferredSize(new Dimension(300,300));
		bigPanel.add(proofPanel);
	}

	private void addStepPanel(final Rule r, final RuleApplicationSpec ras){
		JButton step = new JButton(">");
		step.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Each button keeps the rule and spec of its own step, captured as finals when
					// the step was added.
					statusLabel.setText("rule: "+r.name+"   applied to (sub)diagram: "+ras.d.getName()+"   in case: "+ras);
				}
			});
		step.setPreferredSize(new Dimension(50,50));
		bigPanel.add(step);
	}

	private void initGUI(){
		addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent evt) {
					// Besides disposing this frame, ProofManager.close removes the proof's
					// observers and stops the main frame recording it.
					ProofManager.close(p);
				}
			});
		bigPanel.setLayout(new FlowLayout());
		jsp = new FontScrollPane(bigPanel);
		jsp.setPreferredSize(new Dimension(700, 330));
		getContentPane().add(jsp, java.awt.BorderLayout.CENTER);
		statusLabel.setPreferredSize(new Dimension(700, 50));
		getContentPane().add(statusLabel,java.awt.BorderLayout.SOUTH);
	}
}
