/*
 * Receives an outcome as a success value or error message, plus a finish signal.
 */
package unnamed;

public interface ResultCallback
{
    public void onSuccess(Object result);
    
    public void onError(String errorMessage);
    
    public void onFinish();
}
