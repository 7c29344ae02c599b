/*
 * Labels image pixels by color under a Potts-model prior. setParameters calls
 * moveUnitsToNearestInputs, labels each pixel by its color's nearest mean, reads beta from the
 * option panel and builds the neighbor-weight table. calculate then sweeps the pixels once,
 * scoring each unit by color distance divided by a prior taken from the labels of the pixel's
 * eight neighbors. Labels live in the ImageInfo and are rewritten in place, so later pixels see
 * labels already changed in the same sweep. backup and revertToBest save and restore labels and
 * means together.
 */
import cytoq.AnalyzePluginGUI;

import java.util.Arrays;

import sos.image.ImageInfo;
import sos.math.Clustering;
import sos.math.MathVector;
import sos.panel.JGenericPanel;
import sos.process.NeighborFrame;
import sos.util.MinMaxDouble;
import sos.util.Sets;

/**
 * This class simultaneously quantizes the color and labels pixels using
 * Markov Random Field and Potts model.
 */
public class MarkovMeans extends Clustering implements AnalyzePluginGUI {
	private ImageInfo imi;
	double beta = 0;
	double betaDelta;
	double[] neighborBeta;
	double sentinel;
	double[][] preConvolutedUnit;
	int[] oldLabel;
	double[][]oldUnitMean;

	public MarkovMeans() {
		JGenericPanel panel = new JGenericPanel();
		panel.addNumericField("beta ", 1.0, 1);
		optionPanel = panel;
	}

	public void calculate() {
		int[] table = imi.getPixelColorTable();
		int[] nSameLabeledNeighbor = new int[nUnit];
		double preP[] = new double[nUnit];
		NeighborFrame nf = imi.getNeighborFrame();
		nf.set8();
		MinMaxDouble mmd = new MinMaxDouble();
		initCalculation();
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			int[] neighbors = nf.getExist(pn);
			Arrays.fill(nSameLabeledNeighbor, 0);
			for(int n=0; n<neighbors.length; n++) {
				nSameLabeledNeighbor[imi.getPixelsLabel(pn+neighbors[n])]++;
			}
			double sumP = 0;
			for(int un=0; un<nUnit; un++) {
				// With beta 1, a unit shared by 3 neighbors weighs e^3, about 20, against 1 for a
				// unit no neighbor has. Normalizing turns these weights into prior shares, and
				// dividing the distance by a share favors labels that agree with the neighborhood.
				preP[un] = neighborBeta[nSameLabeledNeighbor[un]];
				sumP += preP[un];
			}
			for(int un=0; un<nUnit; un++) {
				preP[un] /= sumP;
			}
			double[] inp = inputD[table[pn]];
			// The first unit seeds the minimum, so getIndex gives the lowest-scoring unit after
			// the loop.
			mmd.setInit(Math.sqrt(MathVector.norm(inp, units[0].mean))/preP[0]);
			for(int un=1; un<nUnit; un++) {
				mmd.compareMin(Math.sqrt(MathVector.norm(inp, units[un].mean))/preP[un]);
			}
			imi.setPixelsLabel(pn, mmd.getIndex());

			// Adds the pixel's color to the winning unit so calcMean can rebuild the means from
			// this sweep's assignments.
			for(int d=0; d<dim; d++) {
				units[mmd.getIndex()].cumInput[d] += inp[d];
			}
			units[mmd.getIndex()].nBelong += 1;
		}
		calcMean(true);
		imi.setClusterFromLabel(nUnit, cluster);
	}

	private void backupConvolution() {
		preConvolutedUnit = new double[nUnit][dim];
		for(int un=0; un<nUnit; un++) {
			System.arraycopy(units[un].mean, 0, preConvolutedUnit[un], 0, dim);
		}
	}

	public boolean isConvoluted() {
		return evaluatedValue < desiredValue;
	}

	private void setClusterAndLabel() {
		for(int in=0; in<nInput; in++) {
			cluster[in] = Sets.findNearest(getMeanD(), inputD[in]);
		}
		int[] table = imi.getPixelColorTable();
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			imi.setPixelsLabel(pn, cluster[table[pn]]);
		}
	}

	public void setParameters(ImageInfo imi) {
		this.imi = imi;
		moveUnitsToNearestInputs();
		setClusterAndLabel();
		if(optionPanel != null) {
			beta = ((JGenericPanel)optionPanel).getFieldNumber(0);
			betaDelta = beta/10;
			NeighborFrame nf = imi.getNeighborFrame();
			nf.set8();
			// One more than the neighbor count, because a pixel can have anywhere from zero to all
			// of its neighbors sharing a label.
			neighborBeta = new double[nf.getNumber()+1];
			setBetaArray();
			oldLabel = new int[imi.getImageSize()];
			oldUnitMean = new double[nUnit][dim];
			backup();
			sentinel = Double.NEGATIVE_INFINITY;
		}
	}
	
	private void setBetaArray() {
		for(int i=0; i<neighborBeta.length; i++) {
			neighborBeta[i] = Math.exp(i*beta);
		}
	}

	public void setPixelsLabel(ImageInfo imi) {
	}

	private void backup() {
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			oldLabel[pn] = imi.getPixelsLabel(pn);
		}
		for(int i=0; i<oldUnitMean.length; i++) {
			double[] current = getMeanD(i);
			System.arraycopy(current, 0, oldUnitMean[i], 0, dim);
		}
	}

	/**
	 * Restores labels and means from the same backup call, so they stay a matching pair.
	 */
	private void revertToBest() {
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			imi.setPixelsLabel(pn, oldLabel[pn]);
		}
		setUnit(oldUnitMean);
	}
}
