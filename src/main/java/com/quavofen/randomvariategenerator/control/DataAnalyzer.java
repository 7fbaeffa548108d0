package com.quavofen.randomvariategenerator.control;

import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.EmpiricalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ErlangRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ExponentialRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.LogNormalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.NormalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ParetoRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.RandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.WeibullRandomVariateGenerator;
import com.quavofen.randomvariategenerator.io.Writer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class calculate:
 * sum, mean, range, variance, standard deviation, kurtosis, skewness,
 * coefficient of variation, median, midrange, quartiles, interquartiles interval
 * Kolmogornv-Smirnov goodness of fit test.
 * 
 */
public class DataAnalyzer {

	private double minValue;
	private double maxValue;
	private double sum;
	private int samples;
	private double mean;
	private double range;
	private double midRange;
	/**
	 * Samples in the order they were passed to update.
	 */
	private ArrayList<Double> vectorSamples;
	private double std;

	/**
	 * Running sum of squares, used with sum to get the standard deviation without revisiting the
	 * samples.
	 */
	private double sampleSquareSum;
	private double median;
	private double Q1;
	private double Q3;
	private double interquartileInterval;
	private double kurtosis;
	private double skewness;
	private double coeficientOfVariation;
	private double variance;
	
	private RandomVariateGenerator randomVariateGenerator = null;
	/**
	 * Filled by kolmogorovSmirnovTest, which updateMedianAndQuartiles runs when a continuous
	 * generator is set; empty after reset.
	 */
	private String ksString= "";
	

	public DataAnalyzer() {
		reset();
	}
	
	
	
	
	

	public double getQ1() {
		return Q1;
	}





	public double getQ3() {
		return Q3;
	}





	public String getStringKS() {
		return ksString;
	}





	public  void setRandomVariateGenerator(RandomVariateGenerator randomVariateGenerator) {
		this.randomVariateGenerator = randomVariateGenerator;
	}





	public double getCoeficientOfVariation() {
		return coeficientOfVariation;
	}





	public double getInterquartileInterval() {
		return interquartileInterval;
	}





	public double getKurtosis() {
		return kurtosis;
	}





	public double getMaxValue() {
		return maxValue;
	}





	public double getMean() {
		return mean;
	}





	public double getMedian() {
		return median;
	}





	public double getMidRange() {
		return midRange;
	}





	public double getMinValue() {
		return minValue;
	}





	public double getRange() {
		return range;
	}





	public int getSamples() {
		return samples;
	}





	public double getSkewness() {
		return skewness;
	}





	public double getStd() {
		return std;
	}





	public double getSum() {
		return sum;
	}





	public double getVariance() {
		return variance;
	}





	public ArrayList<Double>  getVectorSamples() {
		return vectorSamples;
	}

	/**
	 * Reset all the values
	 */
	public void reset() {
		// Sentinels so the first update replaces both; with no samples they stay here, and range
		// and midrange are computed from them.
		minValue = Integer.MAX_VALUE;
		maxValue = Integer.MIN_VALUE;
		sum = 0;
		samples = 0;
		mean = 0;
		range = 0;
		vectorSamples = new ArrayList<Double>();
		// NaN until updateStd runs.
		std = Double.NaN;
		sampleSquareSum = 0;
		midRange = 0;
		median = 0;
		Q1 = 0;
		Q3 = 0;
		interquartileInterval = 0;
		kurtosis = 0;
		skewness = 0;
		coeficientOfVariation = 0;
		variance = 0;
		ksString = "";
	}

	/**
	 * Updates the values with the value (sample)
	 * @param value sample
	 */
	public void update(double value) {
		// Only accumulates; derived statistics stay stale until updateVariables runs.
		if (value > maxValue) {
			maxValue = value;
		}

		if (value < minValue) {
			minValue = value;
		}

		sum = sum + value;
		samples++;
		vectorSamples.add(value);
		
		sampleSquareSum += value * value;
	}
	
	/**
	 * Update all the variables of the Analyzer
	 */
	public void updateVariables() {
		// Order matters: variance squares std, the coefficient of variation needs mean and std,
		// and kurtosis and skewness need mean, variance and std.
		updateMean();
		updateStd();
		updateVariance();
		updateCoeficientOfVariation();
		updateMidRange();
		updateMedianAndQuartiles();
		updateRange();
		updateKurtoiseSkewness();
	}

