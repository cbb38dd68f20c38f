package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.EditorFrame;
import rwd.rules.UnitaryDiagramGetterRandom;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 */
public class GeneratorRandomListener implements ActionListener
	{

	protected EditorFrame frame;

	public GeneratorRandomListener(EditorFrame frame)
		{
		this.frame = frame;
		}

	public void actionPerformed(ActionEvent e)
		{
		UnitaryDiagram ud;
		do {
			// Draws 1 to 3 for the first argument and 0 to 4 for the second.
			ud = (UnitaryDiagram) new UnitaryDiagramGetterRandom(1 + (int) (3 * Math.random() ),(int) (5 * Math.random()),true).getDiagram();
			}
		while (ud.getCloneOfContourSet().size() < 2 || ud.getSpiders().size() == 0 || !frame.showAbstractDiagram(ud,true,false));
		}

	}
