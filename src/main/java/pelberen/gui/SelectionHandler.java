/*
 * Tracks which of `size` items, indexed 0 to size-1, are selected, keeping both a Boolean flag per
 * index and a set of selected indices. updateSelection rebuilds the state from the registered
 * Selectable objects by intersecting their selections and removing their deselections.
 * addToSelected, removeFromSelected, selectAll and selectNone change the state directly. Each of
 * these changes ends by passing the handler to every registered listener.
 */
package pelberen.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SelectionHandler {
	
	protected int size;
	/**
	 * Entry i holds the flag for index i. setStates can grow this list past `size`, padding it
	 * with false.
	 */
	protected List selected = Collections.synchronizedList(new ArrayList());
	
	protected Set selectedIndices;
	/**
	 * Holds the Integers 0 to size-1 and is the starting set for each updateSelection pass.
	 */
	protected List all = new ArrayList();
	protected LinkedList selectables;
	protected LinkedList listeners;

	/**
	 * With this constructor `size` stays 0, so updateSelection and setAllStates touch no indices.
	 */
	public SelectionHandler(){
		selectedIndices = new HashSet();
		listeners = new LinkedList();
		selectables = new LinkedList();
	}
		
	public SelectionHandler(int size){
		this();
		this.size = size;
		
		for (int i=0;i<size;i++){
			selected.add(new Boolean(true));
			all.add(new Integer(i));
			selectedIndices.add(new Integer(i));
		}	
	}
	
	public List getSelected(){
		return selected;
	}
	
	/**
	 * The cast holds because this class only ever assigns a HashSet to selectedIndices.
	 */
	public HashSet getSelectedIndices() {
		return (HashSet)selectedIndices;
	}
	
	public boolean getState(int index){
		if (index < selected.size())
			return ((Boolean)selected.get(index)).booleanValue();
		else return false;
	}
	
	public void updateSelection(){
		Iterator itr = selectables.iterator();
		// Example with size 5, where one Selectable selects {1,2} and another deselects {2}: the
		// start is {0..4}, the intersection gives {1,2}, and removing {2} leaves {1}, so the flags
		// become [false,true,false,false,false].
		selectedIndices = new HashSet(all);
		HashSet deselection = new HashSet();
		while (itr.hasNext()){
			Selectable obj = (Selectable)itr.next();
			Collection c = obj.getSelection();		
			Collection d = obj.getDeselection();
			// a selection covering every item does not restrict anything
			if (c != null && c.size() < size)
				selectedIndices.retainAll(c);
			if (d != null)
				deselection.addAll(d);
		}
		selectedIndices.removeAll(deselection);
		// Only the first `size` flags are rewritten, so extra entries added by setStates keep
		// their old values.
		for (int i=0;i<size;i++){
			selected.set(i,new Boolean(selectedIndices.contains(new Integer(i))));
		}

		notifyListeners();	
	}
	
	public void addToSelected(List newSelect){
		setStates(newSelect,true);
		selectedIndices.addAll(newSelect);
		notifyListeners();
	}
	
	public void removeFromSelected(List newDeselect){
		setStates(newDeselect,false);
		selectedIndices.removeAll(newDeselect);
		notifyListeners();
	}
	
	public void selectAll(){
		// Each Selectable is reset before the local state, so listeners see matching state when
		// they are notified.
		Iterator itr = selectables.iterator();
		while (itr.hasNext()){
			((Selectable)itr.next()).selectAll();	
		}
		setAllStates(true);
		notifyListeners();
	}
	
	public void selectNone(){
		Iterator itr = selectables.iterator();
		while (itr.hasNext()){
			((Selectable)itr.next()).selectNone();	
		}
		setAllStates(false);
		notifyListeners();
	}
	
	protected void setStates(List indices, boolean state){
		for (int i=0;i<indices.size();i++){
			int index = ((Integer)indices.get(i)).intValue();
			// Pads with false up to the index so that the following set call has a valid position.
			if (index>=selected.size())
				while (index >= selected.size())
					selected.add(new Boolean(false));	
			selected.set(index,new Boolean(state));			
		}
	}
	
	protected void setAllStates(boolean state){
		// fill keeps the list length unchanged. The index set is rebuilt as 0 to size-1 for true
		// and left empty for false.
		Collections.fill(selected,new Boolean(state));
		selectedIndices = new HashSet();
		if (state)
			for (int i=0;i<size;i++)
				selectedIndices.add(new Integer(i));
	}
			
	public void addSelectableObject(Selectable s){
		selectables.add(s);
	}
	
	public void removeSelectableObject(Selectable s){
		selectables.remove(s);
	}

	public void addSelectionChangedListener(SelectionChangedListener s){
		listeners.add(s);
	}
		
	public void removeSelectionChangedListener(SelectionChangedListener s){
		listeners.remove(s);
	}
	
	protected void notifyListeners(){
		Iterator itr = listeners.iterator();
		while (itr.hasNext()){
			((SelectionChangedListener)itr.next()).selectionChanged(this);	
		}
	}
		
	
}
