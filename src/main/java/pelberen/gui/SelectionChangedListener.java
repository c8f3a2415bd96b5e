package pelberen.gui;

/**
 * Listens for changes to the selection a SelectionHandler holds.
 */
public interface SelectionChangedListener {

    /**
     * Passes the handler whose selection changed
     */
    public void selectionChanged(SelectionHandler handler);
}
