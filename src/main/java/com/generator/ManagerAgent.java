/*
 * ManagerAgent turns an MAConfiguration into load. The constructor picks a random variate
 * generator from the distribution code and parameter list. GenerateLoad then builds fresh
 * instances of the configured agent's class through their public no-argument constructor and runs
 * them in rounds. In parallel mode each round starts amountOfPR new threads, and in serial mode
 * one agent runs on the calling thread. The pause between rounds is drawn from the generator. The
 * static StopOperation flag is shared by every manager and ends their loops.
 */
package com.generator;

import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ErlangRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ExponentialRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.GeometricRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.LogNormalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.NormalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.ParetoRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.PoissonRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.RandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.TriangularRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.UniformRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.WeibullRandomVariateGenerator;

import java.lang.reflect.InvocationTargetException;

public class ManagerAgent {
	/**
	 * Chosen once in the constructor and read only for the pause between rounds in GenerateLoad.
	 */
	private RandomVariateGenerator RandomVariable = null;
	private MAConfiguration config = null;
	/**
	 * Static, so setStopOperation ends the loop of every ManagerAgent. It is never set back to
	 * false here. Volatile, so a loop in another thread sees it.
	 */
	private static volatile boolean StopOperation = false;
	
	/**
	 * These codes are compared with config.getDist(), and any other value makes the constructor
	 * throw.
	 */
	public final static int EXPONENTIAL = 1;
	public final static int ERLANG = 2;
	public final static int NORMAL = 3;
	public final static int PARETO = 4;
	public final static int GEOMETRIC = 5;
	public final static int LOGNORMAL = 6;
	public final static int POISSON = 7;
	public final static int TRIANGULAR = 8;
	public final static int WEIBULL = 9;
	public final static int UNIFORM = 10;

