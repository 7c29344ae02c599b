package sos.io;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

/**
 * Answers the next dialog as a person would, on the event thread once it shows.
 */
public class DialogDriver {

	/** Runs the answer once a shown window holds a component of the given type. */
	public static void whenShown(final Class<? extends Component> type, final Consumer<Window> answer) {
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for(Window window : Window.getWindows()) {
				if(window.isShowing() && find(window, type) != null) {
					timer.stop();
					answer.accept(window);
					return;
				}
			}
		});
		timer.start();
	}

	/** In the next file dialog, picks the filter, if one is named, then the file, and approves. */
	public static void answer(final File file, final String filterDescription) {
		whenShown(JFileChooser.class, window -> {
			JFileChooser chooser = find(window, JFileChooser.class);
			for(FileFilter filter : chooser.getChoosableFileFilters()) {
				if(filter.getDescription().equals(filterDescription)) chooser.setFileFilter(filter);
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The first component of the given type in c, or null. */
	public static <T> T find(Component c, Class<T> type) {
		if(type.isInstance(c)) return type.cast(c);
		if(c instanceof Container) {
			for(Component child : ((Container)c).getComponents()) {
				T found = find(child, type);
				if(found != null) return found;
			}
		}
		return null;
	}
}
