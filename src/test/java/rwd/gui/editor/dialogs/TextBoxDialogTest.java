package rwd.gui.editor.dialogs;

import static org.junit.Assert.*;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.Test;

public class TextBoxDialogTest {

	/** OK with nothing entered leaves the dialog open, so closing it then is no approval; OK with a text approves. */
	@Test
	public void onlyOkWithATextApproves() {
		TextBoxDialog dialog = new TextBoxDialog(new JFrame(), "");
		dialog.okAction(null);
		assertEquals(JFileChooser.CANCEL_OPTION, dialog.returnVal);
		dialog.textArea.setText("d1");
		dialog.okAction(null);
		assertEquals(JFileChooser.APPROVE_OPTION, dialog.returnVal);
	}
}
