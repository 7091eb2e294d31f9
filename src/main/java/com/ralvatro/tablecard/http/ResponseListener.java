/*
 * BuildResult's callback: subclasses must handle successful raw JSON, and the other hooks do
 * nothing unless overridden.
 */
package com.ralvatro.tablecard.http;

public abstract class ResponseListener {
    public abstract void onNext(String rt);

    public void onFailed(int code, String message) {

    }

    public void onError(Throwable e){

    }

    public void onComplete(){

    }
}
