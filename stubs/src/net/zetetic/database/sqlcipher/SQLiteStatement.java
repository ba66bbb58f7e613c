// Stand-in for SQLCipher's SQLiteStatement: hands on to android.database.sqlite.SQLiteStatement.
package net.zetetic.database.sqlcipher;

public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement st;

    SQLiteStatement(android.database.sqlite.SQLiteStatement st) {
        this.st = st;
    }

    public void bindNull(int index) { st.bindNull(index); }

    public void bindLong(int index, long value) { st.bindLong(index, value); }

    public void bindDouble(int index, double value) { st.bindDouble(index, value); }

    public void bindString(int index, String value) { st.bindString(index, value); }

    public void bindBlob(int index, byte[] value) { st.bindBlob(index, value); }

    public long executeInsert() { return st.executeInsert(); }

    public int executeUpdateDelete() { return st.executeUpdateDelete(); }

    public long simpleQueryForLong() { return st.simpleQueryForLong(); }

    public void close() { st.close(); }
}
