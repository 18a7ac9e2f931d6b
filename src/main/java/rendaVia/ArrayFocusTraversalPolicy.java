/*
 * Moves keyboard focus through components in the order addComponent registered them, wrapping from
 * last to first and skipping any that are not visible.
 */
package rendaVia;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------
public class ArrayFocusTraversalPolicy extends FocusTraversalPolicy {
	
	private ArrayList<Component> array = new ArrayList<Component>();

	public void addComponent(Component comp) {
		array.add(comp);
	}
	
	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		// A component not in the list gives -1, so the first step lands on index 0; the loop runs
		// at most size times, checking each entry once before giving up and keeping focus.
		int idx = array.indexOf(aComponent);
		for(int n=0; n<array.size(); n++) {
			idx++;
			if (idx == array.size()) idx = 0;
			Component comp = array.get(idx);
			if (comp == null) {
				return aComponent;
			}
			if (comp.isVisible()) return comp;
		}
		return aComponent;
	}
	
	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		// An unknown component gives -1, which the first step turns to -2 and then wraps to the
		// last index.
		int idx = array.indexOf(aComponent);
		for(int n=0; n<array.size(); n++) {
			idx--;
			if (idx <  0) idx = array.size()-1;
			Component comp = array.get(idx);
			if (comp == null) {
				return aComponent;
			}
			if (comp.isVisible()) return comp;
		}
		return aComponent;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		// With no components added, this and the two lookups below throw
		// IndexOutOfBoundsException.
		return array.get(0);
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return array.get(array.size()-1);
	}
	
	@Override
	public Component getFirstComponent(Container aContainer) {
		return array.get(0);
	}
}
