package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import com.quavofen.randomvariategenerator.util.Erf;
import com.quavofen.randomvariategenerator.util.MathException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * NormalRandomVariateGenerator describes a normal distribution
 */
public class NormalRandomVariateGenerator extends RandomVariateGenerator {

    private double average;
    private double variance;
    private double standardDeviation;
    /**
     * Holds the second value from the last polar pass until the next call.
     */
    private double saved;
    private boolean isSaved;
    /**
     * √2, used to scale the erf argument.
     */
    public static final double SQRT2=1.41421356237309504880;

    /**
     * Constructor of the normal distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param average The average of this distribution
     * @param variance The variance of this distribution
     */
    public NormalRandomVariateGenerator(double minValue, double maxValue, double average, double variance) {
        super(minValue, maxValue);
        this.average = average;
        this.variance = variance;
        standardDeviation = Math.sqrt(this.variance);
        saved = 0.0;
        isSaved = false;
    }

    /**
     * Set the average of the distribution
     * @param average The average of the distribution.
     */
    public void setAverage(double average) {
        // A value already saved from an earlier pass keeps the old average and is still returned
        // next.
        this.average = average;
    }

    public void setVariance(double variance) {
        this.variance = variance;
        // Variance and standard deviation are kept in step, and each setter updates the other.
        this.standardDeviation = Math.sqrt(this.variance);
    }

    public void setStandardDeviation(double standardDeviation) {
        this.standardDeviation = standardDeviation;
        this.variance = standardDeviation*standardDeviation;
    }

    /**
     * Returns a normal random value.
     * @return A normal random value.
     */
    @Override
    public double generateRandomNumber() {
        double u=0,v=0,w=0,result=0;

        // Every other call returns the cached value without drawing.
        if (isSaved) {
            result = saved;
            isSaved = false;
        } else {
            // polar method: each pass yields two values, one is kept for the next call
            do {
                // Points are drawn in the square [-1,1)², and those outside the unit circle are
                // retried. About π/4 (78.5%) are kept.
                u = (2.0 * r.nextDouble()) - 1.0;
                v = (2.0 * r.nextDouble()) - 1.0;
                w = u * u + v * v;
            } while (w > 1.0);
            // The factor sqrt(-2 ln w / w) turns the accepted point into two independent standard
            // normals.
            w = Math.sqrt(((-2.0) * Math.log(w)) / w);
            // Both values are scaled and shifted but never clamped to min/max.
            saved = (u * w) * standardDeviation + average;
            isSaved = true;
            result = (v * w) * standardDeviation + average;
        }
        return result;
    }

    @Override
    public double getValue(double x) {
        // Example: x = average with standardDeviation 1 gives about 0.3989.
        return (Math.exp(-1*(x-average)*(x-average)/(2*standardDeviation*standardDeviation)))/(Math.sqrt(2*Math.PI*standardDeviation*standardDeviation));
    }

    /**
     * NormalRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function.<br>
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        double retorno=0.0;
        try {
            // Example: x = average gives 0.5.
            retorno = 0.5*(1.0+Erf.erf((x-average)/(standardDeviation*SQRT2)));
        } catch (MathException ex) {
            // After a logged failure the method returns 0.0.
            Logger.getLogger(NormalRandomVariateGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(NormalRandomVariateGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        return retorno;
    }
}
