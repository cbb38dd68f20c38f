package rwd.gui;

/**
 * Interface for objects that take Strings in order to display progress to the user through
 * a progress bar or the like.
 */
public interface StringProgressShower{
    /**
     * Called with text that describes the current progress.
     */
    public void update(String progress);
}
