package com.generator;

import java.util.List;

public class MAConfiguration {
	
	private int dist = 0;
	private List<Double> listParameters = null;
	private ClientAgent agent = null;
	private boolean isParallel = true;
	private int amountOfPR = 1;
	private boolean isMAInterative = true;
	
	/**
	 * Instances are created only through FactoryMethod.
	 */
	private MAConfiguration(){
		
	}
	
	public static MAConfiguration FactoryMethod(){
		return new MAConfiguration();
		
	}
	
	/**
	 * Set the Distribution by a number. 
	 * @param dist
	 */
	public void setDist(int dist){
		this.dist = dist;
	}
	
	/** Set the list of parameters, add to the list have to be on an order and
	 * they are the arguments of the random variate generator. The values 1 and
	 * 10000 are inserted at the beginning of the list.
	 * @param listParameters
	 */
	public void setListParameters(List<Double> listParameters){
		// The given list is changed in place, so it must be modifiable. 1 and 10000 take indices 0
		// and 1, shifting the caller's values to index 2 onward. One value therefore gives size 3,
		// as ManagerAgent expects for Exponential.
		listParameters.add(0, (double)1);
		listParameters.add(1, (double)10000);

		this.listParameters =   listParameters;
		
	}
	
	public void setAgent(ClientAgent agent){
		this.agent = agent;
	}
	
	public void setParalel(boolean isParalel){
		this.isParallel = isParalel;
	}
	
	public void setAmountOfPR(int amountOfPR){
		this.amountOfPR = amountOfPR;
	}
	
	public void setMAInterative(boolean isMAInterative){
		this.isMAInterative = isMAInterative;
		
	}
	
	public int getDist(){
		return dist;
	}
	
	public List<Double> getListParameters(){
		return listParameters;
	}
	
	public ClientAgent getAgent(){
		return agent;
	}
	
	public boolean isParalel(){
		return isParallel;
	}
	
	public int getAmountOfPR(){
		return amountOfPR;
	}
	
	public boolean isMAInterative(){
		return isMAInterative;
	}
	
	
	
}
