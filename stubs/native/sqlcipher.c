/* Host stand-in for SQLCipher's libsqlcipher.so: EBaseApplication.init() only loads it
   (System.loadLibrary("sqlcipher")); the database work goes through the Java stand-in in
   stubs/src/net/zetetic/database/sqlcipher, so this library holds no code. */
