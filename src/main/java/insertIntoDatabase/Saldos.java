/*
 * Holds one balance row as two strings, an MSISDN and its balance, which are set only in the
 * constructor since there are no setters.
 */
package insertIntoDatabase;

public class Saldos {

    private String msisdn;
    private String balance;

    //constructor
    public Saldos(String msisdn, String balance) {
        this.msisdn = msisdn;
        this.balance = balance;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getBalance() {
        return balance;
    }
}
