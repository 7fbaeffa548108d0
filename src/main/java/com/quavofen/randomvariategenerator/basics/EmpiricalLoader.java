package com.quavofen.randomvariategenerator.basics;

import com.quavofen.randomvariategenerator.control.DataAnalyzer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class used for load data of a empirical distribution.
 */
public class EmpiricalLoader {

    private ArrayList <DataAnalyzer> binsAnalyzers = null;
    DataAnalyzer dataAnalizer = null;
    private int binCount = 1000;
    private boolean loaded = false;
    private double[] probabilityDensityFunction = null;
    BufferedReader inputStream;

    /**
     * Constructor used for load a determinate count of bins.
     * @param binCount The number of bins needed.
     */
    public EmpiricalLoader(int binCount) {
        this.binCount = binCount;
        binsAnalyzers = new ArrayList<DataAnalyzer>();
        dataAnalizer = new DataAnalyzer();
    }

    /**
     * Constructor used for load data of a empirical distribution.
     */
    public EmpiricalLoader() {
        binsAnalyzers = new ArrayList<DataAnalyzer>();
        dataAnalizer = new DataAnalyzer();
    }

    /**
     * Load the data of a empirical distribution.
     * @param file File that contains de data of the empirical distribution.
     * @throws IOException If the file cannot be read or parsed.
     */
    public void load(File file)throws IOException {
        // The file is read twice. The first pass finds the minimum, maximum and sample count, and
        // the bins can only be sized once those are known.
        inputStream = new BufferedReader( new FileReader(file) );
        try {
            try {
                computeStats();
            } catch (Exception ex) {
                // Any failure in the first pass surfaces as an IOException carrying only the
                // message. This includes a NumberFormatException from a non-numeric line.
                throw new IOException(ex.getMessage());
            }
            // the file is read a second time to fill the bins
            inputStream = new BufferedReader( new FileReader(file) );
            fillBinStats(inputStream);
            // Set only after both passes succeed, so a failed load leaves it false.
            loaded = true;
        } finally {
            if(inputStream!=null){
                try{
                inputStream.close();
                }catch(Exception e){}

            }
        }
    }

    /**
     * Compute the stadistic data of a number of bins.
     * @param min min value
     * @param delta width of each bin
     * @throws IOException
     */
    public void computeBinStats(double min, double delta) throws IOException {
        String line =   null  ;
        double val = 0;

        // Reading stops at end of file or at the first empty line. Values after a blank line are
        // never counted.
        while ((line=inputStream.readLine())!=null && !line.equals("")) {
            val = Double.parseDouble(line);
            // The bin index is ceil((val-min)/delta)-1, floored at 0. Bins are open on the left
            // and closed on the right, and the first bin also takes min. Example: min=0, delta=0.5
            // puts 0 and 0.5 in bin 0 and 0.6 in bin 1. The index is capped at the last bin, since
            // rounding can put max one bin past it.
            DataAnalyzer stats = binsAnalyzers.get( Math.min(Math.max((int)Math.ceil((val-min)/delta)-1,0),binCount-1) );
            stats.update(val);
        }
        // The stream is closed and nulled here, so the finally block in load skips it.
        inputStream.close();
        inputStream = null;

    }
    
    /**
     * Compute the stadistic data of the distribution.
     * @throws IOException
     */
    public void computeStats() throws IOException {
        String line =   null  ;
        double val = 0;

        while ((line=inputStream.readLine())!=null && !line.equals("")) {
            val = Double.parseDouble(line);
            dataAnalizer.update(val);
        }
        inputStream.close();
        inputStream = null;

    }

    /**
     * Fill the bins of the empirical distribution.
     * @param in
     * @throws IOException
     */
    private void fillBinStats(Object in) throws IOException {
        double min = dataAnalizer.getMinValue();
        double max = dataAnalizer.getMaxValue();
        // Example: min=0, max=10, 1000 bins gives a width of 0.01.
        double delta = (max-min)/binCount;

        // The bins are rebuilt from scratch on every call.
        if (!binsAnalyzers.isEmpty())
            binsAnalyzers.clear();

        for(int i=0; i<binCount; i++) {
            DataAnalyzer stats = new DataAnalyzer();
            binsAnalyzers.add(i, stats);
        }

        try {
            computeBinStats(min, delta);
        } catch (Exception ex) {
            // Unchecked exceptions stay unchecked and others become IOException. Only the message
            // is kept.
            if (ex instanceof RuntimeException)
                throw new RuntimeException(ex.getMessage());
            else
                throw new IOException(ex.getMessage());
        }

        probabilityDensityFunction = new double[binCount];
        for(int i=0; i<binCount; i++) {
            // Each entry is the bin's share of all samples, so 250 of 1000 samples gives 0.25.
            probabilityDensityFunction[i] =
            (double)binsAnalyzers.get(i).getSamples()/dataAnalizer.getSamples();
        }
    }

    /**
     * Returns the number of bins needed.
     * @return The number of bins needed.
     */
    public int getBinCount() {
        return binCount;
    }

    public List getBinStats() {
        return binsAnalyzers;
    }

    public double[] getProbabilityDensityFunction() {
        return probabilityDensityFunction;
    }

    public boolean isLoaded() {
        return loaded;
    }
    
    public DataAnalyzer getDataAnalizer() {
        return dataAnalizer;
    }
}
