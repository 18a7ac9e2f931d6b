package rendaVia;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

//--------------------------------------------------------------------------------------------------
// Test helper: reaches the components of a panel through its Swing component tree, in the order
// the panel adds them, and types into them and presses them as a user would.
public class SwingTree {

	//==================================================================================================
	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		// Depth first, in add order. A matching container is searched inside as well.
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	//==================================================================================================
	public static <T extends Component> T nth(Container root, Class<T> type, int index) {
		// Throws IndexOutOfBoundsException when fewer than index + 1 components match.
		return all(root, type).get(index);
	}

	//==================================================================================================
	public static AbstractButton button(Container root, String text) {
		for (AbstractButton button : all(root, AbstractButton.class)) {
			// The first button with the text in tree order wins.
			if (text.equals(button.getText())) return button;
		}
		throw new AssertionError("No button '" + text + "'");
	}

	//==================================================================================================
	// Types each text into the text fields of the panel, in order; a null leaves a field as it is.
	public static void type(Container root, String... texts) {
		// Every text component counts in the order. More texts than fields throws.
		List<JTextComponent> fields = all(root, JTextComponent.class);
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) fields.get(i).setText(texts[i]);
		}
	}

	//==================================================================================================
	// Presses Search on the event thread, as a user does, and waits until the search has ended;
	// returns the results table. The table, the progress bar and the button change on the event
	// thread alone.
	public static JTable search(Container root) throws Exception {
		// Set by any listener that fires off the event thread. It is checked only after the search
		// ends.
		AtomicBoolean offEventThread = new AtomicBoolean();
		Runnable check = () -> {
			if (!SwingUtilities.isEventDispatchThread()) offEventThread.set(true);
		};
		AbstractButton search = button(root, "Search");
		search.addPropertyChangeListener("text", e -> check.run());
		nth(root, JProgressBar.class, 0).addChangeListener(e -> check.run());
		nth(root, JTable.class, 0).getModel().addTableModelListener(e -> check.run());
		// Must be called off the event thread, since invokeAndWait throws when called on it.
		SwingUtilities.invokeAndWait(search::doClick);
		JTable table = awaitSearchEnd(root);
		if (offEventThread.get()) throw new AssertionError("The search changed Swing off the event thread");
		return table;
	}

	//==================================================================================================
	// Waits until the control panel's button reads Search again; returns the results table.
	public static JTable awaitSearchEnd(Container root) throws Exception {
		// Gives up after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		// Polls until some button reads Search, then reads the results table.
		while (all(root, AbstractButton.class).stream().noneMatch(b -> "Search".equals(b.getText()))) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Search did not end");
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() -> { });	// what the event thread has yet to do, done
		return nth(root, JTable.class, 0);
	}

	//==================================================================================================
	public static boolean isRed(Component component) {
		// Red means the background equals GUIUtils.ERROR_COLOUR exactly.
		return GUIUtils.ERROR_COLOUR.equals(component.getBackground());
	}
}
