/*
 * Stand-in: the host program that loads analysis plug-ins is not part of this project. This
 * interface only declares the calls that the example (MarkovMeansExample), playing the host's
 * part, makes on a plug-in, so that MarkovMeans compiles and runs.
 */
package cytoq;

import javax.swing.JPanel;

import sos.image.ImageInfo;

/**
 * Analysis plug-in with an option panel, as the host calls it.
 */
public interface AnalyzePluginGUI {
	/** Panel of options that the host shows to the user before the analysis. */
	JPanel getOptionPanel();

	/** Reads the options and prepares the analysis of the image. */
	void setParameters(ImageInfo imageInfo);

	/** One round of the analysis. */
	void calculate();

	/** True once the analysis has converged. */
	boolean isConvoluted();

	/** Leaves the result as pixel labels in the image information. */
	void setPixelsLabel(ImageInfo imageInfo);
}