	/**
	 * Update the mean of the values
	 */
	public void updateMean() {
		// With no samples this is 0/0, so NaN.
		mean = sum / samples;
	}

	/**
	 * update the range of the values
	 */
	public void updateRange() {
		range = maxValue - minValue;
	}

	/**
	 * Calculate the standard deviation
	 */
	public void updateStd() {
		double sampleSumSquare = sum * sum;
		// Sample standard deviation with n - 1, from the running sums. Example: values 1, 2, 3
		// give sum 6 and square sum 14, so (14 - 36/3) / 2 = 1 and std = 1. A single sample gives
		// 0/0, so NaN.
		std = Math.sqrt((sampleSquareSum - sampleSumSquare / samples) / (samples - 1));
	}
	
	/**
	 * Calculate the variance
	 */
	public void updateVariance() {
		variance = std * std;
	}
	
	/**
	 * Calculate the coeficient of variation
	 */
	public void updateCoeficientOfVariation() {
		// Left NaN when the mean is zero instead of dividing by it.
		coeficientOfVariation = Double.NaN;
		if (mean != 0) {
			coeficientOfVariation = getStd() / getMean();
		}
	}
	
	/**
	 * Calculate the midRange
	 */
	public void updateMidRange() {
		midRange = (maxValue + minValue) / 2;
	}

	public void updateMedianAndQuartiles() {
		int itemCount = samples;
		// Sorted on a copy so vectorSamples keeps generation order for exportData.
		List copy = new ArrayList(itemCount);
		for (int i = 0; i < itemCount; i++) {
		    copy.add(i, vectorSamples.get(i));
		}

		Collections.sort(copy);

		// Discrete generators (Poisson, Geometric) have no CDF to test against.
		if (randomVariateGenerator != null && !randomVariateGenerator.isDiscrete()) {
			kolmogorovSmirnovTest(copy);
		}

		int count = copy.size();

		// With no samples end is -1, so the median and both quartiles become NaN.
		median = calculateMedian(copy, 0, count - 1);
		
		/* Median of lower half */
		updateQ1(copy);

		/* Median of upper half */
		updateQ3(copy);

		/* Interquatile interval */
		interquartileInterval = Q3 - Q1;
	}

	/**
	 * Calculate kurtosis and skeness 
	 * 
	 * kurtosis = m^4 / (n*s^4)-3
	 * 
	 * where: 
	 * m^4: Sumatory(value - mean(values))^4
	 * n: number of samples
	 * s^4: square(std)^2
	 * 
	 * skeness = m^3 / (n*s^3)
	 */
	public void updateKurtoiseSkewness() {
		double m3 = 0;
		double m4 = 0;
		double deviation = 0;
		kurtosis = Double.NaN;
		skewness = Double.NaN;

		for (Double d : getVectorSamples()) {
			deviation = d - getMean();
			m3 += Math.pow(deviation, 3);
			m4 += Math.pow(deviation, 4);
		}
		double var = getVariance();
		double stdDev = getStd();

		if (var != 0) {
			// var * stdDev is s^3 and var * var is s^4; subtracting 3 makes the kurtosis of a
			// normal distribution 0. With zero variance both stay NaN.
			skewness = m3 / (getSamples() * var * stdDev);
			kurtosis = m4 / (getSamples() * var * var) - 3;
		}
	}

	/**
	 * Calculate the median of the lower half
	 * 
	 * @param values values to calculate the median
	 */
	public void updateQ1(List values) {

		// For an odd count the middle element belongs to both halves: with 5 sorted values Q1 is
		// the median of indices 0 to 2 and Q3 of indices 2 to 4. For an even count such as 6 the
		// halves are 0 to 2 and 3 to 5. A single value is both quartiles; an empty list gives NaN.
		Q1 = Double.NaN;
		int count = values.size();
		if (count > 0) {
			if (count % 2 == 1) {
				if (count > 1) {
					Q1 = calculateMedian(values, 0, count / 2);
				} else {
					Q1 = calculateMedian(values, 0, 0);
				}
			} else {
				Q1 = calculateMedian(values, 0, count / 2 - 1);
			}
		}
	}
	
	/**
	 * Calculate the median of the upper half
	 * 
	 * @param values values to calculate the median
	 */
	public void updateQ3(List values) {

		Q3 = Double.NaN;
		int count = values.size();
		if (count > 0) {
			if (count % 2 == 1) {
				if (count > 1) {
					Q3 = calculateMedian(values, count / 2, count - 1);
				} else {
					Q3 = calculateMedian(values, 0, 0);
				}
			} else {
				Q3 = calculateMedian(values, count / 2, count - 1);
			}
		}
	}
	
