package com.quavofen.randomvariategenerator.control;

import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.EmpiricalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.RandomVariateGenerator;

import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYDataset;

/**
 *  This class will create XYDatasets and also will calculate (using other classes) the distribution, the mean, the range,
 *  the standard deviation, and the variance of the dataset.
 *
 */
public class DatasetCreator {

	
	/*
	 * Uses the Singleton pattern
	 */
	public static final DatasetCreator INSTANCE = new DatasetCreator();
	/**
	 * One analyzer shared by all callers; every sampling getDataSet call resets it, so it holds
	 * only the statistics of the latest sample run.
	 */
	public static final DataAnalyzer analysis = new DataAnalyzer();
	
	/**
	 * @return DatasetCreator's instance
	 */
	public static DatasetCreator getInstance() {
		return INSTANCE;
	}
	
	/**
	 * @return Analyzer
	 */
	public static DataAnalyzer getAnalysis() {
		return analysis;
	}
	
	 
	/**
	 * Sample 'maxSample' values from a given RandomVariateGenerator and
	 * returns a XYDataset (histogram) based on  them.
	 * 
	 * @param randomVariateGenerator random variate
	 * @param numBins number of bins of the histogram
	 * @param maxSample number of samples to use
	 * @param sampleData not used
	 * @return xy dataset containing the histogram
	 */
	public XYDataset getDataSet(RandomVariateGenerator randomVariateGenerator, int numBins, int maxSample, boolean sampleData) {
		// Cleared first so statistics and the histogram cover only this call's samples.
		analysis.reset();
		analysis.setRandomVariateGenerator(randomVariateGenerator);
		for(int i=0; i<maxSample; i++) {
			analysis.update(randomVariateGenerator.generateRandomNumber());
		}
		
		HistogramDataset dataset = new HistogramDataset();

		// Continuous histograms scale their total area to 1 so bar heights match the density
		// curve; discrete and empirical ones use relative frequencies, so each bar is the fraction
		// of samples in it.
		if(randomVariateGenerator instanceof EmpiricalRandomVariateGenerator) {
			dataset.setType(HistogramType.RELATIVE_FREQUENCY);    		
		} else if (!randomVariateGenerator.isDiscrete()) {
    		dataset.setType(HistogramType.SCALE_AREA_TO_1);
    	} else {    		
    		dataset.setType(HistogramType.RELATIVE_FREQUENCY);
    	}
    	
		// One bin per integer between the observed extremes: min 2 and max 7 give 6 bins,
		// overriding numBins.
		if (randomVariateGenerator.isDiscrete()) {
			numBins = (int) (analysis.getMaxValue() - analysis.getMinValue() + 1); 
		} 
		
		double[] arrayDouble = new double[analysis.getSamples()];  
		for(int i=0; i<arrayDouble.length; i++) {
			arrayDouble[i] = analysis.getVectorSamples().get(i).doubleValue();
		}

		dataset.addSeries("Histogram", arrayDouble, numBins);
		
		return dataset;
	}
		
	
	/**
	 * Get the range of a given Random Variate
	 * @param randomVariateGenerator random variate 
	 * @return range of the distribution
	 */
	public Range getRange(RandomVariateGenerator randomVariateGenerator) {		
		// A single bin over 100000 samples, so the domain bounds are the smallest and largest
		// sample. This also resets the shared analyzer.
		XYDataset datasetTemp = getInstance().getDataSet(randomVariateGenerator, 1, 100000, false);
		return DatasetUtilities.findDomainBounds(datasetTemp);		
	}
	
	/**
	 * Creates a XYDataset from the probability distribution using 
	 * 1000 samples OR a number of samples depending of the number of bins specified
	 * 
	 * @param randomVariateGenerator random variate 
	 * @param numberOfBins number of bins of the histogram
	 * @return xydataset of the distribution
	 */
	public XYDataset getDataSet(RandomVariateGenerator randomVariateGenerator, int numberOfBins) {
		analysis.setRandomVariateGenerator(randomVariateGenerator);
		
		if (randomVariateGenerator.isDiscrete()) {
			// Uses the generator's declared bounds, not samples. With this many points from min to
			// max inclusive the step is 1, e.g. min 0 and max 5 give points 0 through 5.
			numberOfBins = (int) (randomVariateGenerator.getMaxValue() - randomVariateGenerator.getMinValue() + 1);
		} 
		
		// The generator itself is sampled as the function; continuous ones are evaluated at 1000
		// evenly spaced points.
		return DatasetUtilities.sampleFunction2D(
					randomVariateGenerator, 
					randomVariateGenerator.getMinValue(), 
					randomVariateGenerator.getMaxValue(),
					randomVariateGenerator.isDiscrete() ? numberOfBins : 1000,
					"Probability Distribution Function");
	}

}
