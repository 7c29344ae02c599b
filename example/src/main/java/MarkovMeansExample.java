import cytoq.AnalyzePluginGUI;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import sos.image.ImageInfo;
import sos.io.Extension;
import sos.io.SOSImageIO;
import sos.util.ColorVector;
import sos.util.SortInteger;

/**
 * Plays the host program's part for the MarkovMeans plug-in: reads an image, shows the plug-in's
 * option panel, runs it until it converges, writes each pixel in the mean colour of its unit and
 * prints the units.
 */
public class MarkovMeansExample {
	/** Bound on the rounds of calculate. */
	static final int MAX_ROUNDS = 100;
	/** The run has converged once the units' means move less than this (sum of squared moves). */
	static final double DESIRED_VALUE = 0.01;

	public static void main(String[] args) {
		// The output's format follows its extension, so it needs one that an image writer knows.
		String suffix = args.length < 3 ? null : Extension.getFromFileName(args[2]);
		if(suffix == null || !ImageIO.getImageWritersBySuffix(suffix).hasNext()) {
			System.out.println("usage: java -cp target/classes MarkovMeansExample IN_IMAGE N_UNITS OUT_IMAGE.(png|jpg|bmp|gif)");
			return;
		}
		int nUnits = Integer.parseInt(args[1]);
		BufferedImage img = SOSImageIO.readImage(new File(args[0]));
		if(img == null) {
			System.out.println("cannot read the image " + args[0]);
			System.exit(1);
		}
		ImageInfo imi = new ImageInfo(img);
		imi.setColor(imi.getPixels());

		MarkovMeans markov = new MarkovMeans();
		AnalyzePluginGUI plugin = markov;
		int answer = JOptionPane.showConfirmDialog(null, plugin.getOptionPanel(), "MarkovMeans",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if(answer != JOptionPane.OK_OPTION) {
			System.out.println("cancelled");
			System.exit(0);
		}

		int rounds = run(markov, imi, nUnits);
		File out = new File(args[2]);
		SOSImageIO.writeImage(out, paint(markov, imi), null);
		System.out.println("rounds: " + rounds + (markov.isConvoluted() ? " (converged)" : " (not converged)"));
		for(int un=0; un<markov.getNUnit(); un++) {
			System.out.println("unit " + un + ": mean " + ColorVector.toString(markov.getMean(un))
					+ ", pixels " + (int)markov.getNumber(un));
		}
		System.out.println("wrote " + out.getPath());
		System.exit(0);
	}

	/**
	 * Sets the image's colours as input and nUnits starting units, then repeats calculate until
	 * the plug-in converges or MAX_ROUNDS have run.
	 * @return the number of rounds.
	 */
	static int run(MarkovMeans markov, ImageInfo imi, int nUnits) {
		AnalyzePluginGUI plugin = markov;
		double[][] input = imi.getRGB();
		markov.setInput(input);
		markov.setUnit(initialUnits(imi, input, nUnits));
		markov.setDesiredValue(DESIRED_VALUE);
		plugin.setParameters(imi);
		int rounds = 0;
		do {
			plugin.calculate();
			rounds++;
		} while(!plugin.isConvoluted() && rounds < MAX_ROUNDS);
		plugin.setPixelsLabel(imi);
		return rounds;
	}

	/**
	 * The image's colours in order of luminance, cut into nUnits equal parts: each unit starts at
	 * the middle colour of one part.
	 */
	static double[][] initialUnits(ImageInfo imi, double[][] input, int nUnits) {
		SortInteger byLuminance = new SortInteger(ColorVector.intRGBtoL(imi.getIntRGB()));
		double[][] units = new double[nUnits][];
		for(int un=0; un<nUnits; un++) {
			units[un] = input[byLuminance.getOrder((2*un+1)*input.length/(2*nUnits))];
		}
		return units;
	}

	/**
	 * Returns the image with each pixel in the mean colour of its unit.
	 */
	static BufferedImage paint(MarkovMeans markov, ImageInfo imi) {
		int w = imi.getWidth();
		BufferedImage result = new BufferedImage(w, imi.getHeight(), BufferedImage.TYPE_INT_RGB);
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			result.setRGB(pn % w, pn / w, ColorVector.RGBtoInt(markov.getMean(imi.getPixelsLabel(pn))));
		}
		return result;
	}
}
