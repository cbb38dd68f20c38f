package rwd.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.heuristics.CostCalculator;
import rwd.rules.heuristics.DefaultCompoundCostCalculator;
import rwd.rules.heuristics.DefaultCostCalculator;
import rwd.rules.heuristics.HeuristicCalculator;
import rwd.rules.heuristics.HeuristicCalculatorCompound;
import rwd.rules.heuristics.HeuristicCalculatorCountUnitaryParts;
import rwd.rules.heuristics.HeuristicCalculatorOptimistic;
import rwd.rules.heuristics.HeuristicCalculatorZero;
import rwd.rules.heuristics.HeuristicProofWriter;

/**
 * Frame holding the parameters of a heuristic proof search between two of the open diagrams.
 * The lists calculators and calculatorButtons are parallel and matched by index, as are
 * costCalculators and costButtons.
 */
public class HeuristicParameterWindow extends FontFrame {

	protected JComboBox startBox, targetBox;
	protected JTextField costLimitField = new JTextField("6", 5);
	protected JRadioButton unitaryButton = new JRadioButton("unitary rules", true);
	protected JRadioButton compoundButton = new JRadioButton("compound rules");
	protected JList ruleList;
	protected JCheckBox collectAllBox = new JCheckBox("collect all cheapest proofs");
	protected JButton seekButton = new JButton("seek proof");
	/**
	 * The list starts with the compound rules, and the unitary rules not already in it are
	 * appended below. ruleNames is built from it in the same order, so a list index is also an
	 * index into rules.
	 */
	protected ArrayList rules = new ArrayList(HeuristicProofWriter.compoundHRules);
	protected ArrayList calculators = new ArrayList();
	protected ArrayList calculatorButtons = new ArrayList();
	protected ArrayList costCalculators = new ArrayList();
	protected ArrayList costButtons = new ArrayList();

	public HeuristicParameterWindow(ArrayList diagrams){
		super("heuristic proof search");
		startBox = new JComboBox(diagrams.toArray());
		targetBox = new JComboBox(diagrams.toArray());
		// The conclusion defaults to the last diagram. With no diagrams the index is -1, which
		// leaves the box with nothing selected.
		targetBox.setSelectedIndex(diagrams.size()-1);
		// The order here is the button order, and the first calculator of each list is the one
		// selected at the start.
		calculators.add(new HeuristicCalculatorOptimistic());
		calculators.add(new HeuristicCalculatorCompound());
		calculators.add(new HeuristicCalculatorCountUnitaryParts());
		calculators.add(new HeuristicCalculatorZero());
		costCalculators.add(new DefaultCostCalculator());
		costCalculators.add(new DefaultCompoundCostCalculator());
		// The rule list offers both rule sets; the search only uses the chosen rules of the set
		// picked by the unitary/compound buttons.
		for(int i = 0; i < HeuristicProofWriter.unitaryHRules.size(); i++)
			if(!rules.contains(HeuristicProofWriter.unitaryHRules.get(i))) rules.add(HeuristicProofWriter.unitaryHRules.get(i));
		String[] ruleNames = new String[rules.size()];
		for(int i = 0; i < rules.size(); i++) ruleNames[i] = ((Rule)rules.get(i)).name;
		ruleList = new JList(ruleNames);
		// Every rule starts out chosen.
		ruleList.setSelectionInterval(0, rules.size()-1);

		FontPanel paramPanel = new FontPanel();
		// Zero rows means as many rows as needed, in two columns, so components pair up as label
		// and field in the order they are added.
		paramPanel.setLayout(new GridLayout(0, 2));
		paramPanel.add(new JLabel("premise: "));
		paramPanel.add(startBox);
		paramPanel.add(new JLabel("conclusion: "));
		paramPanel.add(targetBox);
		paramPanel.add(new JLabel("cost limit: "));
		paramPanel.add(costLimitField);
		ButtonGroup ruleGroup = new ButtonGroup();
		ruleGroup.add(unitaryButton);
		ruleGroup.add(compoundButton);
		paramPanel.add(unitaryButton);
		paramPanel.add(compoundButton);
		addButtons(paramPanel, calculators, calculatorButtons);
		addButtons(paramPanel, costCalculators, costButtons);
		paramPanel.add(collectAllBox);
		paramPanel.add(seekButton);
		seekButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The search runs on its own thread, so the window stays live while it works.
					new Thread(new Runnable(){
							public void run(){
								seekProof();
							}
						}).start();
				}
			});
		getContentPane().add(paramPanel, BorderLayout.NORTH);
		getContentPane().add(new FontScrollPane(ruleList), BorderLayout.CENTER);
		pack();
	}

	/**
	 * Adds a radio button, named after its class, for each calculator; the first one is selected.
	 */
	private void addButtons(FontPanel panel, ArrayList things, ArrayList buttons){
		ButtonGroup group = new ButtonGroup();
		for(int i = 0; i < things.size(); i++){
			// Drops "rwd.rules.heuristics.", the first 21 characters of the class name.
			JRadioButton button = new JRadioButton(things.get(i).getClass().getName().substring(21), i == 0);
			group.add(button);
			buttons.add(button);
			panel.add(button);
		}
	}

	/**
	 * Returns the calculator at the index of the selected button. It returns null only when no
	 * button in the group is selected.
	 */
	private Object selected(ArrayList things, ArrayList buttons){
		for(int i = 0; i < buttons.size(); i++)
			if(((JRadioButton)buttons.get(i)).isSelected()) return things.get(i);
		return null;
	}

	/**
	 * Seeks a proof with the parameters set, and shows each proof found.
	 */
	protected void seekProof(){
		ArrayList ruleSet = new ArrayList();
		// These indices index rules directly, because ruleNames was built from rules in the same
		// order.
		int[] chosen = ruleList.getSelectedIndices();
		for(int i = 0; i < chosen.length; i++) ruleSet.add(rules.get(chosen[i]));
		try{
			// A cost limit that is not a whole number is caught below, before any search starts.
			ArrayList result = HeuristicProofWriter.seekProof((Diagram)startBox.getSelectedItem(),
					(Diagram)targetBox.getSelectedItem(),
					Integer.parseInt(costLimitField.getText()),
					(HeuristicCalculator)selected(calculators, calculatorButtons),
					(CostCalculator)selected(costCalculators, costButtons),
					ruleSet, new FrameProgressShower(),
					unitaryButton.isSelected(), compoundButton.isSelected(),
					collectAllBox.isSelected());
			// The last entry is the number of attempts built; a null entry means no proof was found.
			if(result.get(0) == null){
				JOptionPane.showMessageDialog(this, "no proof found within cost limit");
			}
			// Only Proof entries are shown, so a trailing count or a null entry is skipped.
			for(int i = 0; i < result.size(); i++){
				if(result.get(i) instanceof Proof) ProofManager.showNewProof((Proof)result.get(i), false, true);
			}
		}
		catch(NoProofException npe){
			// The message carries the counterexample the search found.
			JOptionPane.showMessageDialog(this, "can't be proved:\n"+npe.getCounterExample());
		}
		catch(NumberFormatException nfe){
			JOptionPane.showMessageDialog(this, "cost limit must be a whole number");
		}
	}
}
