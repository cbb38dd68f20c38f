/*
 * Builds a frame listing the toString of each choice, preselects the defaults, and hands the
 * chosen objects back to a ChoiceGetter. The select button, or typing Enter in the list, calls
 * choose, which maps the selected rows to the original choice objects and calls choiceMade. The
 * cancel button and the window close box call formClosed instead. Every way out has to end in one
 * of those two calls, because the getter's caller waits until it gets one.
 */
package rwd.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

/**
* The list (of choices) chooser
*/
public class ChooserFromList extends FontFrame {

    ChoiceGetter cg;
    private DefaultListModel listModel = new DefaultListModel();
    private JList choiceList;
    private FontScrollPane jScrollPane1;
    private JButton chooseButton = new JButton("select");
    private JButton clearButton = new JButton("clear");
    private JButton cancelButton = new JButton("cancel");
    private ArrayList choices;
    private ArrayList defaultChoices;
    private String title;
    private int choiceType;
    private boolean canChooseNone;
    private final FontFrame thisFrame = this;

    public ChooserFromList(String title, int choiceType, ArrayList choices, ArrayList defaultChoices, ChoiceGetter choiceGetter, boolean canChooseNone) {
        super(title);
        this.choiceType = choiceType;
        this.choices = choices;
        this.defaultChoices = defaultChoices;
        this.cg = choiceGetter;
        this.canChooseNone = canChooseNone;
        initGUI();
    }

    private void initGUI() {
        // Closing the window from its title bar counts as cancelling.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                ChooserFromList.this.cg.formClosed();
            }
        }
        );
        // Rows hold the choices' strings in the same order, so a row index is also an index into
        // choices.
        for (int i = 0; i < choices.size(); i++) {
            Object o = choices.get(i);
            listModel.add(i, o.toString());
        }
        choiceList = new JList(listModel);
        jScrollPane1 = new FontScrollPane(choiceList);
        // choiceType goes straight to JList.setSelectionMode, so it must be one of the
        // ListSelectionModel modes.
        choiceList.setSelectionMode(choiceType);
        int[] ints = new int[defaultChoices.size()];
        for (int i = 0; i < defaultChoices.size(); i++) {
            // A default that indexOf cannot find in choices by equals gives index -1.
            ints[i] = choices.indexOf(defaultChoices.get(i));
        }
        // when nothing may be left unchosen, preselect the first item
        if (defaultChoices.size() == 0 && !canChooseNone) {
            // A fresh int[1] holds 0, so row 0 is the one preselected.
            ints = new int[1];
        }
        choiceList.setSelectedIndices(ints);
        jScrollPane1 = new FontScrollPane(choiceList);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setPreferredSize(new Dimension(250, 200));
        choiceList.setBounds(new Rectangle(48, 77, 32, 32));
        FontPanel buttonPanel = new FontPanel();
        buttonPanel.setLayout(new FlowLayout());
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        chooseButton.setBounds(new Rectangle(13, 208, 91, 34));
        chooseButton.setMnemonic(KeyEvent.VK_ENTER);
        clearButton.setBounds(new Rectangle(106, 208, 91, 34));
        cancelButton.setBounds(new Rectangle(198, 208, 78, 34));
        cancelButton.setMnemonic(KeyEvent.VK_ESCAPE);
        buttonPanel.add(chooseButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(cancelButton);
        chooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        }
        );
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choiceList.clearSelection();
            }
        }
        );
        // Clearing is offered only when an empty selection is allowed.
        if (!canChooseNone) {
            clearButton.setVisible(false);
        }
        // Cancel returns no choice: formClosed wakes the waiting getter while its result is still
        // null.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thisFrame.hide();
                thisFrame.dispose();
                cg.formClosed();
            }
        }
        );
        // pack in FontFrame applies the current StaticObjects font before sizing the frame.
        pack();
        choiceList.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
                System.out.println("key");
                // Typing Enter in the list confirms the selection, just as the select button does.
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    choose();
                }
            }

        }
        );

    }

    private void exitForm(WindowEvent evt) {
    }

    /**
     * Turns the selected rows back into the original choice objects in ascending row order,
     * notifies the getter, then closes the frame. With nothing selected it passes an empty list.
     */
    private void choose() {
        int[] places = choiceList.getSelectedIndices();
        ArrayList chosenItems = new ArrayList();
        for (int i = 0; i < places.length; i++) {
            chosenItems.add(choices.get(places[i]));
        }
        cg.choiceMade(chosenItems);
        thisFrame.setVisible(false);
        thisFrame.dispose();
    }

}
