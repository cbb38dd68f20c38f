/*
 * Shows a list chooser centred on a given rectangle and blocks the calling thread until the
 * chooser calls choiceMade or formClosed. The shared choicesMade field carries the result back, so
 * the caller gets null after a close or cancel.
 */
package rwd.gui;

import java.awt.Rectangle;
import java.util.ArrayList;

public class ChoiceGetter {

    private ArrayList choicesMade = null;

    public synchronized ArrayList getChoice(
            Rectangle forCenter,
            String title,
            ArrayList choices,
            ArrayList defaultChoices,
            boolean canChooseNone,
            int selectionType) {

        // No window is needed for an empty list, or for a single item that has to be taken.
        if (choices.size() == 0) {
            return new ArrayList();
        } else if (choices.size() == 1 && !canChooseNone) {
            return choices;
        }

        choicesMade = null;
        ChoiceGetter self = this;
        ChooserFromList list =
                new ChooserFromList(title, selectionType, choices, defaultChoices, self, canChooseNone);
        Rectangle currentShape = list.getBounds();
        int newcentrex = (int) forCenter.x + forCenter.width/2;
        int newcentrey = (int) forCenter.y + forCenter.height/2;
        list.setBounds(newcentrex - currentShape.width/2, newcentrey - currentShape.height/2, currentShape.width, currentShape.height);
        list.show();
        try {
            // wait releases this monitor, so the chooser's synchronized callbacks can set the
            // result and wake this thread.
            this.wait();
        } catch (Exception e) {
            System.out.println("exception e:" + e);
        }
        return choicesMade;
    }

    public synchronized void choiceMade(ArrayList items) {
        choicesMade = items;
        this.notifyAll();
    }

    public synchronized void formClosed() {
        this.notifyAll();
    }

}
