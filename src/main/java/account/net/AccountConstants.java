/*
 * Holds the fixed lowercase strings used as gender values in account data.
 */
package account.net;

public class AccountConstants {

    public static class Gender {

        public static final String MALE = "male"; // 男

        public static final String FEMALE = "female"; // 女

    }

}