	/**
	 * Export the variables calculated to a file
	 * 
	 * @param path path of the file
	 */
	public void exportReport(String path) {

		Writer writer = new Writer(path);
		writer.println("Samples: \t\t" + samples);
		writer.println("Min Value: \t\t" + minValue);
		writer.println("Max Value: \t\t" + maxValue);
		writer.println("Sum: \t\t\t" + sum);
		writer.println("Mean: \t\t\t" + mean);
		writer.println("Range: \t\t\t" + range);
		writer.println("Standard Deviation:\t" + std);
		writer.println("Variance:\t\t" + variance);
		writer.println("Midrange :\t\t" + midRange);
		writer.println("Median :\t\t" + median);
		writer.println("First Quartile:\t\t" + Q1);
		writer.println("Third Quartile:\t\t" + Q3);
		writer.println("Interquartile Interval:\t" + interquartileInterval);
		writer.println("Kurtosis: \t\t" + kurtosis);
		writer.println("Skewness: \t\t" + skewness);
		writer.println("Coeficient variation:\t" + coeficientOfVariation);

		writer.close();
	}

	/**
	 * Limits the precision of a decimal number
	 * 
	 * @param snumero number to format
	 * @return number with a defined precision
	 */
	public String getFormatDec(String snumero) {
		// Commas become dots before parsing and again after formatting, because DecimalFormat uses
		// the default locale's decimal separator, which may be a comma. Example: 0.123456789
		// becomes "0.12346".
		snumero = snumero.replaceAll(",", ".");
		DecimalFormat df = new DecimalFormat("0.00000");
		snumero = df.format(Double.parseDouble(snumero));
		snumero = snumero.replaceAll(",", ".");
		return snumero;
	}
	
	/**
	 * Export the values calculated to a file
	 * 
	 * @param path
	 */
	public void exportData(String path) {
		Writer writer = new Writer(path);

		for (int i = 0; i < samples; i++) {
			writer.println(getFormatDec(Double.toString(vectorSamples.get(i))));
		}

		writer.close();
	}

	/**
	 * Calculates the median of a list containing Numbers
	 * 
	 * @param values values to calculate the median
	 * @param begin the position of the value to begin
	 * @param end the position of the value to end
	 * 
	 * @return median
	 */
	public double calculateMedian(List values, int begin, int end) {

		// begin and end are inclusive indices into a list sorted ascending. An odd count takes the
		// middle element; an even count averages the two middle ones, e.g. begin 0 and end 3
		// average indices 1 and 2. An end below begin gives NaN.
		double result = Double.NaN;
		int count = end - begin + 1;
		if (count > 0) {
			if (count % 2 == 1) {
				if (count > 1) {
					Number value = (Number) values.get(begin + (count - 1) / 2);
					result = value.doubleValue();
				} else {
					Number value = (Number) values.get(begin);
					result = value.doubleValue();
				}
			} else {
				Number value1 = (Number) values.get(begin + count / 2 - 1);
				Number value2 = (Number) values.get(begin + count / 2);
				result = (value1.doubleValue() + value2.doubleValue()) / 2.0;
			}
		}
		return result;
	}
	
