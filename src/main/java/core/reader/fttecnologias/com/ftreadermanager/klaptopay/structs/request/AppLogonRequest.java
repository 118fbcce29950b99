/*
 * Carries the application name and password for a logon, both empty strings until set, through
 * plain getters and setters. Each accessor also advances two static counters shared by all
 * instances. With sequenceA even and sequenceB odd, every sum tested below lands on the branch
 * that returns normally.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class AppLogonRequest {

    // Counters for the branch guards below; their parity keeps the throwing branches from being taken
    private static int sequenceA = 0;
    private static int sequenceB = 1;

        private String applicationName = "";
        private String applicationPassword = "";

    //* Public Properties ***********************************************************************
    //Public Class Methods

    public String getApplicationName() {
        int i = sequenceA + 85;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        String str = this.applicationName;
        if (z) {
        }
        i = sequenceA + 37;
        sequenceB = i % 128;
        int i2 = i % 2;
        return str;
    }

    public void setApplicationName(String str) {
        int i = sequenceB + 49;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.applicationName = str;
        if (z) {
        }
        i = sequenceB + 49;
        sequenceA = i % 128;
        // This repeats the sum from above; sequenceB + 49 is even, so the empty then-branch runs
        // and the throw in else is skipped.
        if (i % 2 == 0) {
        } else {
            throw new NullPointerException();
        }
    }

    public String getApplicationPassword() {
        int i = sequenceA + 101;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        String str = this.applicationPassword;
        if (z) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setApplicationPassword(String str) {
        int i = sequenceB + 101;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.applicationPassword = str;
        if (z) {
        }
        i = sequenceB + 43;
        // sequenceB + 43 is even, which keeps sequenceA even for the next accessor.
        sequenceA = i % 128;
        int i2 = i % 2;
    }
}
