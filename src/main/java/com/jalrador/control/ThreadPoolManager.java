/*
 * Tracks worker threads by string key and stops the ones that are replaced. The single instance is
 * itself a thread, started in its constructor; its run loop wakes every 500 ms and interrupts,
 * joins and removes each Runner whose status is true. createthread flags every registered Runner
 * that way, then starts and registers the new thread, so when the new thread is accepted only it
 * remains after the next sweep. The map is shared between callers and the loop, and
 * ConcurrentHashMap iterators tolerate the removals made during a scan.
 */
package com.jalrador.control;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadPoolManager extends Thread{
	
	private static ThreadPoolManager mPool   =  null;
	private Thread                   mThread =  null;
	private boolean                  isrunning =  false;
	private Map<String,Runner>       mMap  = null;
	/**
	 * true keeps the run loop going; it is set before start() so the loop does not exit at once.
	 */
	private boolean 				 _stop =  false;
	
	private ThreadPoolManager(){
		_stop = true;
		mMap = new ConcurrentHashMap<String,Runner>();
		this.start();
	}
	
	public static ThreadPoolManager getinstance (){
		if(mPool == null)
			mPool = new ThreadPoolManager ();
		return mPool;
	}
 
	public boolean createthread(Thread runner, String key ){
		
		boolean res = false;
		
		// Mark every running thread for shutdown before starting the new one
		Set<Map.Entry<String, Runner>> set = mMap.entrySet();
		Iterator<Map.Entry<String, Runner>> i = set.iterator();
		while(i.hasNext()){
		      Map.Entry<String, Runner> me = i.next();
    		  Runner robj =  me.getValue();
    		  robj.status = true;
			  String keys = me.getKey();
			  mMap.put(keys,robj);	
		}

		// Flagged entries still count until the sweep removes them, so sixteen flagged Runners
		// give size 16 and the new thread is neither started nor registered; the call then returns
		// false.
		if(mMap.size() <= 15){
			runner.start();
			Runner mRun = new Runner();
			mRun.status = false; 
			mRun.thread = runner;
			// A duplicate key replaces the earlier Runner, so that earlier thread is interrupted
			// here, as run() would have done.
			Runner earlier = mMap.put(key, mRun);
			if(earlier != null)
				earlier.thread.interrupt();
			res = true;
		}
		
		return res;
	}

	@Override
	public void run() {
		// An InterruptedException from a join or sleep is swallowed and the loop carries on while
		// _stop is true.
		while(_stop){
			try{
				Set<Map.Entry<String, Runner>> set = mMap.entrySet();
				Iterator<Map.Entry<String, Runner>> i = set.iterator();
				while(i.hasNext()){
				      Map.Entry me = (Map.Entry)i.next();
	    		      System.out.print(me.getKey() + ": ");
	    		      String key = (String) me.getKey(); 	    		      
	    		      Runner robj =  (Runner)me.getValue();	    		      
	    		      if(robj.status) {
			    		  robj.thread.interrupt();
				    	  robj.thread.join();
				    	  mMap.remove(key);
				    	  Thread.sleep(100);
	    		      }
				}	
				Thread.sleep(500);
				
			}catch(InterruptedException ex) { }
	    }		
	}
	
	
	
	/**
	 * status true means the sweep loop should interrupt, join and drop this thread.
	 */
	class Runner {
		public Thread  thread;
		public boolean status;
		public Runner()
		{
		    this.thread =  null;
		    this.status = false;
		}	
	}
	
}
