package pelberen.gui;

import java.util.Collection;

/**
 * An object that selects items, whose choices SelectionHandler merges.
 */
public interface Selectable {

    /**
     * @return the Integer indices of the items this object selects, or null to restrict nothing
     */
    public Collection getSelection();

    /**
     * @return the Integer indices of the items this object deselects, or null for none
     */
    public Collection getDeselection();

    /**
     * Makes this object select every item
     */
    public void selectAll();

    /**
     * Makes this object select no item
     */
    public void selectNone();
}
