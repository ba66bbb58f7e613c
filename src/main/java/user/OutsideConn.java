package user;

/**
 * Every method may throw, so callers must handle errors from close as well as from reads and
 * writes.
 */
public interface OutsideConn {
    public void close() throws Exception;
    
    public String readStr(long size) throws Exception;
    
    public long write(byte[] data) throws Exception;
}
