package com.quavofen.randomvariategenerator.control;

import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.RandomVariateGenerator;

import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * This clase implements methods to show Datasets such as: Continous random variate
 * and its probability density function. 
 * 
 */
public class ChartManipulator {
	
	/**
	 * Holds only the chart built by the most recent create call; each call replaces it.
	 */
	private Chart chart;
	
	
	
	/**
	 * 	This class implements a Chart (Graphic) that will hold the datasets
	 */
	private class Chart {
		
		private JFreeChart jFreeChart = null;
		private XYDataset xyDataSet1 = null;
		private XYDataset xyDataSet2 = null;
		
		/**
		 * Creates a new Chart that can hold one or two XYDataset.
		 * 
		 * @param dataset1 XYDataset to hold
		 * @param dataset2 XYDataset to hold
		 * @param name	name of the chart
		 * @param isDiscrete true if the chart is intended to show discrete XYDataSet, false otherwise.
		 */
		public  Chart(XYDataset dataset1, XYDataset dataset2, String name, boolean isDiscrete) {
    		setXYDataSet1(dataset1);
    		setXYDataSet2(dataset2);
    		jFreeChart = getChart(dataset1, dataset2, name, isDiscrete);
    		
    	}
		
		/**
		 * Methot to get the chart thaht will hold the required XYDataset
		 * 
		 * @param dataset1
		 * @param dataset2
		 * @param name
		 * @param isDiscrete
		 * @return the resulting chart
		 */
		private JFreeChart getChart(XYDataset dataset1, XYDataset dataset2, String name, boolean isDiscrete) {
    		// createXYLineChart installs an XYLineAndShapeRenderer at index 0, which the cast
    		// further down relies on; legend and tooltips are on, URLs off.
    		jFreeChart = ChartFactory.createXYLineChart(name, "X", "Y", dataset1, PlotOrientation.VERTICAL, true, true, false);
			jFreeChart.setBackgroundPaint(Color.white); 
			XYPlot plot = (XYPlot) jFreeChart.getPlot();
			
			// With no second dataset the chart has only the line series and index 1 stays empty.
			if (dataset2 != null) {
				plot.setDataset(1, dataset2);
				plot.setRenderer(1, new XYBarRenderer());
			}
							
			// REVERSE draws the highest dataset index first, so the histogram bars at index 1 are
			// painted beneath the distribution line at index 0.
			plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
			plot.setBackgroundPaint(Color.lightGray); 
			plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0)); 
		    plot.setDomainGridlinePaint(Color.white);
		    plot.setRangeGridlinePaint(Color.white);
		    // Discrete distributions show only shape markers at each point, continuous ones only a
		    // connecting line.
		    XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		    renderer.setShapesVisible(isDiscrete);
		    renderer.setLinesVisible(!isDiscrete);
		    plot.getRangeAxis().setAutoRange(true); 
			// Partial transparency lets gridlines and overlapping series show through the bars.
			plot.setForegroundAlpha(0.75f);
			return jFreeChart;		
    	}
		
		
		public void setXYDataSet2(XYDataset xyDataSet2) {
			this.xyDataSet2 = xyDataSet2;
		}

		public void setXYDataSet1(XYDataset xyDataSet) {
			xyDataSet1 = xyDataSet;
		}

		public JFreeChart getJFreeChart() {
			return jFreeChart;
		}
	    
		/**
		 * @return a JPanel containing the Chart.
		 */
		public JPanel getJPanelChart() {
			// The flags enable the properties, save, print and zoom menus and tooltips.
			return new ChartPanel(getJFreeChart(), true, true, true, true, true);
		}
		
	}
	
	
	/**
	 * Checks that the domain of the distribution is valid
	 * 
	 * @param minValue min value of the distribution
	 * @param maxValue max value of the distribution
	 * @throws IllegalArgumentException
	 */
	private void checkBounds(double minValue, double maxValue) throws IllegalArgumentException {
		// Equal bounds are rejected too: the domain must have positive width.
		if (minValue >= maxValue) {
			throw new IllegalArgumentException("Max value less or equal than Mix value");
		}
	}
    
	/**
	 * Creates JPanel (Chart) with the Random Variate graphic for a given RandomVariate
	 * 
	 * @param randomVariateGenerator Random Variate
	 * @param numBins number of bins of the random variate histogram
	 * @param maxSamples number of samples
	 * @param autorange do not use
	 * @return JPanel with the Chart 
	 */
	public JPanel createChartRandomVariate(RandomVariateGenerator randomVariateGenerator, int numBins, int maxSamples, boolean autorange) {
		checkBounds(randomVariateGenerator.getMinValue(), randomVariateGenerator.getMaxValue());
		
		DatasetCreator datasetCreator = DatasetCreator.getInstance();
    	// Discrete generators get one bin per integer value regardless of numBins.
    	XYDataset dataset = datasetCreator.getDataSet(randomVariateGenerator, numBins, maxSamples, true);
    	chart = new Chart(dataset, null, "Random Variate", randomVariateGenerator.isDiscrete());
    	return chart.getJPanelChart();
    	
		
	}
	
    /**
     * Creates JPanel (Chart) for a given probability distribution
     * 
     * @param randomVariateGenerator random variate
     * @param numBins number of bins of the histogram
     * @param autorange set tha range of the distribution equal to the range of the random variate histogram
     * @return JPanel with the Chart
     */
    public JPanel createChartProbabilityDistribution(RandomVariateGenerator randomVariateGenerator, int numBins, boolean autorange) {
    	DatasetCreator datasetCreator = DatasetCreator.getInstance();
    	
    	checkBounds(randomVariateGenerator.getMinValue(), randomVariateGenerator.getMaxValue());
    	
    	
    	// Autorange replaces the generator's own bounds with the span of 100000 fresh samples; the
    	// change persists on the caller's generator after this method returns.
    	if (autorange) {
    		Range range = datasetCreator.getRange(randomVariateGenerator);
    		randomVariateGenerator.setMaxValue(range.getUpperBound());
    		randomVariateGenerator.setMinValue(range.getLowerBound());
    	}
    	
    	XYDataset dataset = datasetCreator.getDataSet(randomVariateGenerator, numBins);
    	chart = new Chart(dataset, null, "Probability Distrubution", randomVariateGenerator.isDiscrete());
    	return chart.getJPanelChart();
    	
    }
    
    /**
     * Creates JPanel (Chart) for a given probability distribution and their histogram
     * 
     * @param randomVariateGenerator random variate
     * @param numBins number of bins of the histogram
     * @param maxSamples number of samples of the random variate
     * @param autorange if sets true, sets the range of the distribution equal to the range of the random variate histogram
     * @return JPanel with the Chart
     */
    public JPanel createChartProbabilityDistributionAndRandomVariate(RandomVariateGenerator randomVariateGenerator, int numBins, int maxSamples, boolean autorange) {
    	DatasetCreator datasetCreator = DatasetCreator.getInstance();
    	
    	// The histogram is sampled before the bounds check and before autorange, so autorange fits
    	// the density curve to exactly the span these samples cover.
    	XYDataset dataset2 = datasetCreator.getDataSet(randomVariateGenerator, numBins, maxSamples, true);
    	
    	// Checked against the generator's bounds as given, not the autoranged ones.
    	checkBounds(randomVariateGenerator.getMinValue(), randomVariateGenerator.getMaxValue());
    	
    	if (autorange) {
    		Range range = DatasetUtilities.findDomainBounds(dataset2);
    		randomVariateGenerator.setMaxValue(range.getUpperBound());
    		randomVariateGenerator.setMinValue(range.getLowerBound());
    	}
    	    	
    	// Built after autorange so the curve is evaluated over the updated bounds.
    	XYDataset dataset1 = datasetCreator.getDataSet(randomVariateGenerator, numBins);
    	chart = new Chart(dataset1, dataset2, "Probability Distrubution and Random Variate", randomVariateGenerator.isDiscrete());
    	return chart.getJPanelChart();
    	
    	
    }
}
