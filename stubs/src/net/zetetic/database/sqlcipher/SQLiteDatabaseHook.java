// Stand-in for SQLCipher's SQLiteDatabaseHook (key hooks; there is no cipher to hook here).
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
