package sos.io;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

/**
 * Answers the next file dialog as a person would: picks the filter, if one is named, then the
 * file, and approves.
 */
public class ChooserDriver {

	public static void answer(final File file, final String filterDescription) {
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for(Window window : Window.getWindows()) {
				JFileChooser chooser = window.isShowing() ? find(window) : null;
				if(chooser != null) {
					timer.stop();
					for(FileFilter filter : chooser.getChoosableFileFilters()) {
						if(filter.getDescription().equals(filterDescription)) chooser.setFileFilter(filter);
					}
					chooser.setSelectedFile(file);
					chooser.approveSelection();
					return;
				}
			}
		});
		timer.start();
	}

	static JFileChooser find(Component c) {
		if(c instanceof JFileChooser) return (JFileChooser)c;
		if(c instanceof Container) {
			for(Component child : ((Container)c).getComponents()) {
				JFileChooser found = find(child);
				if(found != null) return found;
			}
		}
		return null;
	}
}
