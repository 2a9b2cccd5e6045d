/*
 * Checked exception for restore failures that carries a user-facing message and keeps the
 * underlying error as its cause.
 */
package jdbc;

public class RestoreException extends Exception {
	
    private Throwable ex = null;
    
    RestoreException(String s){
        super(s);
    }
    
    RestoreException(String s, Throwable th){
        super(s);
        ex = th;
    }
    
    @Override
    public Throwable getCause(){
        return ex;
    }
}
