/*
 * Turns a space-separated zone list into an abstract unitary diagram and asks the frame to draw
 * it. Each non-space character names a contour. Each word is a zone that lies inside its letters'
 * contours and outside all the others. A zone inside no contour is always added first. The diagram
 * is logged, and a message is shown if it cannot be drawn.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.EditorFrame;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 *
 */
public class GeneratorCirculiserListener implements ActionListener
	{

	protected EditorFrame frame;

	public GeneratorCirculiserListener(EditorFrame frame)
		{
		this.frame = frame;
		}

	public void actionPerformed(ActionEvent e)
		{
		
		String inputString = JOptionPane.showInputDialog(frame,"Please enter zone list","a b c ab ac bc abc");
		
		if (inputString == null)  // cancelled
			return;
			
		int charPosition = 0;
		ArrayList allContours = new ArrayList();   // contours
		// The first pass collects each distinct contour: "a b ab" gives a and b.
		for (int i=0; i<inputString.length(); ++i)
			{
			String letter = inputString.substring(i,i+1);  // just one character
			if (!letter.equals(" "))
				{
				Contour c = Contour.getContour(letter);
				if (!allContours.contains(c))
					allContours.add(c);
				}
			} 
			
		ArrayList zones = new ArrayList();
		
		zones.add(Zone.getZone(new ArrayList(),allContours));
		
		while (charPosition < inputString.length())
			{
			ArrayList containingContours = new ArrayList();  // contours
			// Reads up to the next space and consumes it. With contours a, b, c, "ab" is the zone
			// inside a and b and outside c; two spaces in a row give an empty word, which adds
			// another zone inside no contour.
			while (charPosition < inputString.length())
				{
				char ch = inputString.charAt(charPosition);
				++charPosition;
				if (ch == ' ')
					break;
				else
					containingContours.add(Contour.getContour("" + ch));	
				}			
			// The list is cloned so that removeAll leaves allContours whole for the later words.
			ArrayList excludingContours = (ArrayList) allContours.clone();
			excludingContours.removeAll(containingContours);
			Zone z = Zone.getZone(containingContours,excludingContours);
			zones.add(z);
			}
		UnitaryDiagram ud = new UnitaryDiagram(zones,"ud");
		frame.getLog().reportMessage(ud.toDebugString());
		if (!frame.showAbstractDiagram(ud,true,false))
			JOptionPane.showMessageDialog(frame,"can't be drawn");
		}

	}
