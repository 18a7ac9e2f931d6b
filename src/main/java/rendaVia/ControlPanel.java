/*
 * Provides the row of search controls: a progress bar, a button that reads Search or Stop, and an
 * optional Reset button. Clicks go to the listener, and which call it gets depends on the run mode
 * held here. Clicking never changes that mode itself; the owner must call setRunMode to flip the
 * button. A search thread reports progress through setMaxProgress and setProgress, which hand the
 * bar changes to the event thread.
 */
package rendaVia;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

//==================================================================================================
public class ControlPanel extends JPanel implements ActionListener {

	public enum RunMode {
		SEARCH, STOP
	}
	
	/**
	 * Only setRunMode changes this; a click reads it but leaves it as it is.
	 */
	private RunMode runMode;
	private JProgressBar progressBar;
	private JButton searchButton;
	private JButton resetButton;
	private ControlPanelListener listener;
	// The search thread's latest progress, and whether the event thread has yet to show it
	private volatile int progress;
	private volatile boolean progressPending;

	//==================================================================================================
	public ControlPanel(ControlPanelListener listener, boolean showReset) {
		this.listener = listener;
	
		runMode = RunMode.SEARCH;

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(150, 30));
		add(progressBar);
		
		searchButton = new JButton("Search", GUIUtils.getIcon("search32.png"));
		searchButton.setPreferredSize(new Dimension(150, 44));
		searchButton.addActionListener(this);
		add(searchButton);
		
		// Without reset, resetButton stays null, so setRunMode checks for null and actionPerformed
		// can never match it.
		if(showReset) {
			resetButton = new JButton("Reset", GUIUtils.getIcon("reset32.png"));
			resetButton.setPreferredSize(new Dimension(150, 44));
			resetButton.addActionListener(this);
			add(resetButton);
		}
	}

	//==================================================================================================
	public void setRunMode(RunMode runMode) {
		this.runMode = runMode;
		
		if (runMode == RunMode.SEARCH) {
			searchButton.setText("Search");
			searchButton.setIcon(GUIUtils.getIcon("search32.png"));
			if(resetButton != null) resetButton.setEnabled(true);
		}
		else {
			searchButton.setText("Stop");
			searchButton.setIcon(GUIUtils.getIcon("stop32.png"));
			// Reset is disabled while a search runs.
			if(resetButton != null) resetButton.setEnabled(false);
		}
	}
	
	//==================================================================================================
	// Called from the search thread: the bar is changed on the event thread
	public void setMaxProgress(int max) {
		// Events run in queue order, so this maximum is in place before any value queued after it.
		SwingUtilities.invokeLater(() -> progressBar.setMaximum(max));
	}
	
	//==================================================================================================
	// Called from the search thread as it goes: one event shows every value that comes before it runs
	public void setProgress(int val) {
		// Stored before the flag is checked, so an event already queued will read this newest
		// value.
		progress = val;
		// Only one event is queued at a time: values 10, 11 and 12 arriving before it runs are
		// shown as a single 12.
		if (!progressPending) {
			progressPending = true;
			SwingUtilities.invokeLater(() -> {
				// Clearing the flag before the read means a value written after it queues a new
				// event rather than being lost.
				progressPending = false;
				progressBar.setValue(progress);
			});
		}
	}
	
	//==================================================================================================
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == null) return;
		
		if (source == searchButton) {
			// The same button sends searchPressed or stopPressed according to the current mode.
			if (runMode == RunMode.SEARCH) listener.searchPressed();
			else listener.stopPressed();
		}
		else if (source == resetButton) {
			listener.resetPressed();
		}
	}

	
}
