/*
 * Runnable that hands a stored message to a ContextAwareTask's onResult when run, doing nothing if
 * the target is null.
 */
package com.syrenor.sdk.core;

public class PluginInitTask implements  Runnable{


    private ContextAwareTask target = null;

    private String message;


    @Override
    public void run() {
        if(target != null){
            target.onResult(message);
        }
    }

    protected PluginInitTask(ContextAwareTask target, String message){
        this.message = message;
        this.target = target;
    }
}