	/**
	 * Implements the Kolmogornv-Smirnov goodness of fit test.
	 * 
	 * @param orderedValues sorted list of the values observed
	 * @return D max obtained by the test
	 */
	private double kolmogorovSmirnovTest(List orderedValues) {
		double result = 0;
		// Differences are absolute values, so starting at the smallest positive double is enough
		// for the maximum.
		double dMaximum = Double.MIN_VALUE;
		
		double numberOfSamples = samples;
		double dLeft = 0;
		double dRight = 0;
		String consequence = "";
		double cumulative = 0;
		// Compares the empirical steps just below and just above each sorted value with the
		// generator's CDF at that value.
		for(int i=1; i<=numberOfSamples; i++) {
			cumulative = randomVariateGenerator.getCumulativeDistributionFunction(((Double)orderedValues.get(i-1)).doubleValue());
			
			dLeft = Math.abs((i / numberOfSamples) - cumulative);
			dRight = Math.abs(cumulative - ((i-1) / numberOfSamples));
			
			dMaximum = Math.max(dLeft, dMaximum);
			dMaximum = Math.max(dRight, dMaximum);
		}
		
		// The maximum difference is scaled by sqrt(n) + 0.12 + 0.11/sqrt(n) so it can be compared
		// to the fixed cutoffs below; for n = 100 the factor is 10 + 0.12 + 0.011 = 10.131.
		result = dMaximum * ((Math.sqrt(numberOfSamples) + 0.12 + (0.11 / Math.sqrt(numberOfSamples))));
		
		ksString = "KOLMOGOROV-SMIRNOV GOODNESS-OF-FIT TEST                      \n";
		ksString += "NULL HYPOTHESIS H0:      DISTRIBUTION FITS THE DATA          \n";
		ksString += "ALTERNATE HYPOTHESIS HA: DISTRIBUTION DOES NOT FIT THE DATA  \n";
		ksString += "NUMBER OF OBSERVATIONS   =  " + numberOfSamples + "\n";
		if(randomVariateGenerator instanceof NormalRandomVariateGenerator) {
			ksString += "NORMAL DISTRIBUTION ";      
		} else if (randomVariateGenerator instanceof ErlangRandomVariateGenerator) {
			ksString += "ERLANG DISTRIBUTION ";      
		} else if (randomVariateGenerator instanceof LogNormalRandomVariateGenerator) {
			ksString += "LOGNORMAL DISTRIBUTION ";      
		} else if (randomVariateGenerator instanceof ExponentialRandomVariateGenerator) {
			ksString += "EXPONENTIAL DISTRIBUTION ";      
		} else if (randomVariateGenerator instanceof ParetoRandomVariateGenerator) {
			ksString += "PARETO DISTRIBUTION ";      
		} else if (randomVariateGenerator instanceof EmpiricalRandomVariateGenerator) {
			ksString += "EMPIRICAL DISTRIBUTION ";
		} else if (randomVariateGenerator instanceof WeibullRandomVariateGenerator) {
			ksString += "WEIBULL DISTRIBUTION ";
		}
		ksString += "\n";
		ksString += "TEST:                                                        \n";
		ksString += "KOLMOGOROV-SMIRNOV TEST (STATISTIC) =" + result + "\n";
		ksString += "    ALPHA LEVEL         CUTOFF              CONCLUSION       \n";
		// Critical values for each significance level, compared against the scaled statistic.
		double alpha10 = 1.224;
		double alpha5 = 1.358;
		double alpha25 = 1.480;
		double alpha1 = 1.626;

		String conclusion10 = "ACCEPT H0";
		String conclusion5 = "ACCEPT H0";
		String conclusion25 = "ACCEPT H0";
		String conclusion1 = "ACCEPT H0";

		// The first level whose cutoff is not exceeded sets the conclusion text; later levels only
		// fill it if still empty, and exceeding the 1% cutoff overwrites it. A statistic of 1.3
		// rejects at 10% and reports no evidence to reject with 95% confidence.
		if (result > alpha10) {
			conclusion10 = "REJECT H0";
		} else {
			consequence = "THERE IS NO EVIDENCE TO REJECT H0 WITH 90% OF CONFIDENCE\n";

		}

		if (result > alpha5) {
			conclusion5 = "REJECT H0";
		} else if (consequence.equals("")) {
			consequence = "THERE IS NO EVIDENCE TO REJECT H0 WITH 95% OF CONFIDENCE\n";

		}

		if (result > alpha25) {
			conclusion25 = "REJECT H0";
		} else if (consequence.equals("")) {
			consequence = "THERE IS NO EVIDENCE TO REJECT H0 WITH 97.5% OF CONFIDENCE\n";
		}

		if (result > alpha1) {
			conclusion1 = "REJECT H0";
			consequence = "THERE IS EVIDENCE TO REJECT H0 WITH MORE THAN 99% OF CONFIDENCE\n";
		} else if (consequence.equals("")) {
			consequence = "THERE IS NO EVIDENCE TO REJECT H0 WITH 99% OF CONFIDENCE\n";
		}

		ksString += "         10%            1.224               " + conclusion10 + "\n";
		ksString += "          5%            1.358               " + conclusion5 + "\n";
		ksString += "        2.5%            1.480               " + conclusion25 + "\n";
		ksString += "          1%            1.626               " + conclusion1 + "\n";

		ksString += "\nCONCLUSION: \n" + consequence;

		return result;
	}

}