	/**
	 * A generator is built only when both the code and the list size match. Sizes include the 1
	 * and 10000 that setListParameters puts first, so EXPONENTIAL with size 3 means one user
	 * parameter. For a known code the list must already be set, since its size is read.
	 */
	public ManagerAgent(MAConfiguration configuration) throws WrongAmountOfParametersException{
		config = configuration;
		
		//Exponential
		if (config.getDist() == EXPONENTIAL && config.getListParameters().size() == 3){	
			// Every branch passes the list values in list order. ERLANG rounds its fourth value to
			// an int, so 2.6 becomes 3.
			RandomVariable = new ExponentialRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2) );
		}
		else
		//Erlang
		if (config.getDist()== ERLANG && config.getListParameters().size() == 4)
			RandomVariable = new ErlangRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2),(int)Math.round(config.getListParameters().get(3)));
		else
		//NORMAL
		if (config.getDist()== NORMAL && config.getListParameters().size() == 4)
			RandomVariable = new NormalRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2),config.getListParameters().get(3));
	    else 
		//Pareto
		if (config.getDist()== PARETO && config.getListParameters().size() == 4)
			RandomVariable = new ParetoRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2),config.getListParameters().get(3));
		else 
		//Geometric	
		if (config.getDist() == GEOMETRIC && config.getListParameters().size() == 3)
			RandomVariable = new GeometricRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1), config.getListParameters().get(2));
		else 
		//Lognormal
		if (config.getDist() == LOGNORMAL && config.getListParameters().size() == 4)
			RandomVariable = new LogNormalRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2), config.getListParameters().get(3));
		else 
		//Poisson
		if (config.getDist() == POISSON && config.getListParameters().size() == 3)
			RandomVariable = new PoissonRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1), config.getListParameters().get(2));
		else 
		//Triangular
		if (config.getDist() == TRIANGULAR  && config.getListParameters().size() == 5)
			RandomVariable = new TriangularRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1),config.getListParameters().get(2),config.getListParameters().get(3), config.getListParameters().get(4));
		else 
		//Weibull
		if (config.getDist() == WEIBULL && config.getListParameters().size() == 4)
			RandomVariable = new WeibullRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1), config.getListParameters().get(2), config.getListParameters().get(3));
		else
		//Unifom
		if(config.getDist() == UNIFORM && config.getListParameters().size() == 4)
			RandomVariable = new UniformRandomVariateGenerator(config.getListParameters().get(0), config.getListParameters().get(1), config.getListParameters().get(2), config.getListParameters().get(3));
		else{
			// This is reached for an unknown code or a wrong list size. The counts in the messages
			// leave out the two inserted values.
			String m = null;
			if (config.getDist() == EXPONENTIAL)
	    		m = "The Exponential distribution needs 1 parameter";
	    	else if(config.getDist() == ERLANG)
	    		m = "The Erlang distribution needs 2 parameters";
	    	else if(config.getDist() == NORMAL)
	    		m = "The Normal distribution needs 2 parameters";
	    	else if (config.getDist() == PARETO)
	    		m = "The Pareto distribution needs 2 parameters";
	    	else if (config.getDist() == GEOMETRIC)
	    		m = "The Geometric distribution needs 1 parameter";
	    	else if (config.getDist() == LOGNORMAL)
	    		m = "The LogNormal distribution needs 2 parameter";
	    	else if (config.getDist() == POISSON)
	    		m = "The Poisson distribution needs 1 parameter";
	    	else if (config.getDist() == TRIANGULAR)
	    		m = "The Triangular distribution needs 3 parameters";
	    	else if (config.getDist() == WEIBULL)
	    		m = "The Weibull distribution needs 2 parameters";
	    	else if (config.getDist() == UNIFORM)
	    		m = "The Uniform distribution needs 2 parameters";
			else {
				m = "There is no distribution with this code: " + config.getDist();
			}
			// For example, code 2 with the list [1, 10000, 0.5] has size 3, not 4, and gives
			// "...The Erlang distribution needs 2 parameters".
			throw new WrongAmountOfParametersException("The amount of parameters is wrong, " + m);
		}
	}
	
	/**
	 * Runs the Client Agent specified in the Manager Agent Configuration.
	 * It will be executed 'x' times according to isMAInterative, isParalel and AmountOfPR. 
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void GenerateLoad()throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException{
		// t and c hold only the latest agent. Started threads are not joined, so GenerateLoad can
		// return while agents still run.
		Thread t = null;
		ClientAgent c = null;
		int AutomaticNameGenerator = 1;
		int i = 0;
		// This stays 0 if no public no-argument constructor is found. Calling newInstance() with
		// no arguments then needs the class to have one.
		int RealConstructor = 0;
		
		// Look for the public constructor without parameters.
		while(i<config.getAgent().getClass().getConstructors().length){
			// getConstructors lists only public constructors, so the agent's class must declare a
			// public no-argument one.
			if (config.getAgent().getClass().getConstructors()[i].getParameterTypes().length == 0){
				RealConstructor = i;
				break;
			}
			i++;
		}

		// Each pass is one round. StopOperation is never reset, so once it is set every later
		// GenerateLoad skips this loop.
		while (!StopOperation && config.isMAInterative()){
			
			if(config.isParalel()){
				for (i = 0; i<config.getAmountOfPR(); i++){
					// The no-argument constructors of the TCP, UDP and SSH agents reuse the static
					// address or credentials set by an earlier instance, so each new agent opens
					// its own connection.
					c = (ClientAgent)config.getAgent().getClass().getConstructors()[RealConstructor].newInstance();
					// The counter spans rounds. With amountOfPR 3, the first round names agents 1
					// to 3 and the next round names 4 to 6.
					c.setAutomaticName("Client Agent - " + (AutomaticNameGenerator++));
					
					t = new Thread(c);
					t.start();
				}
			}
			else {
				
				// Serial agents get no automatic name, so their getName returns null.
				c = (ClientAgent)config.getAgent().getClass().getConstructors()[RealConstructor].newInstance();

				// This runs on the calling thread, so the pause starts only after the agent's work
				// returns.
				c.generatingLoad();
			}
			
			// An interrupt does not stop the loop; only StopOperation or a non-interactive
			// configuration does.
			try {
				// The pause between rounds is drawn from the distribution and rounded to
				// milliseconds. A negative draw, which Thread.sleep would reject, gives no pause.
				// An interrupt is printed and the loop goes on.
				Thread.sleep(Math.max(0, Math.round(RandomVariable.generateRandomNumber())));
			} catch (InterruptedException e) {e.printStackTrace();}
		}
		
		// A non-interactive configuration runs exactly one batch, the same way as one round, with
		// no pause. An interactive one does nothing more here after being stopped.
		if (!config.isMAInterative()){
			if(config.isParalel()){
				for (i = 0; i<config.getAmountOfPR(); i++){
					c = (ClientAgent)config.getAgent().getClass().getConstructors()[RealConstructor].newInstance();
					c.setAutomaticName("Client Agent - " + (AutomaticNameGenerator++));
					
					t = new Thread(c);
					t.start();
				}
			}
			else {
				c = (ClientAgent)config.getAgent().getClass().getConstructors()[RealConstructor].newInstance();
				c.generatingLoad();
			}	
		}
	}
	
	/**
	 * A round in progress finishes, and each loop exits at its next check after the pause.
	 */
	public static void setStopOperation(){
		StopOperation = true;
	}

}
